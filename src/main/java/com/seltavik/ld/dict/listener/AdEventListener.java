package com.seltavik.ld.dict.listener;

/**
 * Marks a screen whose ads are loaded through BaseActivity; it declares no events of its own.
 */
public interface AdEventListener {
}
