// Stand-in for the Unity engine's player (the engine is not rebuilt): it logs each message that
// the plug-in sends to a game object under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    private static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
    }
}
