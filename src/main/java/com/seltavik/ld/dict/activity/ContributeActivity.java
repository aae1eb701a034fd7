package com.seltavik.ld.dict.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.Contribution;

/**
 * Form for a word the user wants added. The word and its description are stored in the contribution
 * table of User.db; the home screen uploads stored contributions later.
 */
public class ContributeActivity extends NavigationActivity {

    private EditText titleEdit;
    private EditText detailsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // While launchState is 0 the screen hands off to the splash and returns before any view is
        // set up.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_contribute);
        setupToolbarAndDrawer(getString(R.string.menu_contribute), null, null, true);

        titleEdit = (EditText) findViewById(R.id.contribute_title);
        detailsEdit = (EditText) findViewById(R.id.contribute_details);
        // The search or term-list text the user typed becomes the suggested word.
        String wordName = getIntent().getStringExtra("wordName");
        if (wordName != null) {
            // Trimmed, so spaces around the suggested word are not kept in the title.
            titleEdit.setText(wordName.trim());
        }

        findViewById(R.id.contribute_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = titleEdit.getText().toString().trim();
                // The title was trimmed, so a title of only spaces counts as empty and nothing is
                // stored.
                if (title.length() == 0) {
                    Toast.makeText(ContributeActivity.this, R.string.contribute_title_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The time in milliseconds is the row's date and identifies it when it is deleted
                // after upload.
                DictionaryDatabase.getInstance().insertContribution(new Contribution(title, null, null,
                        detailsEdit.getText().toString().trim(), String.valueOf(System.currentTimeMillis()),
                        getPackageName(), null));
                Toast.makeText(ContributeActivity.this, R.string.contribute_saved, Toast.LENGTH_SHORT).show();
                // The screen closes right after the row is stored. Nothing is uploaded from here.
                finish();
            }
        });
    }
}
