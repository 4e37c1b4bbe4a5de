/*
 * Describes one exception in an event: its type, its value and its stack trace.
 */
package ir.tapsell.plus.sentry.model.exception;

import com.google.gson.annotations.SerializedName;
import ir.tapsell.plus.sentry.model.stacktrace.StackTraceInterface;

public class ExceptionValue {
    @SerializedName("type") private String type;
    @SerializedName("value") private String value;
    /**
     * Nested under "stacktrace". It is built separately and can be left null.
     */
    @SerializedName("stacktrace") private StackTraceInterface stacktrace;

    /**
     * Setters write into one ExceptionValue created with the builder. build() returns that same
     * instance, so later setter calls still change it.
     */
    public static class ExceptionValueBuilder {
        private final ExceptionValue built = new ExceptionValue();

        public ExceptionValueBuilder setType(String type) { built.type = type; return this; }
        public ExceptionValueBuilder setValue(String value) { built.value = value; return this; }
        public ExceptionValueBuilder setStacktrace(StackTraceInterface stacktrace) { built.stacktrace = stacktrace; return this; }

        public ExceptionValue build() { return built; }
    }
}
