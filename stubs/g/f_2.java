// Stand-in for the shortened REST client's converter (bodies of the HTTP client handing on to okhttp).
package g;

import e.b0;
import e.d0;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface f_2<F, T> {
    T convert(F value) throws IOException;

    abstract class a_2 {
        /** Converter from a response body to the type. */
        public abstract f_2<d0, ?> a(Type type, Annotation[] annotations, s retrofit);

        /** Converter from the type to a request body. */
        public abstract f_2<?, b0> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s retrofit);
    }
}
