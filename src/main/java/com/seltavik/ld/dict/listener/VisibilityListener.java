/*
 * Callback interface with three no-argument hooks: show, hide, dismiss.
 */
package com.seltavik.ld.dict.listener;

public interface VisibilityListener {
    void onShow();

    void onHide();

    void onDismiss();
}
