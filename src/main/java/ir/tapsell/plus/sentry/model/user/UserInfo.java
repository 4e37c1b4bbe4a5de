/*
 * Holds the event's user part, which has a single message field.
 */
package ir.tapsell.plus.sentry.model.user;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("message") private String message;

    public static class UserInfoBuilder {
        private final UserInfo built = new UserInfo();

        public UserInfoBuilder setMessage(String message) { built.message = message; return this; }

        public UserInfo build() { return built; }
    }
}
