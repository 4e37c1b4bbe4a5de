/*
 * Describes one frame of a stack trace.
 */
package ir.tapsell.plus.sentry.model.stacktrace;

import com.google.gson.annotations.SerializedName;

public class StackFrame {
    @SerializedName("filename") private String fileName;
    @SerializedName("function") private String function;
    /**
     * A primitive int, so a frame whose line is never set goes out with lineno 0.
     */
    @SerializedName("lineno") private int lineNumber;
    @SerializedName("module") private String module;
    /**
     * Serialized as "native". It is false unless setNative(true) is called.
     */
    @SerializedName("native") private boolean isNative;

    /**
     * Each setter writes into one StackFrame made with the builder, and build() returns that same
     * object.
     */
    public static class StackFrameBuilder {
        private final StackFrame built = new StackFrame();

        public StackFrameBuilder setFileName(String fileName) { built.fileName = fileName; return this; }
        public StackFrameBuilder setFunction(String function) { built.function = function; return this; }
        public StackFrameBuilder setLineNumber(int lineNumber) { built.lineNumber = lineNumber; return this; }
        public StackFrameBuilder setModule(String module) { built.module = module; return this; }
        public StackFrameBuilder setNative(boolean isNative) { built.isNative = isNative; return this; }

        public StackFrame build() { return built; }
    }
}
