// Stand-in for the AdMob Vungle mediation adapter's consent class (an AAR from Google's own
// repository): it logs what the plug-in hands it under the tag "Vungle".
package com.vungle.mediation;

import android.util.Log;

import com.vungle.warren.Vungle;

public class VungleConsent {
    private static final String TAG = "Vungle";

    public static void updateConsentStatus(Vungle.Consent consent, String consentMessageVersion) {
        Log.i(TAG, "updateConsentStatus(" + consent + ", " + consentMessageVersion + ")");
    }
}
