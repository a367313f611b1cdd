// Stand-in for the AdMob InMobi mediation adapter's consent class (an AAR from Google's own
// repository): it logs what the plug-in hands it under the tag "InMobi".
package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

public class InMobiConsent {
    private static final String TAG = "InMobi";

    public static void updateGDPRConsent(JSONObject consent) {
        Log.i(TAG, "updateGDPRConsent(" + consent + ")");
    }
}
