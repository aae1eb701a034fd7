/*
 * Callback that reports a click with the view and its position.
 */
package com.seltavik.ld.dict.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
