// Stand-in for the old Google Consent SDK's com.google.ads.consent.ConsentInformation (not
// served). The host's location is not known, so the request counts as "in the EEA or unknown".
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    /**
     * Always true here, whatever the device's location.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
