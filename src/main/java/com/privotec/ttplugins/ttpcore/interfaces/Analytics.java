package com.privotec.ttplugins.ttpcore.interfaces;

import org.json.JSONObject;

/**
 * The plug-in's analytics, handed in by the caller. The consent forwarders log one
 * "forwardConsentMode" event through it for each network they set on the GDPR path.
 */
public interface Analytics {

    /**
     * Logs one event with its parameters. The type and the two flags are passed on as the caller
     * gives them; their meaning belongs to the analytics that the caller hands in.
     */
    void logEvent(long eventType, String eventName, JSONObject eventParams, boolean firstFlag, boolean secondFlag);
}
