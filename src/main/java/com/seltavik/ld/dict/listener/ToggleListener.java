package com.seltavik.ld.dict.listener;

/**
 * Callback fired when a two-state control flips; the flag is the new state.
 */
public interface ToggleListener {
    void onToggle(boolean toggleOn);
}
