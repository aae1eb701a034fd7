/*
 * Callback that receives the new checked state after it changes.
 */
package com.seltavik.ld.dict.listener;

public interface CheckedListener {
    void onCheckedChange(boolean checked);
}
