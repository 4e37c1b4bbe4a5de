// Stand-in for the AdColony SDK: app options passed to AdColony.configure.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions {

    // Flags and string values are kept apart so a flag and a value under the same key both stay.
    private final Map<String, Boolean> flags = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();

    public AdColonyAppOptions b(String key, boolean flag) {
        flags.put(key, flag);
        return this;
    }

    public AdColonyAppOptions b(String key, String value) {
        values.put(key, value);
        return this;
    }
}
