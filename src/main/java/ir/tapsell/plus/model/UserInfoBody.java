/*
 * Plain public fields that are set one by one and written by Gson under the snake_case names
 * shown. A string field left unset stays null, while appVersionCode and deviceOsVersion read 0
 * when unset; because they are primitive ints, an unset value cannot be told apart from a real 0.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Device and app data sent as the body of the ad-network-id call; filled by DataProvider.
 */
public class UserInfoBody {
    @SerializedName("device_os")
    public String deviceOs;
    @SerializedName("development_platform")
    public String developmentPlatform;
    @SerializedName("app_version_code")
    public int appVersionCode;
    @SerializedName("app_version_name")
    public String appVersionName;
    @SerializedName("device_manufacturer")
    public String deviceManufacturer;
    @SerializedName("device_brand")
    public String deviceBrand;
    @SerializedName("device_model")
    public String deviceModel;
    @SerializedName("package_name")
    public String packageName;
    @SerializedName("device_language")
    public String deviceLanguage;
    @SerializedName("device_os_version")
    public int deviceOsVersion;
    @SerializedName("android_id")
    public String androidId;
}
