/*
 * Finds the premium screen's views by id when built. setViewModel wires the buy and restore
 * buttons to PremiumViewModel's buy and restoreClicked. The other views are only exposed as public
 * fields for the screen to show, hide or fill; this binding touches no view except the two
 * buttons.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.ld.dict.civil.R;

import viewmodels.PremiumViewModel;

/** Binding of layout activity_premium; the buy and restore buttons go through the view model. */
public class ActivityPremiumBinding extends ViewDataBinding {

    public final TextView priceText;
    public final View buyButton;
    public final View restoreButton;
    public final View contentLayout;
    public final View loadingIndicator;
    public final View loadingLayout;
    public final View splashLogo;
    public final View rootLayout;
    private PremiumViewModel viewModel;

    public ActivityPremiumBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        priceText = root.findViewById(R.id.price_text);
        // The buy button is the view with id dialog_upgrade.
        buyButton = root.findViewById(R.id.dialog_upgrade);
        restoreButton = root.findViewById(R.id.restore_button);
        contentLayout = root.findViewById(R.id.content_layout);
        loadingIndicator = root.findViewById(R.id.loading_indicator);
        loadingLayout = root.findViewById(R.id.loading_layout);
        splashLogo = root.findViewById(R.id.splash_logo);
        rootLayout = root.findViewById(R.id.root_layout);
    }

    public void setViewModel(PremiumViewModel viewModel) {
        this.viewModel = viewModel;
        buyButton.setOnClickListener(v -> viewModel.buy());
        restoreButton.setOnClickListener(v -> viewModel.restoreClicked());
        // Makes the restore button visible on every setViewModel call, whatever visibility the
        // layout gave it.
        restoreButton.setVisibility(View.VISIBLE);
    }
}
