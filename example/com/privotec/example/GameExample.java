/*
 * Runs a scripted sequence against the three consent forwarders and the ad-show reporter, printing
 * a heading before each step so the output shows what each network receives. First a GDPR decision
 * is set for banners, interstitials and rewarded ads through the GameConsent classes, which reach
 * the protected setConsent from the forwarders' packages. Then the Mintegral SDK is marked loaded
 * and each forwarder is asked to pass its decision on. Then the decision changes to a refusal
 * under CCPA, and last one ad show is reported.
 */
package com.privotec.example;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.privotec.publishingsdk.unity.UnityAdShowReporter;
import com.privotec.ttplugins.tt_plugins_banners.providers.GameConsentBanners;
import com.privotec.ttplugins.tt_plugins_banners.providers.TTPForwardConsentBanners;
import com.privotec.ttplugins.tt_plugins_interstitials.GameConsentInter;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPForwardConsentInter;
import com.privotec.ttplugins.tt_plugins_rewardedads.GameConsentRV;
import com.privotec.ttplugins.tt_plugins_rewardedads.TTPForwardConsentRV;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part under Robolectric, the Android host here: consent decisions for banners,
 * interstitials and rewarded ads, Mintegral once its SDK has loaded, and one ad-show report. The
 * stand-ins print what they receive as log lines under their network's tag.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // Routes every android.util.Log line to standard output, so the lines the networks'
        // classes log appear between the printed headings.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // Prints only the event name and parameters, and drops the type and both flags.
        Analytics analytics = (eventType, eventName, eventParams, firstFlag, secondFlag) ->
                System.out.println("Analytics: " + eventName + " " + eventParams);

        System.out.println("\n== GDPR decision: consent given, user of age, consent version 1.0, in the EU");
        GameConsentBanners.setConsent(context, true, false, "1.0", true, analytics, false);
        GameConsentInter.setConsent(context, true, false, "1.0", true, analytics, false);
        GameConsentRV.setConsent(context, true, false, "1.0", true, analytics, false);

        System.out.println("\n== The Mintegral SDK has loaded");
        // The trySetConsentMintegral calls must come after this line: the tests expect nothing to
        // reach Mintegral while its status is still INITIAL.
        MIntegralSDKFactory.getMIntegralSDK().setStatus(MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED);
        TTPForwardConsentBanners.sharedInstance().trySetConsentMintegral(context, analytics);
        TTPForwardConsentInter.sharedInstance().trySetConsentMintegral(context, analytics);
        TTPForwardConsentRV.sharedInstance().trySetConsentMintegral(context, analytics);

        System.out.println("\n== Changed decision under CCPA: consent refused");
        // The consent changes from true to false here. The shared cases show that a call with
        // unchanged consent is skipped even when the jurisdiction differs, so only this change
        // makes the CCPA path run.
        GameConsentBanners.setConsent(context, false, false, "1.0", false, analytics, true);
        GameConsentInter.setConsent(context, false, false, "1.0", false, analytics, true);
        GameConsentRV.setConsent(context, false, false, "1.0", false, analytics, true);

        System.out.println("\n== One ad shown");
        // JSONObject.put returns the same object, so the chain builds one beacon with two keys;
        // the reporter test expects the beacon to reach Unity as its JSON text.
        new UnityAdShowReporter().report(new JSONObject().put("adType", "interstitial").put("network", "applovin"));
    }
}
