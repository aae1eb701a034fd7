/*
 * Holds direct references to the login screen's views so callers can reach them without repeated
 * lookups: the titles and brand text, the two login buttons, the guest button, the options panel,
 * the login card, the loading overlay and image, and the skip button. The constructor looks each
 * view up once by id in the inflated root and stores it in a final field. If an id is absent from
 * the layout, findViewById returns null, so that field is null and nothing fails here.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.ld.dict.civil.R;

/** Binding of layout activity_home_login. */
public class HomeLoginBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView brandText;
    public final View primaryLoginButton;
    public final View primaryLoginSyncButton;
    public final View guestLoginButton;
    public final View optionsButton;
    public final View optionsContainer;
    public final View loginCard;
    public final View loadingLayout;
    public final View skipButton;
    public final ImageView loadingImage;

    /**
     * Passing 0 to the superclass declares no observable bindings, so nothing here updates by
     * itself; screens set view state directly through these fields.
     */
    public HomeLoginBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        titleText = root.findViewById(R.id.title_text);
        subtitleText = root.findViewById(R.id.subtitle_text);
        brandText = root.findViewById(R.id.brand_text);
        primaryLoginButton = root.findViewById(R.id.primary_login_button);
        primaryLoginSyncButton = root.findViewById(R.id.primary_login_sync_button);
        guestLoginButton = root.findViewById(R.id.guest_login_button);
        optionsButton = root.findViewById(R.id.options_button);
        optionsContainer = root.findViewById(R.id.options_container);
        loginCard = root.findViewById(R.id.login_card);
        loadingLayout = root.findViewById(R.id.loading_layout);
        skipButton = root.findViewById(R.id.skip_button);
        loadingImage = root.findViewById(R.id.loading_image);
    }
}
