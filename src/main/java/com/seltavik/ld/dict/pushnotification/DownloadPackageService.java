/*
 * Job work handler that starts a new DataLoadTask, passing this service, for each non-null intent
 * it receives.
 */
package com.seltavik.ld.dict.pushnotification;

import android.content.Intent;
import androidx.core.app.JobIntentService;

import com.seltavik.ld.dict.activity.DataLoadTask;

public class DownloadPackageService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {

        if (intent != null) {
            new DataLoadTask(this).execute();
        }
    }
}
