/*
 * Checks that the ad-show reporter sends a beacon to Unity as one message to the plug-in's game
 * object, and that a null beacon throws before any message goes out; both checks read the lines
 * logged under the tag Unity.
 */
package com.privotec.publishingsdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityAdShowReporterTest {

    @Test
    public void reportSendsTheBeaconJsonToUnity() throws Exception {
        JSONObject beacon = new JSONObject().put("adType", "rewarded").put("network", "vungle").put("revenue", 0.25);

        new UnityAdShowReporter().report(beacon);

        assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
        // The expected text embeds the beacon's own toString, so key order and number formatting,
        // such as 0.25, come from JSONObject rather than from a literal string.
        assertEquals("UnitySendMessage(PSDKUnityMessageReceiver, OnReportAdShow, " + beacon + ")",
                ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void nullBeaconThrowsAndNothingReachesUnity() {
        assertThrows(NullPointerException.class, () -> new UnityAdShowReporter().report(null));
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }
}
