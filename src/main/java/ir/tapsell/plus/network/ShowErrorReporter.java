package ir.tapsell.plus.network;

import android.content.Context;

import com.google.gson.Gson;

import e.a0;
import e.b0;
import e.c0;
import e.e_2;
import e.u;
import e.v;
import e.x;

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

/**
 * Every request goes through the single static client. Reports sent with emptyCallback have their
 * outcome dropped.
 */
public class ShowErrorReporter {

    private final static v JSON_MEDIA_TYPE = v.a("application/json; charset=utf-8");

    private static final x client;

    static {
        e.h0.a_2.a_3 logLevel = e.h0.a_2.a_3.NONE;

        x.b_2 okHttpBuilder = new x.b_2();
        e.h0.a_2 loggingInterceptor = new e.h0.a_2();
        loggingInterceptor.a(logLevel);
        okHttpBuilder.a(loggingInterceptor);

        // Runs on every request and reads the User-Agent from DataProvider at send time, so a
        // later change applies to later calls.
        okHttpBuilder.a(new u() {
            @Override
            public c0 a(u.a_2 chain) throws IOException {
                a0 request = chain.b();
                a0.a_2 requestBuilder = request.f();

                requestBuilder.b("User-Agent", DataProvider.getInstance().getUserAgent());

                requestBuilder.a(request.e(), request.a());
                return chain.a(requestBuilder.a());
            }
        });
        client = okHttpBuilder.a();
    }

    public static void sendErrorReport(Context context, String methodName, String errorMessage) {
        Logger.logDebug(false, "WebServices", "sendErrorReport");

        a0.a_2 builder = new a0.a_2();
        builder.b("https://api.ads-service.example/v2/sdk-error-log");

        builder.a(b0.a(JSON_MEDIA_TYPE, new Gson().toJson(ClassChecker.createErrorModel(context, methodName, errorMessage))));

        a0 request = builder.a();
        e_2 call = client.a(request);
        call.a(emptyCallback);
    }

    public static void getEuropeanLocation(JsonResponseCallback<LocationEuropean, DefaultErrorModel> callback){
        Logger.logDebug(false, "WebServices", "getSdkConfigurations");

        a0.a_2 builder = new a0.a_2();
        builder.b("https://api.ads-service.example/v2/location/european");

        builder.b();

        a0 request = builder.a();

        e_2 call = client.a(request);
        call.a(callback);
    }


    public static void sendSentryEvent(SentryEvent event, String url, String sentryAuthString) {
        Logger.logDebug(false, "WebServices", "sending sentry event payload");

        a0.a_2 builder = new a0.a_2();
        builder.b(url);
        builder.b("X-Sentry-Auth", sentryAuthString);

        builder.a(b0.a(JSON_MEDIA_TYPE, new Gson().toJson(event)));

        a0 request = builder.a();
        e_2 call = client.a(request);
        call.a(emptyCallback);
    }

    public static void getAdNetworkList(String appId, JsonResponseCallback<AdNetworkListModel, DefaultErrorModel> callback) {
        Logger.logDebug(false, "WebServices", "get ad network list");

        a0.a_2 builder = new a0.a_2();
        // String.replace throws NullPointerException on a null replacement, so appId must not be
        // null. The value goes into the path unescaped.
        builder.b("https://mediation.ads-service.example/" + "{appId}/ids".replace("{appId}", appId));
        builder.b("platform", "android");
        // The same version name and code are also sent by getWaterfall and getSdkConfiguration.
        // Change all three together.
        builder.b("sdk-version-name", "2.1.2");
        builder.b("sdk-version-code", String.valueOf(200100299));

        builder.a(b0.a(JSON_MEDIA_TYPE, new Gson().toJson(DataProvider.getInstance().userInfo)));

        a0 request = builder.a();
        e_2 call = client.a(request);
        call.a(callback);
    }

    public static void sendImpressionReport(String serviceCallId, WaterfallReportModel requestData) {
        Logger.logDebug(false, "WebServices", "send report");

        a0.a_2 builder = new a0.a_2();
        builder.b("https://mediation.ads-service.example/" + "event/impression/{requestId}".replace("{requestId}", serviceCallId));

        builder.a(b0.a(JSON_MEDIA_TYPE, new Gson().toJson(requestData)));

        a0 request = builder.a();
        e_2 call = client.a(request);
        call.a(emptyCallback);
    }

    public static void getWaterfall(String appId, String zoneId, WaterfallRequestModel requestData, JsonResponseCallback<WaterfallModel, DefaultErrorModel> callback) {
        Logger.logDebug(false, "WebServices", "get water fall");

        a0.a_2 builder = new a0.a_2();
        // appId is substituted first, so any "{zoneId}" text inside appId is replaced too. For
        // example, appId "a1" and zoneId "z9" give ".../waterfall/a1/z9". Neither may be null.
        builder.b("https://mediation.ads-service.example/" + "waterfall/{appId}/{zoneId}".replace("{appId}", appId).replace("{zoneId}", zoneId));
        builder.b("user-id", DataProvider.getInstance().getUserId());
        builder.b("sdk-version-name", "2.1.2");
        builder.b("sdk-version-code", String.valueOf(200100299));

        builder.a(b0.a(JSON_MEDIA_TYPE, new Gson().toJson(requestData)));

        a0 request = builder.a();
        e_2 call = client.a(request);
        call.a(callback);
    }

    /**
     * Static initializers run in textual order, so this is built once at class load, after client.
     * Every public method runs only after both exist.
     */
    private final static JsonResponseCallback<Void, DefaultErrorModel> emptyCallback = new JsonResponseCallback<Void, DefaultErrorModel>() {
        @Override
        public void onSuccess(e_2 call, Void data) { }
        @Override
        public void onError(e_2 call, DefaultErrorModel data) { }
        @Override
        public void onException(e_2 call, Throwable error) { }
    };

    public static void getSdkConfiguration(String appId, JsonResponseCallback<SdkConfigurationModel, DefaultErrorModel> callback) {
        Logger.logDebug(false, "WebServices", "getSdkConfigurations");

        String url = "https://mediation.ads-service.example/config?secretKey=" + appId;

        a0.a_2 builder = new a0.a_2();
        builder.b(url);
        builder.b("content-type", "application/json");
        builder.b("platform", "android");
        builder.b("sdk-version-name", "2.1.2");
        builder.b("sdk-version-code", String.valueOf(200100299));
        builder.b();

        a0 request = builder.a();

        e_2 call = client.a(request);
        call.a(callback);
    }

    public static void sendRequestEvent(String serviceCallId, WaterfallReportModel requestData) {
        Logger.logDebug(false, "WebServices", "sendRequestEvents() Called.");

        a0.a_2 builder = new a0.a_2();
        // A null serviceCallId throws NullPointerException in replace, which is why callers
        // substitute "". An empty id yields ".../event/request/".
        builder.b("https://mediation.ads-service.example/" + "event/request/{requestId}".replace("{requestId}", serviceCallId));

        builder.a(b0.a(JSON_MEDIA_TYPE, new Gson().toJson(requestData)));

        a0 request = builder.a();
        e_2 call = client.a(request);
        call.a(emptyCallback);
    }
}
