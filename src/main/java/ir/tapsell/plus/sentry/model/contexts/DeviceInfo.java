/*
 * Builds the device context of a Sentry event. The builder covers every field except the three
 * memory values, which only have public setters on the built object. A full setup is therefore
 * builder, then build(), then the memory setters on the result.
 */
package ir.tapsell.plus.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("name") private String name;
    @SerializedName("orientation") private String orientation;
    /**
     * A boxed Boolean, unlike online and charging, so it can be null when the answer is unknown.
     */
    @SerializedName("simulator") private Boolean simulator;
    @SerializedName("model_id") private String modelId;
    @SerializedName("manufacturer") private String manufacturer;
    /**
     * A primitive field, as are charging, batteryLevel, screenDensity and screenDpi. Each always
     * holds a value, so if it is never set it goes out as false or 0 and cannot be told apart from
     * a real false or zero reading.
     */
    @SerializedName("online") private boolean online;
    @SerializedName("model") private String model;
    @SerializedName("brand") private String brand;
    @SerializedName("charging") private boolean charging;
    @SerializedName("battery_level") private float batteryLevel;
    @SerializedName("screen_density") private float screenDensity;
    @SerializedName("screen_dpi") private int screenDpi;
    @SerializedName("timezone") private String timezone;
    @SerializedName("free_memory") private Long freeMemory;
    @SerializedName("memory_size") private Long memorySize;
    @SerializedName("low_memory") private Boolean lowMemory;

    // Memory values are filled in after build() and stay null (left out of the JSON) when unknown.
    public void setFreeMemory(Long freeMemory) { this.freeMemory = freeMemory; }
    public void setMemorySize(Long memorySize) { this.memorySize = memorySize; }
    public void setLowMemory(Boolean lowMemory) { this.lowMemory = lowMemory; }

    /**
     * Setters write into one DeviceInfo made with the builder, and build() returns that same
     * object. This is why the memory setters can still be applied after build().
     */
    public static class DeviceInfoBuilder {
        private final DeviceInfo built = new DeviceInfo();

        public DeviceInfoBuilder setName(String name) { built.name = name; return this; }
        public DeviceInfoBuilder setOrientation(String orientation) { built.orientation = orientation; return this; }
        public DeviceInfoBuilder setSimulator(Boolean simulator) { built.simulator = simulator; return this; }
        public DeviceInfoBuilder setModelId(String modelId) { built.modelId = modelId; return this; }
        public DeviceInfoBuilder setManufacturer(String manufacturer) { built.manufacturer = manufacturer; return this; }
        public DeviceInfoBuilder setOnline(boolean online) { built.online = online; return this; }
        public DeviceInfoBuilder setModel(String model) { built.model = model; return this; }
        public DeviceInfoBuilder setBrand(String brand) { built.brand = brand; return this; }
        public DeviceInfoBuilder setCharging(boolean charging) { built.charging = charging; return this; }
        public DeviceInfoBuilder setBatteryLevel(float batteryLevel) { built.batteryLevel = batteryLevel; return this; }
        public DeviceInfoBuilder setScreenDensity(float screenDensity) { built.screenDensity = screenDensity; return this; }
        public DeviceInfoBuilder setScreenDpi(int screenDpi) { built.screenDpi = screenDpi; return this; }
        public DeviceInfoBuilder setTimezone(String timezone) { built.timezone = timezone; return this; }

        /**
         * Returns the same instance each time rather than a copy.
         */
        public DeviceInfo build() { return built; }
    }
}
