/*
 * Shows a bottom sheet of four share buttons, each opening a fixed profile page in a custom tab
 * through AppUtils. The host must implement ShareListener, a method-less interface that is checked
 * when the sheet attaches.
 */
package com.seltavik.ld.dict.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

public class ShareBottomSheet extends BottomSheetDialogFragment {
    private ShareListener listener;

    /**
     * Takes no arguments, so every sheet is built the same way in onCreateView.
     */
    public static ShareBottomSheet newInstance() {

        return new ShareBottomSheet();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Inflated with attachToRoot false because the fragment attaches the returned view itself.
       View view = inflater.inflate(R.layout.bottom_sheet_layout,container, false);
        LinearLayout fbBtn = (LinearLayout)view.findViewById(R.id.fbBtn);
        LinearLayout twiterBtn = (LinearLayout)view.findViewById(R.id.twiterBtn);
        LinearLayout instaBtn = (LinearLayout)view.findViewById(R.id.instaBtn);
        LinearLayout tumblrBtn = (LinearLayout)view.findViewById(R.id.tumblrBtn);



        // Each handler reads getContext at click time, so it uses whatever context the sheet is
        // attached to then.
        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openCustomTab(getContext(), "https://www.facebook.com/samplepublisher/");
            }
        });
        twiterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openCustomTab(getContext(), "https://twitter.com/samplepublisher");
            }
        });
        instaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openCustomTab(getContext(), "https://www.instagram.com/samplepublisher/?hl=en");
            }
        });
        tumblrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openCustomTab(getContext(), "https://samplepublisher.tumblr.com/");
            }
        });


    return view;
    }
    /**
     * Has no methods, so a host satisfies it just by declaring it.
     */
    public interface  ShareListener{}
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is the only check made on the host; a host of another type fails here, at
            // attach time.
            listener = (ShareListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the context's string so the failing host is named in the error.
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");

        }
    }
}
