package callback;

import billing.PurchaseCallback;
import listener.BackgroundState;
import listener.BgStateListener;

/**
 * Callback of the terms list screen's view model.
 */
public interface TermsCallback extends BgStateListener, BackgroundState, ads.AdCallback, PurchaseCallback {
}
