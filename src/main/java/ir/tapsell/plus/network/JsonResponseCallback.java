/*
 * Turns an OkHttp callback into three typed outcomes. A successful response body is parsed with
 * Gson into the first type argument and passed to onSuccess. A response coded 400 or above is
 * parsed into the second type argument and passed to onError. Transport failures, and any
 * throwable raised while handling a response (including one thrown by onSuccess or onError), go to
 * onException. The constructor reads R and E from the generic superclass, so instances must come
 * from a subclass that fixes both, such as an anonymous class.
 */
package ir.tapsell.plus.network;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonResponseCallback<R, E> implements Callback {

    private Type successType;

    private Type errorType;

    protected JsonResponseCallback() {
        // Both types are taken from the type arguments of the concrete subclass
        this.errorType = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        this.successType = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }


    @Override
    public void onResponse(Call call, Response response) {
        try {
            ResponseBody body = response.body();
            // A missing body ends handling with no callback at all.
            if (body == null) return;

            if (response.isSuccessful()) {
                String json = body.string();
                onSuccess(call, new Gson().fromJson(json, successType));
            } else {
                // When response.isSuccessful() is false and response.code() is below 400, no callback
                // runs and the unread body is closed.
                if (response.code() >= 400) {
                    String json = body.string();
                    onError(call, new Gson().fromJson(json, errorType));
                } else {
                    body.close();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onException(call, throwable);
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        onException(call, e);
    }

    public abstract void onSuccess(Call call, R data);

    public abstract void onError(Call call, E data);

    public abstract void onException(Call call, Throwable error);
}
