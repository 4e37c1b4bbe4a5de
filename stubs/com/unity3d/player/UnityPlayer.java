// Stand-in for the Unity engine's UnityPlayer: the current Activity and the message bridge to Unity objects.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Prints one line per message in place of delivering it to the Unity object.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + "." + method + " " + message);
    }
}
