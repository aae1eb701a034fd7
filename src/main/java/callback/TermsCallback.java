package callback;

import billing.PurchaseCallback;
import listener.ContributeVisibilityListener;
import listener.ListRefreshListener;

/**
 * Callback of the terms list screen's view model.
 */
public interface TermsCallback extends ListRefreshListener, ContributeVisibilityListener, ads.AdCallback, PurchaseCallback {
}
