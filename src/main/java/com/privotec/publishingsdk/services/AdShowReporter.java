/*
 * Declares one callback that receives an ad-show beacon as JSON.
 */
package com.privotec.publishingsdk.services;

import org.json.JSONObject;

public interface AdShowReporter {

    void report(JSONObject beaconDictionary);
}
