/*
 * Is the root of one Sentry event, shaped to the event's JSON keys. It nests the SDK, exception,
 * context, user and module objects, each made by its own builder, and adds the id, timestamp,
 * platform and level as plain strings.
 */
package ir.tapsell.plus.sentry.model;

import com.google.gson.annotations.SerializedName;
import ir.tapsell.plus.sentry.model.contexts.EventContexts;
import ir.tapsell.plus.sentry.model.exception.ExceptionInterface;
import ir.tapsell.plus.sentry.model.sdk.SdkInfo;
import ir.tapsell.plus.sentry.model.user.UserInfo;

public class SentryEvent {
    @SerializedName("event_id") private String eventId;
    @SerializedName("timestamp") private String timestamp;
    @SerializedName("platform") private String platform;
    /**
     * A free string with no checks. LogLevel.getValue() gives a matching value, for example
     * "error" for ERROR.
     */
    @SerializedName("level") private String level;
    @SerializedName("sdk") private SdkInfo sdk;
    /**
     * The exception part holds a list of values, each with its own stack trace, so one event can
     * report several exceptions.
     */
    @SerializedName("exception") private ExceptionInterface exception;
    @SerializedName("contexts") private EventContexts contexts;
    @SerializedName("user") private UserInfo user;
    @SerializedName("module") private ModuleInfo module;

    /**
     * Each setter writes straight into one SentryEvent made when the builder is created, and
     * build() returns that same object. A builder therefore produces a single event, and any
     * setter call after build() still changes it.
     */
    public static class SentryEventBuilder {
        private final SentryEvent built = new SentryEvent();

        public SentryEventBuilder setEventId(String eventId) { built.eventId = eventId; return this; }
        public SentryEventBuilder setTimestamp(String timestamp) { built.timestamp = timestamp; return this; }
        public SentryEventBuilder setPlatform(String platform) { built.platform = platform; return this; }
        public SentryEventBuilder setLevel(String level) { built.level = level; return this; }
        public SentryEventBuilder setSdk(SdkInfo sdk) { built.sdk = sdk; return this; }
        public SentryEventBuilder setException(ExceptionInterface exception) { built.exception = exception; return this; }
        public SentryEventBuilder setContexts(EventContexts contexts) { built.contexts = contexts; return this; }
        public SentryEventBuilder setUser(UserInfo user) { built.user = user; return this; }
        public SentryEventBuilder setModule(ModuleInfo module) { built.module = module; return this; }

        public SentryEvent build() { return built; }
    }
}
