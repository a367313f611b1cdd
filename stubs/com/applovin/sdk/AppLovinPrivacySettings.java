// Stand-in for the AppLovin SDK's privacy settings (an AAR from AppLovin's own repository): it logs
// what the plug-in hands it under the tag "AppLovin".
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static final String TAG = "AppLovin";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i(TAG, "setHasUserConsent(" + hasUserConsent + ")");
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        Log.i(TAG, "setIsAgeRestrictedUser(" + isAgeRestrictedUser + ")");
    }
}
