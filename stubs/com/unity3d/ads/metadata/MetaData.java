// Stand-in for the Unity Ads SDK's metadata (an AAR from Unity): it keeps what is set and logs it
// under the tag "UnityAds" only when commit runs.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private static final String TAG = "UnityAds";

    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) { }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        Log.i(TAG, "commit(" + values + ")");
    }
}
