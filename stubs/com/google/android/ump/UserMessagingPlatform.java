// Stand-in for Google's User Messaging Platform com.google.android.ump.UserMessagingPlatform (UMP
// is not served). The consent form, when required, is answered with consent at once (declined after a
// test's ConsentInformation.answerForTest says so).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return ConsentInformation.instance;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = ConsentInformation.instance;
        // No form is shown; a required consent counts as obtained at once, unlike UMP.
        if (info.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED && !ConsentInformation.formDeclined) {
            info.consentObtained();
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
