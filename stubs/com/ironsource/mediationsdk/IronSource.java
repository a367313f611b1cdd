// Stand-in for the IronSource mediation SDK (an AAR from IronSource's own repository): it logs what
// the plug-in hands it under the tag "IronSource".
package com.ironsource.mediationsdk;

import android.util.Log;

public class IronSource {
    private static final String TAG = "IronSource";

    public static void setConsent(boolean consent) {
        Log.i(TAG, "setConsent(" + consent + ")");
    }

    public static void setMetaData(String key, String value) {
        Log.i(TAG, "setMetaData(" + key + ", " + value + ")");
    }
}
