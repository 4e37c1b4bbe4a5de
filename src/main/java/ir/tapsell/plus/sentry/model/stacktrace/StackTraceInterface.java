/*
 * Holds a stack trace's frames under the key "frames".
 */
package ir.tapsell.plus.sentry.model.stacktrace;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class StackTraceInterface {
    @SerializedName("frames") private List<StackFrame> frames;

    public static class StackTraceInterfaceBuilder {
        private final StackTraceInterface built = new StackTraceInterface();

        /**
         * Keeps the passed list object as it is, without copying it.
         */
        public StackTraceInterfaceBuilder setFrames(List<StackFrame> frames) { built.frames = frames; return this; }

        public StackTraceInterface build() { return built; }
    }
}
