package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.os.Bundle;

import com.seltavik.ld.dict.civil.R;

/**
 * The marvels tile of the feature selection; it opens the grid of the People dataset and closes
 * itself.
 */
public class CivilMarvelGridViewListActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PeopleGridActivity.class);
        intent.putExtra("data_set_name_usp_list", "People");
        intent.putExtra("topics_list_title", getString(R.string.people_name_to_show));
        // fromPage is a fixed label that names this entry point to the grid.
        intent.putExtra("fromPage", "Feature Selection Page");
        startActivity(intent);
        // Closed at once, so going back from the grid skips this screen.
        finish();
    }
}
