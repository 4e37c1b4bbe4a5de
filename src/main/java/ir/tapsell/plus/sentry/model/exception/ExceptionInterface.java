/*
 * Wraps the event's exceptions as a list under the key "values".
 */
package ir.tapsell.plus.sentry.model.exception;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ExceptionInterface {
    @SerializedName("values") private List<ExceptionValue> values;

    public static class ExceptionInterfaceBuilder {
        private final ExceptionInterface built = new ExceptionInterface();

        /**
         * Keeps the list object it is given, not a copy.
         */
        public ExceptionInterfaceBuilder setValues(List<ExceptionValue> values) { built.values = values; return this; }

        public ExceptionInterface build() { return built; }
    }
}
