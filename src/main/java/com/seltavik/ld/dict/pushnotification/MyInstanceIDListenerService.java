/*
 * When Firebase refreshes the instance token, queues RegistrationIntentService under job ID 1001
 * with an empty intent so the new token is fetched and registered.
 */
package com.seltavik.ld.dict.pushnotification;

import android.content.Intent;
import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent();
        JobIntentService.enqueueWork(this, RegistrationIntentService.class, 1001, intent);
    }
}
