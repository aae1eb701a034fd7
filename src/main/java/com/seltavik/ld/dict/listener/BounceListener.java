package com.seltavik.ld.dict.listener;

/**
 * Callback for the start and the end of a bounce animation (AppUtils.bounceAnimate).
 */
public interface BounceListener {
    /**
     * Called as the bounce animation begins.
     */
    void onBounceStart();

    /**
     * Called once the bounce animation has finished.
     */
    void onBounceEnd();
}
