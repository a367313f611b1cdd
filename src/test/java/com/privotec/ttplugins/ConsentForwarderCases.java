/*
 * Shared JUnit cases that check one consent forwarder by reading what the networks' classes log
 * and what the Analytics lambda records. Before each case the forwarder's static instance field is
 * cleared by reflection and Mintegral is set back to INITIAL, so no decision or loaded state
 * carries over between cases. Each case calls the abstract setConsent or trySetConsentMintegral,
 * which every subclass routes to its forwarder's shared instance. It then compares every tag in
 * ALL_TAGS with the calls expected on that path, so a network that should get nothing must log
 * nothing.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The consent jobs, run for one forwarder. Each subclass sits in its forwarder's package, where it
 * can call the protected setConsent, and names the networks that the forwarder sets: on the GDPR
 * path by their events, in order, on the CCPA path by their stand-ins' tags.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConsentForwarderCases {
    /**
     * The nine tags checked in every case; any tag missing from a subclass's lists is expected to
     * log nothing.
     */
    private static final List<String> ALL_TAGS = List.of("AppLovin", "Facebook", "InMobi", "IronSource",
            "Mintegral", "MoPub", "Vungle", "AdColony", "UnityAds");

    private final Class<?> forwarderClass;
    private final List<String> gdprEventNetworks;
    private final List<String> ccpaTags;

    protected final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the analytics lambda. JUnit builds a new test instance for each case, so every
     * case starts with an empty list.
     */
    protected final List<String> events = new ArrayList<>();
    /**
     * Flattens each call into one string of type, name, JSON parameters and both flags, the same
     * shape that event builds for comparison.
     */
    protected final Analytics analytics = (type, name, params, firstFlag, secondFlag) ->
            events.add(type + " " + name + " " + params + " " + firstFlag + " " + secondFlag);

    protected ConsentForwarderCases(Class<?> forwarderClass, List<String> gdprEventNetworks, List<String> ccpaTags) {
        this.forwarderClass = forwarderClass;
        this.gdprEventNetworks = gdprEventNetworks;
        this.ccpaTags = ccpaTags;
    }

    /**
     * Each subclass passes these values, together with its context, to its forwarder's shared
     * instance.
     */
    protected abstract void setConsent(boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics, boolean isCcpaJurisdiction);

    protected abstract void trySetConsentMintegral(Analytics analytics);

    @Before
    public void startFromNoDecision() throws Exception {
        // Expects the forwarder to keep its singleton in a static field named instance; the cases
        // rely on nulling it to drop any decision an earlier case stored.
        Field instance = forwarderClass.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The Mintegral SDK object is one static object shared by all cases, so its status must be
        // reset as well.
        MIntegralSDKFactory.getMIntegralSDK().setStatus(MIntegralSDK.PLUGIN_LOAD_STATUS.INITIAL);
    }

    @Test
    public void gdprDecisionReachesEachNetworkWithOneEventPerNetworkAdmobLast() {
        setConsent(true, false, "2.1", true, analytics, false);

        for (String tag : ALL_TAGS) {
            // GDPR networks are listed in lowercase, as they appear in the event, so the tag is
            // lowercased to match; admob has no tag and is checked only through the events.
            assertEquals(tag, gdprEventNetworks.contains(tag.toLowerCase()) ? gdprCalls(tag) : List.of(), logs(tag));
        }
        // Events must match in count and order: one per listed network, each with consent true,
        // and admob last in every subclass list.
        assertEquals(gdprEventNetworks.stream().map(network -> event(network, true)).collect(Collectors.toList()), events);
    }

    @Test
    public void ccpaDecisionReachesEachCcpaNetworkAndLogsNoEvent() {
        // Both consents run in one case; the second call changes the decision, so it is not
        // skipped, and ShadowLog.clear keeps the logs of the two passes apart.
        for (boolean gotConsent : new boolean[] {false, true}) {
            ShadowLog.clear();
            setConsent(gotConsent, false, "2.1", false, analytics, true);

            for (String tag : ALL_TAGS) {
                assertEquals(tag, ccpaTags.contains(tag) ? ccpaCalls(tag, gotConsent) : List.of(), logs(tag));
            }
        }
        // The CCPA path must log no analytics event for either consent.
        assertEquals(List.of(), events);
    }

    @Test
    public void unchangedDecisionIsSkippedAndChangedOneApplied() {
        setConsent(true, false, "2.1", true, analytics, false);
        // Baselines used to prove that the next call adds no log line and no event.
        int networkCalls = networkCalls();
        int eventCount = events.size();

        // Only the consent is compared: other values and the jurisdiction do not count.
        setConsent(true, true, "3.0", false, analytics, true);
        assertEquals(networkCalls, networkCalls());
        assertEquals(eventCount, events.size());

        // Changed consent is applied in full: AppLovin logs its two calls again with false, each
        // network logs one more event so the count doubles to 2 × eventCount, and the last event
        // is admob's with requestPersonalizedAds false.
        setConsent(false, false, "2.1", true, analytics, false);
        assertEquals(List.of("setHasUserConsent(true)", "setIsAgeRestrictedUser(false)",
                "setHasUserConsent(false)", "setIsAgeRestrictedUser(false)"), logs("AppLovin"));
        assertEquals(2 * eventCount, events.size());
        assertEquals(event("admob", false), events.get(events.size() - 1));
    }

    @Test
    public void mintegralWaitsForItsSdkThenAppliesTheDecisionOnce() {
        setConsent(true, false, "2.1", true, analytics, false);
        // Drops the GDPR events so that only a Mintegral event can remain.
        events.clear();

        trySetConsentMintegral(analytics);
        // While the status is INITIAL nothing reaches Mintegral, and this early attempt does not
        // stop the later one from applying.
        assertEquals(List.of(), logs("Mintegral"));

        MIntegralSDKFactory.getMIntegralSDK().setStatus(MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED);
        trySetConsentMintegral(analytics);
        // The repeated call after loading must add nothing, leaving one log line and one event in
        // total.
        trySetConsentMintegral(analytics);
        assertEquals(List.of("setUserPrivateInfoType(authority_all_info, 1)"), logs("Mintegral"));
        assertEquals(List.of(event("mintegral", true)), events);
    }

    @Test
    public void mintegralUnderCcpaSetsDoNotTrackOnce() {
        MIntegralSDKFactory.getMIntegralSDK().setStatus(MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED);
        // Under CCPA, setConsent logs nothing to Mintegral even though its SDK is already loaded;
        // only trySetConsentMintegral passes the decision on.
        setConsent(false, false, "2.1", false, analytics, true);
        assertTrue(logs("Mintegral").isEmpty());

        trySetConsentMintegral(analytics);
        trySetConsentMintegral(analytics);
        // Refused consent under CCPA gives do-not-track true, logged once across two calls and
        // with no event.
        assertEquals(List.of("setDoNotTrackStatus(true)"), logs("Mintegral"));
        assertEquals(List.of(), events);
    }

    /**
     * Builds the line the lambda records: type 1, isConsentRequired true, isUnderAge false, then
     * the flags false and true.
     */
    private static String event(String network, boolean gotConsent) {
        return "1 forwardConsentMode {\"adNetwork\":\"" + network + "\",\"isConsentRequired\":true,"
                + "\"isUnderAge\":false,\"requestPersonalizedAds\":" + gotConsent + "} false true";
    }

    /** What each network gets for consent given by a user of age in the EU, consent version 2.1. */
    private static List<String> gdprCalls(String tag) {
        // Version 2.1 appears in the Vungle and AdColony lines, so it must match the version
        // passed in the GDPR case; tags with no entry here, such as Facebook and Mintegral, expect
        // nothing.
        switch (tag) {
            case "AppLovin": return List.of("setHasUserConsent(true)", "setIsAgeRestrictedUser(false)");
            case "IronSource": return List.of("setConsent(true)");
            case "MoPub": return List.of("grantConsent()");
            case "InMobi": return List.of("updateGDPRConsent({\"gdpr_consent_available\":true,\"gdpr\":\"1\"})");
            case "Vungle": return List.of("updateConsentStatus(OPTED_IN, 2.1)");
            case "UnityAds": return List.of("commit({gdpr.consent=true})");
            case "AdColony": return List.of("setGDPRConsentString(2.1)", "setGDPRRequired(true)");
            default: return Collections.emptyList();
        }
    }

    private static List<String> ccpaCalls(String tag, boolean gotConsent) {
        switch (tag) {
            // Each string depends on the consent: refused consent gives IronSource do_not_sell YES
            // and Vungle OPTED_OUT, while given consent gives Facebook an empty option list.
            case "Facebook": return List.of(gotConsent ? "setDataProcessingOptions([])" : "setDataProcessingOptions([LDU], 1, 1000)");
            case "IronSource": return List.of("setMetaData(do_not_sell, " + (gotConsent ? "NO" : "YES") + ")");
            case "Vungle": return List.of("updateCCPAStatus(" + (gotConsent ? "OPTED_IN" : "OPTED_OUT") + ")");
            case "UnityAds": return List.of("commit({privacy.consent=" + gotConsent + "})");
            case "AdColony": return List.of("setPrivacyFrameworkRequired(CCPA, true)", "setPrivacyConsentString(CCPA, " + (gotConsent ? "1" : "0") + ")");
            default: return Collections.emptyList();
        }
    }

    /**
     * Totals the lines logged under all nine tags, to check that a skipped decision reaches no
     * network.
     */
    private static int networkCalls() {
        return ALL_TAGS.stream().mapToInt(tag -> logs(tag).size()).sum();
    }

    private static List<String> logs(String tag) {
        // Keeps only the message text, so comparisons ignore log level.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
