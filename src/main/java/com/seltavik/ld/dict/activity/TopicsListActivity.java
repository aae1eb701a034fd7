/*
 * Lists the entry names of one dataset, named by an intent extra, and opens a detail screen
 * positioned on the tapped entry. After the same splash-redirect guard used by other activities,
 * it loads the names and ids for that dataset in two separate database calls and shows the names.
 * A tap sends the whole id list and the tapped row position, so each row is taken to match the id
 * at the same index.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltavik.ld.dict.adapter.LabelListAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.EntityDatabase;

import java.util.ArrayList;

public class TopicsListActivity extends NavigationActivity {

	private ListView topicsList;
	private TextView subjectName;
	private String title;
	private Intent intent;
	private ArrayList<String> topicNames = null;
	private String dataSetName = null;
	private ArrayList<Integer> termIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		if (SplashActivity.launchState == 0) {
			AppUtils.redirectToSplash(this);
			this.finish();
			return;
		}

		setContentView(R.layout.activity_experiment_topics);
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);

		intent = getIntent();
		title = intent.getStringExtra("topics_list_title");
		// The dataset name both selects the rows here and is forwarded unchanged to the detail
		// screen.
		dataSetName = intent.getStringExtra("data_set_name_usp_list");

		setupToolbarAndDrawer(title, null, null, true);

		subjectName = (TextView) findViewById(R.id.subject_name);
		subjectName.setText(title);
		// Names and ids come from separate queries; the row position maps into termIds only while
		// both return the dataset in the same order.
		topicNames = EntityDatabase.getInstance().getNamesByDataset(dataSetName);
		termIds = EntityDatabase.getInstance().getIdsByDataset(dataSetName);
		topicsList = (ListView) findViewById(R.id.topicsList);
		topicsList.setAdapter(new LabelListAdapter(this, topicNames));

		topicsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				Intent intent = new Intent(TopicsListActivity.this, FeatureDetailActivity.class);
				intent.putExtra("fromPage", "Experiment Topic List");
				intent.putIntegerArrayListExtra("usp_detail_term_ids", termIds);
				intent.putExtra("usp_detail_term_pos", position);
				// Drops the title's last character before adding " Detail", so "Experiments"
				// becomes "Experiment Detail".
				intent.putExtra("usp_detail_title", title.substring(0, title.length()-1) + " Detail");
				intent.putExtra("usp_data_set_name", dataSetName);
				startActivity(intent);
			}
		});
	}

}
