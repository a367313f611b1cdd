/*
 * Runs the shared consent cases against the banner forwarder from its own package, where the
 * protected setConsent can be called. Its GDPR list names six networks in event order, ending with
 * admob, and its CCPA list names three tags, so UnityAds, AdColony and Mintegral are expected to
 * log nothing from setConsent.
 */
package com.privotec.ttplugins.tt_plugins_banners.providers;

import com.privotec.ttplugins.ConsentForwarderCases;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import java.util.List;

public class TTPForwardConsentBannersTest extends ConsentForwarderCases {

    public TTPForwardConsentBannersTest() {
        super(TTPForwardConsentBanners.class,
                List.of("applovin", "ironsource", "mopub", "inmobi", "vungle", "admob"),
                List.of("Facebook", "IronSource", "Vungle"));
    }

    @Override
    protected void setConsent(boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics, boolean isCcpaJurisdiction) {
        TTPForwardConsentBanners.sharedInstance().setConsent(context, gotConsent, isUA, consentVersion, isInEU, analytics, isCcpaJurisdiction);
    }

    @Override
    protected void trySetConsentMintegral(Analytics analytics) {
        TTPForwardConsentBanners.sharedInstance().trySetConsentMintegral(context, analytics);
    }
}
