/*
 * Groups the device, app, OS and release contexts under the event's "contexts" key.
 */
package ir.tapsell.plus.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

public class EventContexts {
    @SerializedName("device") private DeviceInfo device;
    @SerializedName("app") private AppInfo app;
    @SerializedName("os") private OsInfo os;
    @SerializedName("release") private ReleaseInfo release;

    /**
     * Stores each part as it is given, so a part changed after being passed in is changed in the
     * event too. build() returns the same single object each time.
     */
    public static class EventContextsBuilder {
        private final EventContexts built = new EventContexts();

        public EventContextsBuilder setDevice(DeviceInfo device) { built.device = device; return this; }
        public EventContextsBuilder setApp(AppInfo app) { built.app = app; return this; }
        public EventContextsBuilder setOs(OsInfo os) { built.os = os; return this; }
        public EventContextsBuilder setRelease(ReleaseInfo release) { built.release = release; return this; }

        public EventContexts build() { return built; }
    }
}
