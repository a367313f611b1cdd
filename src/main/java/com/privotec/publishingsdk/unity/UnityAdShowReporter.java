/*
 * Logs each ad-show beacon at debug level, then passes its JSON text under the OnReportAdShow
 * name.
 */
package com.privotec.publishingsdk.unity;

import android.util.Log;

import com.privotec.publishingsdk.services.AdShowReporter;

import org.json.JSONObject;

public class UnityAdShowReporter implements AdShowReporter {
    private static final String TAG = "UnityAdShowReporter";

    @Override
    public void report(JSONObject beaconDictionary) {
        // A null beacon throws NullPointerException here, before any message is sent.
        Log.d(TAG, "report: " + beaconDictionary.toString());
        UnityUtils.psdkUnitySendMessage("OnReportAdShow", beaconDictionary.toString());
    }
}
