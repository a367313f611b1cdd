// Stand-in for the Facebook Audience Network SDK's ad settings (an AAR from its maker): it logs
// what the plug-in hands it under the tag "Facebook".
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    private static final String TAG = "Facebook";

    public static void setDataProcessingOptions(String[] options) {
        Log.i(TAG, "setDataProcessingOptions(" + Arrays.toString(options) + ")");
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.i(TAG, "setDataProcessingOptions(" + Arrays.toString(options) + ", " + country + ", " + state + ")");
    }
}
