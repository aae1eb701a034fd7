/*
 * Shows a fixed set of feature tiles in a RecyclerView and opens the matching screen when one is
 * tapped. Each string in the feature list is matched, ignoring case, against four known keys. The
 * match chooses the icon and label at bind time and the activity and extras at click time, so the
 * two if-chains must stay in step when a feature is added.
 */
package com.seltavik.ld.dict.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.activity.EventsForAllActivity;
import com.seltavik.ld.dict.activity.PeopleGridActivity;
import com.seltavik.ld.dict.activity.TopicsListActivity;
import com.seltavik.ld.dict.civil.R;

import java.util.ArrayList;

public class UspFeaturesAdapter extends Adapter<ViewHolder> {

	private Context context;
	private ArrayList<String> features;
	private LayoutInflater inflater;
	
	public UspFeaturesAdapter(Context context, ArrayList<String> features) {
		this.context = context;
		this.features = features;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemCount() {
		return features.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		UspFeatureViewHolder uspFeatureHolder = (UspFeatureViewHolder) holder;
		final String feature = features.get(position);
		// A null or unrecognised feature sets neither icon nor label, so the row keeps whatever
		// the inflated or recycled view already shows.
		if(feature!=null && feature.equalsIgnoreCase("People")) {
			uspFeatureHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.people));
			uspFeatureHolder.nameText.setText(context.getResources().getString(R.string.people_name_to_show));
		} else if (feature!=null && feature.equalsIgnoreCase("Experiment")) {
			uspFeatureHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.experiment));
			uspFeatureHolder.nameText.setText(context.getResources().getString(R.string.experiment_name_to_show));
		} else if (feature!=null && feature.equalsIgnoreCase("event")) {
			uspFeatureHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.event));
			uspFeatureHolder.nameText.setText(context.getResources().getString(R.string.event_name_to_show));
		} 
		else if (feature!=null && feature.equalsIgnoreCase("invention")) {
			uspFeatureHolder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.invention));
			uspFeatureHolder.nameText.setText(context.getResources().getString(R.string.invention_name_to_show));
		}
		// The listener captures this row's feature string, so a recycled holder gets a fresh
		// listener for its new feature on every bind.
		uspFeatureHolder.itemView.setOnClickListener(new OnClickListener() { 
		
			
			@Override
			public void onClick(View v) {
				if(feature!=null && feature.equalsIgnoreCase("People")) {
					// People opens a grid screen and passes the raw feature string, the localised
					// title and the page the user came from.
					Intent intent = new Intent(context, PeopleGridActivity.class);
					intent.putExtra("data_set_name_usp_list", feature);
					intent.putExtra("topics_list_title", context.getResources().getString(R.string.people_name_to_show));
					intent.putExtra("fromPage", "Usp features Page");
					context.startActivity(intent);
				}
				else if(feature!=null && feature.equalsIgnoreCase("Experiment")) {
					// Experiment and invention both open the topics list and differ only in the
					// title shown and the data set name passed.
					Intent intent = new Intent(context, TopicsListActivity.class);
					intent.putExtra("topics_list_title", context.getResources().getString(R.string.experiment_name_to_show));
					intent.putExtra("data_set_name_usp_list", feature);
					intent.putExtra("fromPage", "Usp features Page");
					context.startActivity(intent);
				}
				else if(feature!=null && feature.equalsIgnoreCase("event")) {
					// Events opens its screen with no extras.
					Intent intent = new Intent(context, EventsForAllActivity.class);
					context.startActivity(intent);
				}
				else if(feature!=null && feature.equalsIgnoreCase("invention")) {
					Intent intent = new Intent(context, TopicsListActivity.class);
					intent.putExtra("topics_list_title", context.getResources().getString(R.string.invention_name_to_show));
					intent.putExtra("data_set_name_usp_list", feature);
					intent.putExtra("fromPage", "Usp features Page");
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent without attaching keeps the layout params declared on the
		// row's root.
		View root = inflater.inflate(R.layout.usp_feature_item, parent, false);
		return new UspFeatureViewHolder(root);
	}
	
	public class UspFeatureViewHolder extends ViewHolder {
		
		public TextView nameText;
		public ImageView iconView;
		
		public UspFeatureViewHolder(View root) {
			super(root);
			// The views are looked up once here, so binding only has to fill them in.
			nameText = (TextView) root.findViewById(R.id.feature_name);
			iconView = (ImageView) root.findViewById(R.id.feature_icon);
		}
	}

}
