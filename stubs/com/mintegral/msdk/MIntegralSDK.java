// Stand-in for the Mintegral SDK (an AAR from Mintegral's own repository): it starts not loaded,
// only the game's part marks it loaded with setStatus, and it logs what the plug-in hands it under
// the tag "Mintegral".
package com.mintegral.msdk;

import android.content.Context;
import android.util.Log;

public class MIntegralSDK {
    private static final String TAG = "Mintegral";

    public enum PLUGIN_LOAD_STATUS { INITIAL, COMPLETED }

    private PLUGIN_LOAD_STATUS status = PLUGIN_LOAD_STATUS.INITIAL;

    public PLUGIN_LOAD_STATUS getStatus() {
        return status;
    }

    /** Called by the game's part, never by the plug-in. */
    public void setStatus(PLUGIN_LOAD_STATUS status) {
        this.status = status;
    }

    public void setUserPrivateInfoType(Context context, String key, int status) {
        Log.i(TAG, "setUserPrivateInfoType(" + key + ", " + status + ")");
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        Log.i(TAG, "setDoNotTrackStatus(" + doNotTrack + ")");
    }
}
