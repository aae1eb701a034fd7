/*
 * Shows one item of a feature dataset and pages through the ids passed by the list screen.
 * onCreate reads the ids, the start position and the dataset name from the intent, then wires the
 * previous and next buttons. Each button moves position by one and calls showItem. showItem
 * redraws the name, the image and an expandable list of the item's non-empty attributes from
 * EntityDatabase. It also enables each button only while a neighbour exists in that direction.
 */
package com.seltavik.ld.dict.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.adapter.CrossLinkAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;

import java.util.ArrayList;

/**
 * Detail of one item of a feature dataset (usp_master): its name, image and attributes in
 * usp_detail order. Previous and next page through the ids the list screen passed.
 */
public class FeatureDetailActivity extends NavigationActivity {

    /**
     * All of these are set once in onCreate; only position changes afterwards.
     */
    private ArrayList<Integer> termIds;
    private int position;
    private String dataSetName;
    private TextView nameText;
    private ImageView image;
    private ExpandableListView attributeList;
    private View previousButton, nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_feature_detail_view);
        setupBannerAd(this, R.id.adViewLayout, R.id.adView);
        setupToolbarAndDrawer(getIntent().getStringExtra("usp_detail_title"), null, null, true);

        // The list must be non-null and non-empty, and the start position must lie inside it,
        // because showItem reads from it straight away.
        termIds = getIntent().getIntegerArrayListExtra("usp_detail_term_ids");
        position = getIntent().getIntExtra("usp_detail_term_pos", 0);
        dataSetName = getIntent().getStringExtra("usp_data_set_name");
        nameText = (TextView) findViewById(R.id.feature_name);
        image = (ImageView) findViewById(R.id.feature_image);
        attributeList = (ExpandableListView) findViewById(R.id.feature_attributes);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going past either end cannot happen here: showItem disables the button at the
                // first and last positions.
                position--;
                showItem();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position++;
                showItem();
            }
        });
        showItem();
    }

    private void showItem() {
        int id = termIds.get(position);
        previousButton.setEnabled(position > 0);
        // For 3 ids at position 2, next is disabled (2 < 2 is false) and previous stays enabled.
        nextButton.setEnabled(position < termIds.size() - 1);
        nameText.setText(EntityDatabase.getInstance().getUspName(id, dataSetName));
        // An item without an image shows the default picture, not the previous item's.
        image.setImageResource(R.drawable.default_image);
        loadImage(this, "http://storage.googleapis.com/sample-images/",
                EntityDatabase.getInstance().getUspImage(id, dataSetName), image);

        // Labels and values come in the same usp_detail order; the name and image are shown above,
        // and empty values are left out.
        ArrayList<String> labels = EntityDatabase.getInstance().getUspAttributeValues(dataSetName);
        // The values are matched to the labels by index.
        ArrayList<String> values = EntityDatabase.getInstance().getUspRow(id, dataSetName);
        ArrayList<String> groups = new ArrayList<String>();
        ArrayList<String> texts = new ArrayList<String>();
        // Stopping at the shorter list keeps a row that has fewer values than there are labels
        // from running out of range.
        for (int i = 0; i < labels.size() && i < values.size(); i++) {
            String value = values.get(i);
            // Name and Image are skipped whatever their case, as are null values and values that
            // are only blank.
            if (!labels.get(i).equalsIgnoreCase("Name") && !labels.get(i).equalsIgnoreCase("Image")
                    && value != null && value.trim().length() > 0) {
                groups.add(labels.get(i));
                texts.add(value);
            }
        }
        // groups and texts stay the same length, so each label heads exactly one value.
        attributeList.setAdapter(new CrossLinkAdapter(this, groups, texts));
        // Every group is expanded, so all attributes show without a tap.
        for (int i = 0; i < groups.size(); i++) {
            attributeList.expandGroup(i);
        }
    }
}
