package com.seltavik.ld.dict.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.AppInfo;

import java.util.ArrayList;

/**
 * The other apps stored by the cross-app sync, for the drawer's "more apps" entries and the flyer.
 */
public class CrossAppViewModel extends ViewModel {

    /**
     * Every call to getCrossAppList overwrites this value. setValue must run on the main thread.
     */
    private final MutableLiveData<ArrayList<AppInfo>> crossApps = new MutableLiveData<>();

    /** Re-reads the stored list, so a call after a sync sees the new data. */
    public LiveData<ArrayList<AppInfo>> getCrossAppList() {
        crossApps.setValue(DictionaryDatabase.getInstance().getCrossApps());
        return crossApps;
    }
}
