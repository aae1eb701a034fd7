package com.seltavik.ld.dict.pushnotification;

import android.content.Intent;
import android.support.v4.app.w;

import com.seltavik.ld.dict.activity.DataLoadTask;

/**
 * Starts the data load task for each non-null intent delivered to this service.
 */
public class DownloadPackageService extends w {

    @Override
    protected void a(Intent intent) {

        if (intent != null) {
            new DataLoadTask(this).execute();
        }
    }
}
