// Stand-in for the AdColony SDK's app options (an AAR from AdColony's own repository): it logs what
// the plug-in hands it under the tag "AdColony".
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyAppOptions {
    private static final String TAG = "AdColony";

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        Log.i(TAG, "setGDPRConsentString(" + consentString + ")");
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        Log.i(TAG, "setGDPRRequired(" + required + ")");
        return this;
    }

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        Log.i(TAG, "setPrivacyFrameworkRequired(" + framework + ", " + required + ")");
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString) {
        Log.i(TAG, "setPrivacyConsentString(" + framework + ", " + consentString + ")");
        return this;
    }
}
