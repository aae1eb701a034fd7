/*
 * Callback interface with three no-argument hooks: start, stop, reset.
 */
package com.seltavik.ld.dict.listener;

public interface LifecycleListener {
    void onStart();

    void onStop();
    void onReset();
}
