package com.seltavik.ld.dict.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.Category;

import java.util.ArrayList;

/**
 * Simple ListView adapter over Category names; it never reuses conView, so each call inflates a
 * fresh row.
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class ItemListAdapter extends BaseAdapter {

    private ArrayList<Category> items;
    private LayoutInflater inflater;

    public ItemListAdapter(Context ctx, ArrayList<Category> list) {
        this.items = list;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the Category, so callers must index the list
        // themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View conView, ViewGroup parent) {

        View convertView = inflater.inflate(R.layout.list_item, null);
        TextView text = (TextView) convertView.findViewById(R.id.text_label);
        text.setText(items.get(position).getName());
        convertView.setBackgroundResource(R.drawable.selection_white);
        return convertView;
    }

}
