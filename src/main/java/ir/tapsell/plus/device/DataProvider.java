/*
 * Process-wide singleton that gathers device, app and network details for ad requests. initialize
 * builds a UserInfoBody from package and build info. Only when the GDPR status is OUTSIDE_EU or
 * USER_APPROVED does it read the Android ID, start the advertising-id load and read telephony
 * details, which also sets initialized. App id and user id are kept in fields backed by shared
 * preferences and read lazily on first get. Getters that dereference userInfo need loadUserInfo or
 * initialize to have run first.
 */
package ir.tapsell.plus.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.GdprUtils;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SharedPrefs;
import ir.tapsell.plus.model.AdNetworksInfo;
import ir.tapsell.plus.model.GdprEnum;
import ir.tapsell.plus.model.UserInfoBody;
import ir.tapsell.plus.util.StringUtils;

import java.util.Locale;

public class DataProvider {
    /**
     * Null until loadUserInfo runs; getAppVersion, getDeviceId and collectNetworkInfo all
     * dereference it.
     */
    public UserInfoBody userInfo;
    public AdNetworksInfo adNetworksInfo = new AdNetworksInfo();
    /**
     * Set by collectNetworkInfo or markInitialized. It stays false when consent blocks network
     * collection, unless markInitialized is called.
     */
    public boolean initialized;
    private String appId;
    private String userId;
    private String userAgent;
    private int networkType;
    private String networkOperatorName;
    private String advertisingId;

    private static volatile DataProvider instance;

    private UserInfoBody buildUserInfo(Context context) {
        UserInfoBody userInfoBody = new UserInfoBody();
        userInfoBody.deviceOs = "android";
        userInfoBody.developmentPlatform = "unity";
        PackageInfo packageInfo = null;
        try {
            // A failure to read package info is ignored, and the version code and name then keep
            // their defaults.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable throwable) {
        }
        if (packageInfo != null) {
            userInfoBody.appVersionCode = packageInfo.versionCode;
            userInfoBody.appVersionName = packageInfo.versionName;
        }
        userInfoBody.deviceManufacturer = Build.MANUFACTURER;
        userInfoBody.deviceBrand = Build.BRAND;
        userInfoBody.deviceModel = Build.MODEL;
        userInfoBody.packageName = context.getPackageName();
        // The language's display name in the default locale, for example "English" rather than a
        // language code.
        userInfoBody.deviceLanguage = Locale.getDefault().getDisplayLanguage();
        userInfoBody.deviceOsVersion = Build.VERSION.SDK_INT;
        return userInfoBody;
    }

    /**
     * Double-checked creation: instance is volatile, so the unsynchronized null check here sees
     * only a fully constructed instance.
     */
    public static DataProvider getInstance() {
        if (instance == null)
            createInstance();

        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            Logger.log(false, "DataProvider", "make instance");
            instance = new DataProvider();
        }
    }

    public String getAdvertisingId() {
        // Preferences are read on each call until a non-empty id is stored, because the background
        // loader may finish after the first call.
        if (StringUtils.isEmpty(advertisingId)) {
            advertisingId = SharedPrefs.getInstance().getStringOrDefault("advertising-client-id", null);
        }
        return advertisingId;
    }

    public void initialize(Context applicationContext) {
        loadUserInfo(applicationContext);
        GdprEnum gdprUserConsent = GdprUtils.getGdprStatus();
        // Device identifiers and telephony data are collected only when consent allows it;
        // otherwise initialized keeps its previous value.
        if (gdprUserConsent == GdprEnum.OUTSIDE_EU || gdprUserConsent == GdprEnum.USER_APPROVED)
            collectNetworkInfo(applicationContext);
        this.userAgent = ClassChecker.getUserAgent();
    }

    public void setAppId(String appId) {
        this.appId = appId;
        SharedPrefs.getInstance().putString("PREF_APP_ID", appId);
    }

    public String getAppId() {
        // Only null triggers a reload; an empty string set earlier is kept.
        if (appId == null)
            this.appId = SharedPrefs.getInstance().getString("PREF_APP_ID");
        return appId;
    }

    public void loadUserInfo(Context applicationContext) {
        userInfo = buildUserInfo(applicationContext);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        SharedPrefs.getInstance().putString("PREF_USER_ID", userId);
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public void collectNetworkInfo(Context applicationContext) {
        userInfo.androidId = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        AdvertisingIdLoader.loadAdvertisingId(applicationContext);
        networkOperatorName = TelephonyInfo.getNetworkOperatorName(applicationContext);
        networkType = TelephonyInfo.getNetworkType(applicationContext);
        initialized = true;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getUserAgent() {
        // Falls back to a fixed agent when initialize has not run or ClassChecker returned null.
        return userAgent == null ? "Android-Agent" : userAgent;
    }

    public String getUserId() {
        if (userId == null)
            this.userId = SharedPrefs.getInstance().getString("PREF_USER_ID");
        return userId;
    }

    public void markInitialized() {
        this.initialized = true;
    }

    public String getAppVersion() {
        return userInfo.appVersionName;
    }

    public String getSdkVersion() {
        return "2.1.2";
    }

    public String getDeviceId() {
        return userInfo.androidId;
    }
}
