package com.seltavik.ld.dict.archit;

/**
 * Dependency component of the application; GlobalApplication.getComponent provides none.
 */
public interface AppComponent {
}
