// Stand-in for Google's User Messaging Platform com.google.android.ump.ConsentInformation (UMP is
// not served). The status is UNKNOWN until an update says consent is REQUIRED; the consent form
// then records it as OBTAINED, after which ads may be requested. A test's answerForTest can make the
// next updates fail (as with no network) or the form be declined.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    static final ConsentInformation instance = new ConsentInformation();

    private int consentStatus = ConsentStatus.UNKNOWN;
    static boolean updateFails, formDeclined;

    private ConsentInformation() {
    }

    public synchronized int getConsentStatus() {
        return consentStatus;
    }

    public synchronized boolean canRequestAds() {
        return consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED;
    }

    /** For tests only: starts again from UNKNOWN; later updates fail, or the form is declined. */
    public static synchronized void answerForTest(boolean failUpdates, boolean declineForm) {
        instance.consentStatus = ConsentStatus.UNKNOWN;
        updateFails = failUpdates;
        formDeclined = declineForm;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        if (updateFails) {
            new Handler(Looper.getMainLooper()).post(() -> onFailure.onConsentInfoUpdateFailure(
                    new FormError(2, "No network")));
            return;
        }
        synchronized (this) {
            // Never becomes NOT_REQUIRED here, whatever the location; UMP gives that where no form
            // is needed.
            if (consentStatus == ConsentStatus.UNKNOWN) {
                consentStatus = ConsentStatus.REQUIRED;
            }
        }
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    /** The user's answer on the consent form. */
    synchronized void consentObtained() {
        consentStatus = ConsentStatus.OBTAINED;
    }
}
