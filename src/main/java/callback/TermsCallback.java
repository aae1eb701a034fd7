package callback;

import billing.PurchaseCallback;
import listener.ContributeVisibilityListener;
import listener.BgStateListener;

/**
 * Callback of the terms list screen's view model.
 */
public interface TermsCallback extends BgStateListener, ContributeVisibilityListener, ads.AdCallback, PurchaseCallback {
}
