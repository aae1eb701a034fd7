package com.seltavik.ld.dict.listener;

/**
 * Callback for stepping to the previous or next item in a sequence.
 */
public interface PrevNextListener {
    void onPrevious();

    void onNext();
}
