// Stand-in for the MoPub SDK's consent manager (an AAR from MoPub's own repository): it logs what
// the plug-in asks of it under the tag "MoPub".
package com.mopub.common.privacy;

import android.util.Log;

public class PersonalInfoManager {
    private static final String TAG = "MoPub";

    public void grantConsent() {
        Log.i(TAG, "grantConsent()");
    }

    public void revokeConsent() {
        Log.i(TAG, "revokeConsent()");
    }
}
