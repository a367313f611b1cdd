// Stand-in for the Vungle SDK (an AAR from Vungle's own repository): it logs what the plug-in hands
// it under the tag "Vungle".
package com.vungle.warren;

import android.util.Log;

public class Vungle {
    private static final String TAG = "Vungle";

    public enum Consent { OPTED_IN, OPTED_OUT }

    public static void updateCCPAStatus(Consent status) {
        Log.i(TAG, "updateCCPAStatus(" + status + ")");
    }
}
