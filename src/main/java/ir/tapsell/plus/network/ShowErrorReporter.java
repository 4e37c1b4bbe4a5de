/*
 * Sends the SDK's HTTP calls through one shared OkHttp client. Each public method builds a
 * request, serializes any body to JSON with Gson and enqueues it, so it returns before the
 * response arrives. Calls whose result matters take a JsonResponseCallback from the caller. Error
 * logs, Sentry events and request or impression reports use the shared no-op emptyCallback. Every
 * request passes through an interceptor that sets the User-Agent read from DataProvider at send
 * time.
 */
package ir.tapsell.plus.network;

import android.content.Context;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.LocationEuropean;
import ir.tapsell.plus.model.SdkConfigurationModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallReportModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.sentry.model.SentryEvent;

import java.io.IOException;

public class ShowErrorReporter {

    /**
     * Content type for every JSON body posted by this class.
     */
    private final static MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    /**
     * Built once in the static block and shared by every method, so all calls go through the same
     * interceptors and dispatcher.
     */
    private static final OkHttpClient client;

    static {
        // With level NONE the logging interceptor writes nothing.
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(logLevel);
        okHttpBuilder.addInterceptor(loggingInterceptor);

        // Runs for each request, and header() replaces any User-Agent already set. The value is
        // fetched from the DataProvider singleton at that moment, not once at startup.
        okHttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();

                requestBuilder.header("User-Agent", DataProvider.getInstance().getUserAgent());

                // Carries the original method and body over to the rebuilt request before it
                // continues down the chain.
                requestBuilder.method(request.method(), request.body());
                return chain.proceed(requestBuilder.build());
            }
        });
        client = okHttpBuilder.build();
    }

    public static void sendErrorReport(Context context, String methodName, String errorMessage) {
        Logger.logDebug(false, "WebServices", "sendErrorReport");

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.ads-service.example/v2/sdk-error-log");

        // The payload is whatever ClassChecker.createErrorModel builds from the context, method
        // name and message.
        builder.post(RequestBody.create(new Gson().toJson(ClassChecker.createErrorModel(context, methodName, errorMessage)), JSON_MEDIA_TYPE));

        Request request = builder.build();
        Call call = client.newCall(request);
        // emptyCallback reads and drops the response, so the caller never learns whether the
        // report arrived.
        call.enqueue(emptyCallback);
    }

    public static void getEuropeanLocation(JsonResponseCallback<LocationEuropean, DefaultErrorModel> callback){
        Logger.logDebug(false, "WebServices", "getSdkConfigurations");

        Request.Builder builder = new Request.Builder();
        builder.url("https://api.ads-service.example/v2/location/european");

        builder.get();

        Request request = builder.build();

        Call call = client.newCall(request);
        // A GET with no body; parsing and dispatch to the caller happen in JsonResponseCallback on
        // OkHttp's callback thread.
        call.enqueue(callback);
    }


    public static void sendSentryEvent(SentryEvent event, String url, String sentryAuthString) {
        Logger.logDebug(false, "WebServices", "sending sentry event payload");

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Both the endpoint and this header value come from the caller unchanged.
        builder.header("X-Sentry-Auth", sentryAuthString);

        builder.post(RequestBody.create(new Gson().toJson(event), JSON_MEDIA_TYPE));

        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(emptyCallback);
    }

    public static void getAdNetworkList(String appId, JsonResponseCallback<AdNetworkListModel, DefaultErrorModel> callback) {
        Logger.logDebug(false, "WebServices", "get ad network list");

        Request.Builder builder = new Request.Builder();
        // The placeholder is replaced by appId as given; for example, appId "abc" yields the path
        // "abc/ids".
        builder.url("https://mediation.ads-service.example/" + "{appId}/ids".replace("{appId}", appId));
        builder.header("platform", "android");
        builder.header("sdk-version-name", "2.1.2");
        builder.header("sdk-version-code", String.valueOf(200100299));

        // The body is the userInfo object held by DataProvider, serialized at call time.
        builder.post(RequestBody.create(new Gson().toJson(DataProvider.getInstance().userInfo), JSON_MEDIA_TYPE));

        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    public static void sendImpressionReport(String serviceCallId, WaterfallReportModel requestData) {
        Logger.logDebug(false, "WebServices", "send report");

        Request.Builder builder = new Request.Builder();
        // serviceCallId fills the path; a null id would make replace throw, which is why the
        // report managers pass an empty string instead.
        builder.url("https://mediation.ads-service.example/" + "event/impression/{requestId}".replace("{requestId}", serviceCallId));

        builder.post(RequestBody.create(new Gson().toJson(requestData), JSON_MEDIA_TYPE));

        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(emptyCallback);
    }

    public static void getWaterfall(String appId, String zoneId, WaterfallRequestModel requestData, JsonResponseCallback<WaterfallModel, DefaultErrorModel> callback) {
        Logger.logDebug(false, "WebServices", "get water fall");

        Request.Builder builder = new Request.Builder();
        // Placeholders are filled in order; for example, appId "a" and zoneId "z" give
        // "waterfall/a/z".
        builder.url("https://mediation.ads-service.example/" + "waterfall/{appId}/{zoneId}".replace("{appId}", appId).replace("{zoneId}", zoneId));
        // The user id comes from DataProvider and is sent with the SDK version headers.
        builder.header("user-id", DataProvider.getInstance().getUserId());
        builder.header("sdk-version-name", "2.1.2");
        builder.header("sdk-version-code", String.valueOf(200100299));

        builder.post(RequestBody.create(new Gson().toJson(requestData), JSON_MEDIA_TYPE));

        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Sink for fire-and-forget calls: the base class still consumes or closes each response body,
     * then these methods discard the outcome. Being an anonymous subclass, it fixes the type
     * arguments the base constructor reads.
     */
    private final static JsonResponseCallback<Void, DefaultErrorModel> emptyCallback = new JsonResponseCallback<Void, DefaultErrorModel>() {
        @Override
        public void onSuccess(Call call, Void data) { }
        @Override
        public void onError(Call call, DefaultErrorModel data) { }
        @Override
        public void onException(Call call, Throwable error) { }
    };

    public static void getSdkConfiguration(String appId, JsonResponseCallback<SdkConfigurationModel, DefaultErrorModel> callback) {
        Logger.logDebug(false, "WebServices", "getSdkConfigurations");

        // appId is concatenated onto the query string, rather than substituted into the path as in
        // the other mediation calls.
        String url = "https://mediation.ads-service.example/config?secretKey=" + appId;

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("content-type", "application/json");
        builder.header("platform", "android");
        builder.header("sdk-version-name", "2.1.2");
        builder.header("sdk-version-code", String.valueOf(200100299));
        builder.get();

        Request request = builder.build();

        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    public static void sendRequestEvent(String serviceCallId, WaterfallReportModel requestData) {
        Logger.logDebug(false, "WebServices", "sendRequestEvents() Called.");

        Request.Builder builder = new Request.Builder();
        // Same request shape as sendImpressionReport, differing only in the path segment.
        builder.url("https://mediation.ads-service.example/" + "event/request/{requestId}".replace("{requestId}", serviceCallId));

        builder.post(RequestBody.create(new Gson().toJson(requestData), JSON_MEDIA_TYPE));

        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(emptyCallback);
    }
}
