/*
 * An activity that adds nothing to NavigationActivity beyond calling its onCreate.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

@SuppressLint("DefaultLocale")
public class TestList extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
