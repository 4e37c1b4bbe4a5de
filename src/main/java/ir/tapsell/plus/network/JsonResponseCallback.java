package ir.tapsell.plus.network;

import com.google.gson.Gson;

import e.c0;
import e.d0;
import e.e_2;
import e.f_2;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclasses must extend this directly with concrete type arguments, as emptyCallback does. A raw
 * subclass makes getGenericSuperclass return a plain Class, and the cast in the constructor throws
 * ClassCastException.
 */
public abstract class JsonResponseCallback<R, E> implements f_2 {

    private Type successType;

    private Type errorType;

    protected JsonResponseCallback() {
        // Both types are taken from the type arguments of the concrete subclass
        this.errorType = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        this.successType = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }


    @Override
    public void a(e_2 call, c0 response) {
        try {
            d0 body = response.a();
            // With a null body, none of the three callbacks runs, so the caller hears nothing.
            if (body == null) return;

            if (response.f()) {
                String json = body.f();
                onSuccess(call, new Gson().fromJson(json, successType));
            } else {
                // When response.f() is false and response.c() is below 400, no callback runs and
                // the unread body is closed.
                if (response.c() >= 400) {
                    String json = body.f();
                    onError(call, new Gson().fromJson(json, errorType));
                } else {
                    body.close();
                }
            }
        } catch (Throwable throwable) {
            // This also catches anything thrown by onSuccess or onError, which then reaches
            // onException.
            throwable.printStackTrace();
            onException(call, throwable);
        }
    }

    @Override
    public final void a(e_2 call, IOException e) {
        onException(call, e);
    }

    public abstract void onSuccess(e_2 call, R data);

    public abstract void onError(e_2 call, E data);

    public abstract void onException(e_2 call, Throwable error);
}
