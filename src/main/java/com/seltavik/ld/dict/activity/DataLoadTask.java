/*
 * Runs an image download on a background thread, but only when AppUtils reports a network
 * connection; the no-network message string is passed to that check.
 */
package com.seltavik.ld.dict.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

public class DataLoadTask extends AsyncTask<Void, Void, Void>{
    @Override
    protected Void doInBackground(Void... params) {
        return loadData(params);
    }
    /**
     * Kept for the network check, its message string and the download.
     */
    private Context context;
    public DataLoadTask(Context context){
        this.context = context;
    }
    protected Void loadData(Void... params) {
        if (AppUtils.checkNetwork(context, true, context.getString(R.string.kContentNoNetwork))) {
            try {
                // Download errors are printed, and the task still completes with a null result.
                AppUtils.startImageDownload(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
