/*
 * Pushes a user's privacy choice into each ad network SDK used for banners, and reports each
 * choice forwarded on the GDPR branch to an analytics sink. setConsent is the entry point. It
 * drops a call whose consent flag matches the last one applied, then runs either the CCPA branch
 * or the GDPR branch, and finally stores a pending Mintegral choice. trySetConsentMintegral
 * applies that pending choice only once the Mintegral SDK reports a completed load, and then
 * clears it, so repeated tries are harmless.
 */
package com.privotec.ttplugins.tt_plugins_banners.providers;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.ironsource.mediationsdk.IronSource;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPForwardConsentBanners {
    private static final String TAG = TTPForwardConsentBanners.class.getSimpleName();

    /**
     * Created lazily by sharedInstance and then returned to every caller, so the consent state
     * below is shared by all of them.
     */
    private static TTPForwardConsentBanners instance;

    /**
     * Last consent applied: -1 before the first setConsent call, then 1 for consent and 0 for no
     * consent.
     */
    private int mConsentMode = -1;
    /**
     * Mintegral choice waiting for that SDK to finish loading; it is null when nothing is pending
     * or once the choice has been applied.
     */
    private MintegralConsent mMintegralConsent;

    private TTPForwardConsentBanners() { }

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from each building an instance.
     */
    public static TTPForwardConsentBanners sharedInstance() {
        if (instance == null){
            synchronized (TTPForwardConsentBanners.class) {
                if (instance == null){
                    instance = new TTPForwardConsentBanners();
                }
            }
        }

        return instance;
    }

    /**
     * Only the consent flag is compared, so a call that changes isUA, isInEU, consentVersion or
     * the jurisdiction but keeps gotConsent is dropped. Example: true and then true again returns
     * early with no SDK calls, while a following false passes and sets the mode to 0.
     */
    protected void setConsent(Context context, boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics, boolean isCcpaJurisdiction){
        if (mConsentMode != -1){
            boolean savedConsent = mConsentMode == 1;
            if (savedConsent == gotConsent){
                Log.d(TAG,"setConsent No need to set consent - consent has not changed.");
                return;
            }
        }

        mConsentMode = gotConsent ? 1 : 0;

        if (isCcpaJurisdiction){
            setConsentCCPA(context, gotConsent);
        }
        else{
            setConsentGDPR(context, gotConsent, isUA, consentVersion, isInEU, analytics);
        }
        // Built on both branches and replaces any choice still pending; trySetConsentMintegral
        // later picks the CCPA or GDPR Mintegral setter from the stored flag.
        mMintegralConsent = new MintegralConsent(gotConsent,isUA,isInEU,isCcpaJurisdiction);
    }

    /**
     * Each network setter logs its own analytics event; the closing admob event is logged without
     * any admob SDK call here.
     */
    protected void setConsentGDPR(Context context, boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics){
        Log.d(TAG, "setConsentGDPR:: ");

        setConsentApplovin(context, gotConsent, isUA, isInEU, analytics);
        setConsentIronSource(gotConsent, isUA, isInEU, analytics);
        setConsentMopub(gotConsent, isUA, isInEU, analytics);
        setConsentInMobi(gotConsent, isUA, isInEU, analytics);
        setConsentVungle(gotConsent, isUA, consentVersion, isInEU, analytics);

        forwardConsentMode(analytics,"admob",isUA,gotConsent,isInEU);
    }

    /**
     * This branch logs no analytics events.
     */
    private void setConsentCCPA(Context context, boolean gotConsent){
        Log.d(TAG, "setConsentCCPA:: ");

        setConsentFacebookCCPA(gotConsent);
        setConsentIronSourceCCPA(gotConsent);
        setConsentVungleCCPA(gotConsent);
    }

    protected void setConsentPostInit(Context context, boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics, boolean isCcpaJurisdiction){
        if (isCcpaJurisdiction){
            setConsentCCPAPostInit(context, gotConsent);
        }
        else{
            setConsentGDPRPostInit(context, gotConsent, isUA, consentVersion, isInEU, analytics);
        }
    }

    private void setConsentGDPRPostInit(Context context, boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics){

    }

    private void setConsentCCPAPostInit(Context context, boolean gotConsent){

    }

    //region network GDPR implementation

    private void setConsentApplovin(Context context, boolean gotConsent, boolean isUA, boolean isInEU, Analytics analytics){
        Log.d(TAG,"setConsentApplovin gotConsent "+(gotConsent ? "YES" : "NO")+" isUA "+(isUA ? "YES" : "NO"));

        // Both values are stored through the given context, with isUA passed as the age-restricted
        // flag.
        AppLovinPrivacySettings.setHasUserConsent(gotConsent,context);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isUA,context);

        forwardConsentMode(analytics,"applovin",isUA,gotConsent,isInEU);
    }

    private void setConsentIronSource(boolean gotConsent, boolean isUA, boolean isInEU, Analytics analytics){
        Log.d(TAG,"setConsentIronSource gotConsent "+(gotConsent ? "YES" : "NO")+" isUA "+(isUA ? "YES" : "NO"));

        IronSource.setConsent(gotConsent);

        forwardConsentMode(analytics,"ironsource",isUA,gotConsent,isInEU);
    }

    private void setConsentMopub(boolean gotConsent, boolean isUA, boolean isInEU, Analytics analytics){
        Log.d(TAG,"setConsentMopub gotConsent "+(gotConsent ? "YES" : "NO")+" isUA "+(isUA ? "YES" : "NO"));

        // When the manager is null, consent is neither granted nor revoked, but the analytics
        // event below is still logged.
        final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        if (personalInformationManager != null){
            if (gotConsent){
                personalInformationManager.grantConsent();
            }
            else{
                personalInformationManager.revokeConsent();
            }
        }

        forwardConsentMode(analytics,"mopub",isUA,gotConsent,isInEU);
    }

    private void setConsentInMobi(boolean gotConsent, boolean isUA, boolean isInEU, Analytics analytics){
        Log.d(TAG,"setConsentInMobi gotConsent "+(gotConsent ? "YES" : "NO")+" isUA "+(isUA ? "YES" : "NO"));

        // If a put throws, the object built so far is still passed to updateGDPRConsent.
        JSONObject consent = new JSONObject();
        try {
            consent.put("gdpr_consent_available", gotConsent);
            consent.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InMobiConsent.updateGDPRConsent(consent);

        forwardConsentMode(analytics,"inmobi",isUA,gotConsent,isInEU);
    }

    private void setConsentMintegral(Context context, boolean gotConsent, boolean isUA, boolean isInEU, Analytics analytics){
        Log.d(TAG, "setConsentMintegral gotConsent "+(gotConsent ? "YES" : "NO")+" isUA "+(isUA ? "YES" : "NO"));

        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        // Until loading completes, nothing is set and mMintegralConsent is kept, so a later
        // trySetConsentMintegral retries; once the value is set, clearing the pending choice makes
        // further tries do nothing.
        if (sdk.getStatus() == MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
            sdk.setUserPrivateInfoType(context, "authority_all_info", gotConsent ? 1 : 0);

            forwardConsentMode(analytics, "mintegral", isUA, gotConsent, isInEU);
            mMintegralConsent = null;
        }
    }

    private void setConsentVungle(boolean gotConsent, boolean isUA, String consentVersion, boolean isInEU, Analytics analytics){
        Log.d(TAG,"setConsentVungle gotConsent "+(gotConsent ? "YES" : "NO")+" isUA "+(isUA ? "YES" : "NO"));

        // A null consentVersion falls back to "1.0".
        VungleConsent.updateConsentStatus(gotConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, consentVersion == null ? "1.0" : consentVersion);

        forwardConsentMode(analytics,"vungle",isUA,gotConsent,isInEU);
    }

    //endregion

    //region forwardConsentMode
    private void forwardConsentMode(Analytics analytics, String adNetwork, boolean isUA, boolean gotConsent, boolean isInEU){
        // With null analytics no event is logged; if a JSONException occurs, the event is skipped
        // and the trace is printed.
        if (analytics != null)
        {
            try {
                JSONObject params = new JSONObject();
                params.put("adNetwork", adNetwork);
                params.put("isConsentRequired", isInEU);
                params.put("isUnderAge", isUA);
                params.put("requestPersonalizedAds", gotConsent);

                analytics.logEvent(1L,
                        "forwardConsentMode",
                        params, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    //region network CCPA implementation
    private void setConsentFacebookCCPA(boolean gotConsent){
        Log.d(TAG,"setConsentFacebookCCPA gotConsent "+(gotConsent ? "YES" : "NO"));

        // With consent, an empty options array is passed; without it, the "LDU" option is passed
        // together with the two numbers as given.
        if (gotConsent){
            AdSettings.setDataProcessingOptions(new String[] {});
        }
        else{
            AdSettings.setDataProcessingOptions(new String[] {"LDU"},1,1000);
        }
    }

    private void setConsentIronSourceCCPA(boolean gotConsent){
        Log.d(TAG,"setConsentIronSourceCCPA gotConsent "+(gotConsent ? "YES" : "NO"));

        // The flag is inverted: consent sends "NO" and no consent sends "YES".
        IronSource.setMetaData("do_not_sell",gotConsent ? "NO" : "YES");
    }

    private void setConsentVungleCCPA(boolean gotConsent){
        Log.d(TAG,"setConsentVungleCCPA gotConsent "+(gotConsent ? "YES" : "NO"));

        Vungle.updateCCPAStatus(gotConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT);
    }

    private void setConsentMintegralCCPA(boolean gotConsent){
        Log.d(TAG,"setConsentMintegralCCPA gotConsent "+(gotConsent ? "YES" : "NO"));

        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        // Gated the same way as the GDPR Mintegral setter; the do-not-track flag is the negation
        // of consent, and no analytics event is logged.
        if (sdk.getStatus() == MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
            sdk.setDoNotTrackStatus(!gotConsent);

            mMintegralConsent = null;
        }
    }
    //endregion

    public void trySetConsentMintegral(Context context, Analytics analytics){
        // Call this again after the Mintegral SDK has loaded; before that, the pending choice is
        // kept for the next try.
        if (mMintegralConsent != null){
            mMintegralConsent.setConsent(this, context, analytics);
        }
    }

    /**
     * Snapshot of the arguments from the last setConsent call that changed consent.
     */
    private class MintegralConsent{
        private final boolean mGotConsent, mIsUA, mIsInEU, mIsCcpaJurisdiction;

        public MintegralConsent(boolean gotConsent, boolean isUA, boolean isInEU, boolean isCcpaJurisdiction){
            mGotConsent = gotConsent;
            mIsUA = isUA;
            mIsInEU = isInEU;
            mIsCcpaJurisdiction = isCcpaJurisdiction;
        }

        /**
         * Routes by the stored jurisdiction; the context and analytics come from this call, not
         * from setConsent.
         */
        public void setConsent(TTPForwardConsentBanners forwardConsent, Context context, Analytics analytics){
            if (mIsCcpaJurisdiction){
                forwardConsent.setConsentMintegralCCPA(mGotConsent);
            }
            else{
                forwardConsent.setConsentMintegral(context, mGotConsent, mIsUA, mIsInEU, analytics);
            }
        }
    }
}
