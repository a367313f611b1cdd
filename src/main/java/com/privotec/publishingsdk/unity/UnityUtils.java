package com.privotec.publishingsdk.unity;

import com.unity3d.player.UnityPlayer;

public class UnityUtils {

    /**
     * The Unity game object that receives the plug-in's messages.
     */
    private static final String UNITY_GAME_OBJECT = "PSDKUnityMessageReceiver";

    /**
     * Hands the message to Unity, which calls methodName on the plug-in's game object with it.
     */
    public static void psdkUnitySendMessage(String methodName, String message) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, methodName, message);
    }
}
