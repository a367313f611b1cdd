/*
 * Forwards one user privacy consent decision to several ad network SDKs and, on the GDPR path,
 * logs each forwarding as an analytics event. Callers use the shared instance from sharedInstance:
 * setConsent drops repeats of the same consent value, then takes either a CCPA branch or a GDPR
 * branch that calls one helper per network. Mintegral is deferred: setConsent stores its settings
 * in a MintegralConsent record, and trySetConsentMintegral applies them once the Mintegral SDK
 * reports COMPLETED, clearing the record on success.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPForwardConsentRV {

    private final static String TAG = "TTPForwardConsentRV";

    /**
     * Created on the first sharedInstance call and reused afterwards, so mConsentMode and
     * mMintegralConsent carry over between calls.
     */
    private static TTPForwardConsentRV instance;

    /**
     * -1 means setConsent has not run yet, 1 means consent was given and 0 means it was refused;
     * it is read only to drop repeated calls.
     */
    private int mConsentMode = -1;
    /**
     * Pending Mintegral settings, replaced by each accepted setConsent call and set to null once
     * applied, so trySetConsentMintegral does nothing before the first setConsent call or after a
     * successful apply.
     */
    private MintegralConsent mMintegralConsent;

    private TTPForwardConsentRV() {}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building their own instance.
     */
    public static TTPForwardConsentRV sharedInstance() {
        if (instance == null) {
            synchronized (TTPForwardConsentRV.class) {
                if (instance == null) {
                    instance = new TTPForwardConsentRV();
                }
            }
        }

        return instance;
    }

    /**
     * setConsent
     *
     * @param context context
     * @param gotConsent got Consent
     * @param isUA whether the user is under age
     * @param gdprConsentString consent string by consent tool
     * @param isGDPR gdpr
     * @param analytics analytics
     * @param ccpa ccpa
     */
    protected void setConsent(Context context, boolean gotConsent, boolean isUA, String gdprConsentString, boolean isGDPR, Analytics analytics, boolean ccpa) {
        // don't allow duplicate consent calls when setConsent was already called with the same consent value
        if (mConsentMode != -1 && (mConsentMode == 1) == gotConsent) {
            // For example, a first call with true stores 1; a later call with true gives (1 == 1)
            // == true and returns here, while false goes on. Only gotConsent is compared, so a
            // repeat that changes ccpa, isUA or the consent string is also dropped.
            Log.d(TAG, "setConsent No need to set consent - consent has not changed.");
            return;
        }
        // Recorded before forwarding, so a failure in any network call still counts this value as
        // already set.
        mConsentMode = gotConsent ? 1 : 0;

        // The two branches are exclusive: with ccpa true no GDPR helper runs and no analytics
        // event is logged, because the CCPA helpers never call forwardConsentMode.
        if(ccpa){
            setConsentCCPA(context, gotConsent);
        }else{
            setConsentGDPR(context, gotConsent, isUA, gdprConsentString, isGDPR, analytics);
        }

        // Created after either branch but not applied here; trySetConsentMintegral must be called
        // to push it to Mintegral.
        mMintegralConsent = new MintegralConsent(gotConsent, isUA, isGDPR, ccpa);
    }

    /**
     * Unlike setConsent, this neither checks nor updates mConsentMode, and it leaves
     * mMintegralConsent untouched.
     */
    protected void setConsentPostInit(Context context, boolean gotConsent, boolean isUA, String gdprConsentString, boolean isGDPR, Analytics analytics, boolean ccpa) {

        if(ccpa){
            setConsentCCPAPostInit(context, gotConsent);
        }else{
            setConsentGDPRPostInit(context, gotConsent, isUA, gdprConsentString, isGDPR, analytics);
        }
    }

    private void setConsentGDPR(Context context, boolean gotConsent, boolean isUA, String gdprConsentString, boolean isGDPR, Analytics analytics){
        Log.d(TAG, "setConsentGDPR:: ");
        setConsentApplovin(context, gotConsent, isUA, isGDPR, analytics);
        setConsentIronSource(gotConsent, isUA, isGDPR, analytics);
        setConsentVungle(gotConsent, isUA, gdprConsentString, isGDPR, analytics);
        setConsentUnityAds(context, gotConsent, isUA, isGDPR, analytics);
        setConsentMopub(gotConsent, isUA, isGDPR, analytics);
        setConsentAddColony(gotConsent, isUA, gdprConsentString, isGDPR, analytics);

        // AdMob gets no SDK call in this method, only the analytics event.
        forwardConsentMode(analytics,"admob",  isUA, gotConsent, isGDPR);
    }

    private void setConsentGDPRPostInit(Context context, boolean gotConsent, boolean isUA, String gdprConsentString, boolean isGDPR, Analytics analytics){

    }

    /**
     * None of these helpers log analytics events, and Facebook is set only on this path.
     */
    private void setConsentCCPA(Context context, boolean gotConsent){
        Log.d(TAG, "setConsentCCPA:: ");

        setConsentFacebookCCPA(gotConsent);
        setConsentAdColonyCCPA(gotConsent);
        setConsentIronSourceCCPA(gotConsent);
        setConsentVungleCCPA(gotConsent);
        setConsentUnityAdsCCPA(context, gotConsent);
    }

    private void setConsentCCPAPostInit(Context context, boolean gotConsent){

    }


    private void setConsentApplovin(Context context, boolean gotConsent, boolean isUA, boolean isGDPR, Analytics analytics){
        Log.d(TAG, "setConsentApplovin gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        // Both the consent flag and the age restriction are stored through the context passed in.
        AppLovinPrivacySettings.setHasUserConsent(gotConsent, context);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isUA, context);

        forwardConsentMode(analytics, "applovin", isUA, gotConsent, isGDPR);
    }

    private void setConsentIronSource(boolean gotConsent, boolean isUA, boolean isGDPR, Analytics analytics){
        Log.d(TAG, "setConsentIronSource gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        // Only the consent flag reaches IronSource; isUA goes to the log and the analytics event
        // but not to the SDK.
        IronSource.setConsent(gotConsent);
        forwardConsentMode(analytics, "ironsource", isUA, gotConsent, isGDPR);
    }

    private void setConsentVungle(boolean gotConsent, boolean isUA, String gdprConsentString, boolean isGDPR, Analytics analytics){
        Log.d(TAG, "setConsentVungle gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        // A null consent string is replaced by "1.0" before it is passed on.
        VungleConsent.updateConsentStatus(gotConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, gdprConsentString == null ? "1.0" : gdprConsentString);
        forwardConsentMode(analytics, "vungle", isUA, gotConsent, isGDPR);
    }

    private void setConsentUnityAds(Context context, boolean gotConsent, boolean isUA, boolean isGDPR, Analytics analytics){
        Log.d(TAG, "setConsentUnityAds gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        // Values are staged with set and sent to Unity Ads by commit, so the key is not applied
        // without the commit call.
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", gotConsent);
        gdprMetaData.commit();
        forwardConsentMode(analytics, "unityads", isUA, gotConsent, isGDPR);
    }

    private void setConsentMopub(boolean gotConsent, boolean isUA, boolean isGDPR, Analytics analytics){
        Log.d(TAG, "setConsentMopub gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();

        // When no manager is returned the SDK call is skipped, but the analytics event below is
        // still logged.
        if (personalInfoManager != null) {
            if (gotConsent) {
                personalInfoManager.grantConsent();
            } else {
                personalInfoManager.revokeConsent();
            }
        }

        forwardConsentMode(analytics, "mopub", isUA, gotConsent, isGDPR);
    }

    private void setConsentMintegral(Context context, boolean gotConsent, boolean isUA, boolean isGDPR, Analytics analytics){
        Log.d(TAG, "setConsentMintegral gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        final MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();

        // Before loading completes nothing is sent and the record in mMintegralConsent is kept, so
        // a later trySetConsentMintegral call can retry.
        if (mIntegralSDK.getStatus() == MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
            // Passes 1 when consent was given and 0 when it was refused.
            mIntegralSDK.setUserPrivateInfoType(context, "authority_all_info", gotConsent ? 1 : 0);
            forwardConsentMode(analytics, "mintegral", isUA, gotConsent, isGDPR);
            mMintegralConsent = null;
        }
    }

    protected void setConsentAddColony(boolean gotConsent, boolean isUA, String gdprConsentString, boolean isGDPR, Analytics analytics){
        Log.d(TAG, "setConsentAddColony gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));
        AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
        // The consent string is passed unchanged, with no null fallback like the Vungle helper's.
        appOptions.setGDPRConsentString(gdprConsentString);
        appOptions.setGDPRRequired(gotConsent);
        forwardConsentMode(analytics, "adcolony", isUA, gotConsent, isGDPR);
    }

    /**
     * Builds one JSON event in which isGDPR becomes isConsentRequired and gotConsent becomes
     * requestPersonalizedAds. A null analytics object sends nothing, and a JSONException is
     * printed and the event dropped.
     */
    private void forwardConsentMode(Analytics analytics, String adNetwork, boolean isUnderAge, boolean requestPersonalizedAds, boolean isGDPR){
        if(analytics != null) {
            try {
                JSONObject params = new JSONObject();
                params.put("adNetwork",adNetwork);
                params.put("isConsentRequired", isGDPR);
                params.put("isUnderAge", isUnderAge);
                params.put("requestPersonalizedAds", requestPersonalizedAds);
                analytics.logEvent( 1, "forwardConsentMode", params, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the consent values from one setConsent call so they can be replayed once Mintegral has
     * loaded.
     */
    private class MintegralConsent {
        private final boolean mGotConsent;
        private final boolean mIsUA;
        private final boolean mIsInEU;
        private final boolean mIsCcpaJurisdiction;

        public MintegralConsent(boolean gotConsent, boolean isUA, boolean isInEU, boolean isCcpaJurisdiction) {
            this.mGotConsent = gotConsent;
            this.mIsUA = isUA;
            this.mIsInEU = isInEU;
            this.mIsCcpaJurisdiction = isCcpaJurisdiction;
        }

        public void setConsent(TTPForwardConsentRV forwardConsent, Context context, Analytics analytics) {
            // The CCPA path sends only the consent flag; isUA and isInEU are ignored and no
            // analytics event is logged.
            if(mIsCcpaJurisdiction) {
                forwardConsent.setConsentMintegralCCPA(mGotConsent);
            } else {
                forwardConsent.setConsentMintegral(context, mGotConsent, mIsUA, mIsInEU, analytics);
            }
        }
    }

    private void setConsentFacebookCCPA(boolean gotConsent){
        Log.d(TAG, "setConsentFacebookCCPA gotConsent " + (gotConsent ? "YES" : "NO"));
        if(gotConsent) {
            AdSettings.setDataProcessingOptions(new String[]{});
            // Turning LDU mode Off
        }else{
            // Turning LDU mode On
            AdSettings.setDataProcessingOptions(new String[] {"LDU"}, 1, 1000);
        }
    }

    private void setConsentAdColonyCCPA(boolean gotConsent){
        Log.d(TAG, "setConsentAdColonyCCPA gotConsent " + (gotConsent ? "YES" : "NO"));
        AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
        // CCPA is marked required whatever the choice; the consent string is "1" for consent and
        // "0" for refusal.
        appOptions.setPrivacyFrameworkRequired("CCPA", true)
                .setPrivacyConsentString("CCPA", gotConsent ? "1" : "0");
    }

    private void setConsentIronSourceCCPA(boolean gotConsent){
        Log.d(TAG, "setConsentIronSourceCCPA gotConsent " + (gotConsent ? "YES" : "NO"));
        // Inverted flag: given consent sets do_not_sell to "NO", and refusal sets it to "YES".
        IronSource.setMetaData("do_not_sell", gotConsent ? "NO" : "YES");
    }

    private void setConsentVungleCCPA(boolean gotConsent){
        Log.d(TAG, "setConsentVungleCCPA gotConsent " + (gotConsent ? "YES" : "NO"));
        Vungle.updateCCPAStatus(gotConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT);
    }

    private void setConsentMintegralCCPA(boolean gotConsent){
        Log.d(TAG, "setConsentMintegralCCPA gotConsent " + (gotConsent ? "YES" : "NO"));

        final MIntegralSDK mIntegralSDK = MIntegralSDKFactory.getMIntegralSDK();
        if (mIntegralSDK.getStatus() == MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
            // Do-not-track is turned on when consent is refused. As in the GDPR helper, the record
            // is cleared only when the SDK has loaded.
            mIntegralSDK.setDoNotTrackStatus(!gotConsent);
            mMintegralConsent = null;
        }
    }

    private void setConsentUnityAdsCCPA(Context context, boolean gotConsent){
        Log.d(TAG, "setConsentUnityAdsCCPA gotConsent " + (gotConsent ? "YES" : "NO"));
        MetaData ccpaMetaData = new MetaData(context);
        // The CCPA path writes the "privacy.consent" key, while the GDPR path writes
        // "gdpr.consent".
        ccpaMetaData.set("privacy.consent", gotConsent);
        ccpaMetaData.commit();
    }

    /**
     * Allows the mintegral consent mode to be set at a later stage, once the mintegral SDK is
     * fully loaded (its status is updated to MIntegralSDK.PLUGIN_LOAD_STATUS.COMPLETED).
     */
    public void trySetConsentMintegral(Context context, Analytics analytics) {
        // Safe to call repeatedly, for example after each SDK status change; once an apply
        // succeeds the record is null and later calls do nothing.
        if (mMintegralConsent != null) {
            mMintegralConsent.setConsent(this, context, analytics);
        }
    }
}
