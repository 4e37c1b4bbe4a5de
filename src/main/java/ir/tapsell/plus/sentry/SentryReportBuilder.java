/*
 * Builds SentryEvent objects that describe the running device, app and OS, either for a plain
 * message (createMessage) or for a throwable (createCrashReport). Both entry points follow the
 * same steps: a random event ID, a local timestamp, the level's value, fixed SDK info, freshly
 * gathered contexts, a user section holding the message, and module info. The crash report also
 * adds an exception section built from the throwable. The contexts are gathered again on every
 * call from Build fields, system services, the sticky battery broadcast and file checks, and the
 * class keeps no state between calls.
 */
package ir.tapsell.plus.sentry;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;

import ir.tapsell.plus.sentry.model.contexts.AppInfo;
import ir.tapsell.plus.sentry.model.contexts.DeviceInfo;
import ir.tapsell.plus.sentry.model.contexts.EventContexts;
import ir.tapsell.plus.sentry.model.contexts.OsInfo;
import ir.tapsell.plus.sentry.model.contexts.ReleaseInfo;
import ir.tapsell.plus.sentry.model.exception.ExceptionInterface;
import ir.tapsell.plus.sentry.model.exception.ExceptionValue;
import ir.tapsell.plus.sentry.model.user.UserInfo;
import ir.tapsell.plus.sentry.model.sdk.SdkInfo;
import ir.tapsell.plus.sentry.model.stacktrace.StackFrame;
import ir.tapsell.plus.sentry.model.stacktrace.StackTraceInterface;
import ir.tapsell.plus.sentry.model.ModuleInfo;
import ir.tapsell.plus.sentry.model.SentryEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class SentryReportBuilder {

    /**
     * The name comes from the non-localized label and the version from the package manager; each
     * becomes "" when it isn't available.
     */
    private AppInfo buildAppInfo(Context context) {
        AppInfo.AppInfoBuilder appInfoBuilder = new AppInfo.AppInfoBuilder();
        appInfoBuilder.setName(getAppName(context));
        appInfoBuilder.setPackageName(context.getPackageName());
        appInfoBuilder.setVersion(getAppVersion(context));

        return appInfoBuilder.build();
    }

    /**
     * The kernel version comes from the JVM "os.version" property, and the rooted flag comes from
     * the checks in isRooted.
     */
    private OsInfo buildOsInfo() {
        OsInfo.OsInfoBuilder builder = new OsInfo.OsInfoBuilder();
        builder.setBuild(Build.DISPLAY);
        builder.setName("Android");
        builder.setVersion(Build.VERSION.RELEASE);
        builder.setRooted(isRooted());
        builder.setKernelVersion(System.getProperty("os.version"));

        return builder.build();
    }

    /**
     * Always holds exactly one value, even when the throwable has a longer cause chain; that value
     * describes the direct cause when there is one.
     */
    private ExceptionInterface buildExceptionInterface(Throwable throwable) {
        List<ExceptionValue> exceptionValues = new ArrayList<>();

        ExceptionValue exceptionValue = buildExceptionValue(throwable);
        exceptionValues.add(exceptionValue);

        ExceptionInterface.ExceptionInterfaceBuilder builder =
                new ExceptionInterface.ExceptionInterfaceBuilder();
        builder.setValues(exceptionValues);

        return builder.build();
    }

    /**
     * Sets fields on an already-built DeviceInfo. If getMemoryInfo failed, all three memory fields
     * stay unset. totalMem is read only on API 16 (JELLY_BEAN) and above, because the field does
     * not exist on earlier releases.
     */
    private void fillMemoryInfo(DeviceInfo deviceInfo, Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);

        if (memoryInfo != null) {
            deviceInfo.setFreeMemory(memoryInfo.availMem);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                deviceInfo.setMemorySize(memoryInfo.totalMem);
            }

            deviceInfo.setLowMemory(memoryInfo.lowMemory);
        }
    }

    private EventContexts buildContexts(Context context) {
        EventContexts.EventContextsBuilder builder = new EventContexts.EventContextsBuilder();
        builder.setDevice(buildDeviceInfo(context));
        builder.setApp(buildAppInfo(context));
        builder.setOs(buildOsInfo());
        builder.setRelease(buildReleaseInfo());

        return builder.build();
    }

    /**
     * When there is a cause, the type and message come from the cause and the outer throwable's
     * are dropped. For example, a RuntimeException wrapping IOException("disk") gives the type
     * "java.io.IOException" and the value "disk". buildStackTrace makes the same choice, so the
     * frames match the type. getCanonicalName returns null for anonymous and local classes.
     */
    private ExceptionValue buildExceptionValue(Throwable throwable) {
        ExceptionValue.ExceptionValueBuilder builder;

        if (throwable.getCause() == null) {
            builder = new ExceptionValue.ExceptionValueBuilder();
            builder.setType(throwable.getClass().getCanonicalName());
            builder.setValue(throwable.getMessage());
        } else {
            builder = new ExceptionValue.ExceptionValueBuilder();
            builder.setType(throwable.getCause().getClass().getCanonicalName());
            builder.setValue(throwable.getCause().getMessage());
        }

        builder.setStacktrace(buildStackTrace(throwable));

        return builder.build();
    }

    /**
     * Fixed values; they do not depend on which SDK build is running.
     */
    private SdkInfo buildSdkInfo() {
        SdkInfo.SdkInfoBuilder builder = new SdkInfo.SdkInfoBuilder();
        builder.setName("sentry.java");
        builder.setVersion("1.7.14");

        return builder.build();
    }

    /**
     * Build.MODEL fills both the name and the model. The memory fields are added after build()
     * through fillMemoryInfo, so the builder never sees them.
     */
    private DeviceInfo buildDeviceInfo(Context context) {
        DeviceInfo.DeviceInfoBuilder deviceInfoBuilder = new DeviceInfo.DeviceInfoBuilder();

        String model = Build.MODEL;
        deviceInfoBuilder.setName(model);
        deviceInfoBuilder.setOrientation(getOrientation(context));
        deviceInfoBuilder.setSimulator(isEmulator());
        deviceInfoBuilder.setModelId(Build.ID);
        deviceInfoBuilder.setManufacturer(Build.MANUFACTURER);
        deviceInfoBuilder.setOnline(isNetworkConnected(context));
        deviceInfoBuilder.setModel(model);
        deviceInfoBuilder.setBrand(Build.BRAND);

        deviceInfoBuilder.setCharging(isCharging(context));
        deviceInfoBuilder.setBatteryLevel(getBatteryLevel(context));
        // density is the scale factor relative to 160 dpi (for example, 2.0 for a 320 dpi screen);
        // densityDpi is the dpi bucket itself.
        deviceInfoBuilder.setScreenDensity(context.getResources().getDisplayMetrics().density);
        deviceInfoBuilder.setScreenDpi(context.getResources().getDisplayMetrics().densityDpi);

        deviceInfoBuilder.setTimezone(Time.getCurrentTimezone());

        DeviceInfo deviceInfo = deviceInfoBuilder.build();

        fillMemoryInfo(deviceInfo, context);

        return deviceInfo;
    }

    /**
     * Constant release values, written the same way into every event.
     */
    private ReleaseInfo buildReleaseInfo() {
        ReleaseInfo.ReleaseInfoBuilder releaseInfoBuilder = new ReleaseInfo.ReleaseInfoBuilder();
        releaseInfoBuilder.setVersionName("2.1.2");
        releaseInfoBuilder.setVersionCode(200100299);
        releaseInfoBuilder.setBuildType("release");
        releaseInfoBuilder.setFlavor("unity");
        return releaseInfoBuilder.build();
    }

    /**
     * One StackFrame per element, in getStackTrace order, so the innermost call comes first. The
     * file name may be null, and the line number is negative when it is unknown (-2 for native
     * methods).
     */
    private StackTraceInterface buildStackTrace(Throwable throwable) {

        StackTraceElement[] stacktrace = throwable.getCause() != null ? throwable.getCause().getStackTrace() : throwable.getStackTrace();

        List<StackFrame> stackFrames = new ArrayList<>();
        for (StackTraceElement stackTraceElement : stacktrace) {
            StackFrame.StackFrameBuilder stackFrameBuilder = new StackFrame.StackFrameBuilder();
            stackFrameBuilder.setFileName(stackTraceElement.getFileName());
            stackFrameBuilder.setFunction(stackTraceElement.getMethodName());
            stackFrameBuilder.setLineNumber(stackTraceElement.getLineNumber());
            stackFrameBuilder.setModule(stackTraceElement.getClassName());
            stackFrameBuilder.setNative(stackTraceElement.isNativeMethod());
            stackFrames.add(stackFrameBuilder.build());
        }

        StackTraceInterface.StackTraceInterfaceBuilder stackTraceBuilder = new StackTraceInterface.StackTraceInterfaceBuilder();
        stackTraceBuilder.setFrames(stackFrames);

        return stackTraceBuilder.build();
    }

    /**
     * The target SDK is read from the app's own package info; if that lookup throws
     * NameNotFoundException, the same module info is built without the target SDK.
     */
    private ModuleInfo buildModuleInfo(Context context) {
        try {
            ModuleInfo.ModuleInfoBuilder moduleInfoBuilder = new ModuleInfo.ModuleInfoBuilder();
            moduleInfoBuilder.setPackageName(context.getPackageName());
            moduleInfoBuilder.setTargetSdkVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion);
            moduleInfoBuilder.setBrand(Build.BRAND);
            moduleInfoBuilder.setPlatform("unity");
            moduleInfoBuilder.setSdkVersion("2.1.2");
            return moduleInfoBuilder.build();
        } catch (PackageManager.NameNotFoundException e) {
            ModuleInfo.ModuleInfoBuilder moduleInfoBuilder = new ModuleInfo.ModuleInfoBuilder();
            moduleInfoBuilder.setPackageName(context.getPackageName());
            moduleInfoBuilder.setBrand(Build.BRAND);
            moduleInfoBuilder.setPlatform("unity");
            moduleInfoBuilder.setSdkVersion("2.1.2");
            return moduleInfoBuilder.build();
        }
    }

    /**
     * A random (version 4) UUID in its standard dashed 36-character form, so each event gets a new
     * ID.
     */
    private String generateEventId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Uses the same cause-first choice as buildExceptionValue, so the user message matches the
     * exception value.
     */
    private String getExceptionMessage(Throwable throwable) {
        if (throwable.getCause() == null) {
            return throwable.getMessage();
        } else {
            return throwable.getCause().getMessage();
        }
    }

    private String getPlatform() {
        return "java";
    }

    private String getAppName(Context context) {
        // nonLocalizedLabel is set only when the manifest label is a literal string; when the
        // label is a string resource this is null and "" is returned.
        CharSequence label = context.getApplicationInfo().nonLocalizedLabel;
        if (label != null)
            return label.toString();

        return "";
    }

    private String getTimestamp() {
        // A new formatter is made on each call, so no instance is shared between threads. Z writes
        // the local offset without a colon, such as "+0330", and the English locale keeps the
        // digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Only versionName is used; it can be null when the manifest sets none. "" is returned if the
     * package lookup fails.
     */
    private String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return info.versionName;
    }

    private float getBatteryLevel(Context context) {
        // Passing a null receiver registers nothing and returns the current sticky battery
        // broadcast. The level is scaled to a percent: level 180 with scale 200 gives 18000 / 200
        // = 90.0.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        return (float) (level * 100) / scale;
    }

    /**
     * Compares Build strings against patterns common on emulator builds. The result is a boxed
     * Boolean so that any exception can be reported as null (unknown) instead of false.
     */
    private Boolean isEmulator() {
        try {
            return Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any exception returns null, and fillMemoryInfo treats null as "leave the memory fields
     * unset".
     */
    private ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

            activityManager.getMemoryInfo(memoryInfo);

            return memoryInfo;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports rooted if the build tags contain "test-keys" or any listed su or superuser path
     * exists. A path whose check throws is skipped instead of ending the scan.
     */
    private boolean isRooted() {

        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys"))
            return true;

        String paths[] = {
                "/data/local/bin/su",
                "/data/local/su",
                "/data/local/xbin/su",
                "/sbin/su",
                "/su/bin",
                "/su/bin/su",
                "/system/app/SuperSU",
                "/system/app/SuperSU.apk",
                "/system/app/Superuser",
                "/system/app/Superuser.apk",
                "/system/bin/failsafe/su",
                "/system/bin/su",
                "/system/sd/xbin/su",
                "/system/xbin/daemonsu",
                "/system/xbin/su"
        };

        for (String path : paths) {
            try {
                if (new File(path).exists())
                    return true;
            } catch (Exception e) {
                continue;
            }
        }
        return false;
    }

    private String getOrientation(Context context) {
        try {
            // Square or undefined orientations fall through to null, while an exception while
            // reading the configuration gives "" instead.
            switch (context.getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    return "portrait";
                case Configuration.ORIENTATION_LANDSCAPE:
                    return "landscape";
                default:
                    return null;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Charging and full both count as charging; a missing status extra defaults to -1, which
     * counts as not charging.
     */
    private boolean isCharging(Context context) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * No active network, or one that is not connected, reports the device as offline.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The message goes into the user section, and the event has no exception section.
     */
    public SentryEvent createMessage(Context context, String message, LogLevel logLevel) {

        Log.d("SentryReportBuilder", "createMessage");
        SentryEvent.SentryEventBuilder sentryEventBuilder = new SentryEvent.SentryEventBuilder();
        sentryEventBuilder.setEventId(generateEventId());
        sentryEventBuilder.setTimestamp(getTimestamp());
        sentryEventBuilder.setPlatform(getPlatform());

        sentryEventBuilder.setLevel(logLevel.getValue());

        sentryEventBuilder.setSdk(buildSdkInfo());
        sentryEventBuilder.setContexts(buildContexts(context));

        UserInfo.UserInfoBuilder userInfoBuilder = new UserInfo.UserInfoBuilder();
        userInfoBuilder.setMessage(message);

        sentryEventBuilder.setUser(userInfoBuilder.build());
        sentryEventBuilder.setModule(buildModuleInfo(context));

        return sentryEventBuilder.build();
    }

    /**
     * The throwable must not be null, since its cause and frames are read to fill the exception
     * section and the user message.
     */
    public SentryEvent createCrashReport(Context context, Throwable throwable, LogLevel logLevel) {

        Log.d("SentryReportBuilder", "createCrashReport");
        SentryEvent.SentryEventBuilder builder = new SentryEvent.SentryEventBuilder();
        builder.setEventId(generateEventId());
        builder.setTimestamp(getTimestamp());
        builder.setPlatform(getPlatform());
        builder.setLevel(logLevel.getValue());
        builder.setSdk(buildSdkInfo());
        builder.setException(buildExceptionInterface(throwable));
        builder.setContexts(buildContexts(context));
        UserInfo.UserInfoBuilder userInfoBuilder = new UserInfo.UserInfoBuilder();
        userInfoBuilder.setMessage(getExceptionMessage(throwable));

        builder.setUser(userInfoBuilder.build());
        builder.setModule(buildModuleInfo(context));

        return builder.build();
    }
}
