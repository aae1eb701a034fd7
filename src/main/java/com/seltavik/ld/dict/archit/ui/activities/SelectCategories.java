/*
 * Shows a checklist of categories from CategoriesViewModel and saves the names of the checked ones
 * to CategoryStore. onCreate reads the intent extras, builds the view model, binding and adapter
 * over a new list of the view model's current categories, then restoreSelectedState flips the
 * items named in the stored selection. That list of Category objects is shared by the adapter, the
 * select-all toggle and the save task, which change items in place and then refresh the adapter.
 * Saving runs in an AsyncTask that stores the trimmed names of checked items, then closes the
 * page, or shows a toast if nothing was checked.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.seltavik.ld.dict.adapter.CheckListAdapter;

import com.seltavik.ld.dict.activity.ActionBarImplementation;

import com.seltavik.ld.dict.databinding.ActivitySelectCategoriesBinding;

import callbacks.SelectAllListener;

import factory.ViewModelFactory;

import helpers.CategoryStore;

import java.util.ArrayList;
import java.util.List;

import com.seltavik.ld.dict.model.Category;

import com.seltavik.ld.dict.civil.R;

import viewmodel.CategoriesViewModel;

/**
 * Lets the user select categories and saves the selection.
 *
 * @property categoryItems : category item array list use to show category items on list
 * @property adapter : adapter of the category list
 */
public class SelectCategories extends ActionBarImplementation implements SelectAllListener {

    /**
     * This list is built in setupViewModel and given to the adapter, so every method that changes
     * its items must refresh the adapter afterwards.
     */
    private ArrayList categoryItems;

    private CheckListAdapter adapter;
    /**
     * Filled by the save task on its background thread and read again in onSaveComplete on the UI
     * thread.
     */
    private ArrayList selectedCategories;

    private ActivitySelectCategoriesBinding binding;

    /**
     * Created in onPreExecute and dismissed in onSaveComplete.
     */
    private ProgressDialog progressDialog;

    private CategoriesViewModel viewModel;

    /**
     * Tracks whether the select-all button is lit, and decides which way toggleSelectAll goes
     * next.
     */
    private boolean allSelected = false;

    private void readIntentExtras() {

        // To know from which page / activity you navigate here
        String fromPage = getIntent().getStringExtra("fromPage");

    }

    private void setAllItemsChecked(boolean checked) {

        // Each item's flag is set first, then the list is redrawn once.
        for (int i = 0; i < categoryItems.size(); i++) {
            Category data = (Category) categoryItems.get(i);
            data.setChecked(checked);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Observe changes in categories
     */
    private void observeCategories(CategoriesViewModel viewModel) {

        // The observer only passes non-null emissions back to the view model; it does not change
        // categoryItems or the adapter directly.
        viewModel.getCategories().observe(this, categories -> pushCategories(viewModel, categories));
    }

    /**
     * Toggle the items that are in the stored selection and update the select-all state
     */
    private void restoreSelectedState() {

        ArrayList selectedCategories = CategoryStore.getInstance().getSelectedCategories();

        for (int i = 0; i < categoryItems.size(); i++) {

            Category item = (Category) categoryItems.get(i);

            // Matching items are flipped, not set, so an item that was already checked becomes
            // unchecked. For example, with three unchecked items and two stored names, two become
            // checked and the button stays white; with all three names stored, the last match
            // turns the button accent.
            if (selectedCategories.contains(item.getName())) {

                // The flag is reset before each recheck, so it ends up true only if every item is
                // checked after this match.
                allSelected = false;
                binding.selectAllButton.setBackgroundResource(R.drawable.circle_white);

                if (item.isChecked())
                    item.setChecked(false);
                else item.setChecked(true);

                Boolean isAllSelected = true;

                for (int j = 0; j < categoryItems.size(); j++) {
                    Category data = (Category) categoryItems.get(j);
                    // The flag can only go from true to false here, since it is assigned a false
                    // value.
                    if (!data.isChecked())
                        isAllSelected = data.isChecked();

                }

                if (isAllSelected) {
                    allSelected = true;
                    binding.selectAllButton.setBackgroundResource(R.drawable.circle_accent);
                }

                adapter.refresh();
            }
        }
    }

    /**
     * Setup view model
     */
    private void setupViewModel() {

        ViewModelFactory factory = new ViewModelFactory(getApplication(), this);
        viewModel = ViewModelProviders.of(this, factory).get(CategoriesViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_categories);

        // The view model must be initialized before getValue is read, because the list copy needs
        // a non-null value.
        viewModel.initialize(this);
        categoryItems = new ArrayList(viewModel.getCategories().getValue());
        adapter = new CheckListAdapter(this, categoryItems, false);
        ((ListView) findViewById(R.id.category_list)).setAdapter(adapter);

        observeCategories(viewModel);

        binding.saveButton.setOnClickListener(this::onSaveClicked);
    }

    private void onSaveClicked(View view) {

        new SaveCategoriesTask().execute();
    }

    private static void pushCategories(CategoriesViewModel viewModel, List categories) {

        // Null emissions are ignored.
        if (categories != null)
            viewModel.setCategories(categories);

    }


    /**
     * Save selected categories in background thread
     */
    class SaveCategoriesTask extends AsyncTask<Void, String, String> {

        protected String saveSelectedCategories(Void... params) {

            // Runs on the background thread. The list is rebuilt on every save, and an empty
            // selection is not stored, so the previously saved categories stay in CategoryStore.
            selectedCategories = new ArrayList();

            for (int i = 0; i < categoryItems.size(); i++) {
                Category data = (Category) categoryItems.get(i);
                boolean isChecked = data.isChecked();
                if (isChecked) {
                    selectedCategories.add(data.getName().trim());
                }
            }

            if (selectedCategories.size() > 0) {

                CategoryStore.getInstance().saveCategories(selectedCategories);

            }

            // The result is always null, and onSaveComplete ignores it.
            return null;
        }

        protected void onSaveComplete(String value) {
            progressDialog.dismiss();
            // With nothing checked, the page stays open and a centered toast asks for a choice.
            if (selectedCategories.size() > 0) {
                finish();

            } else {
                Toast toast = Toast.makeText(getApplicationContext(), getResources()
                        .getString(R.string.no_category_selected), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            // Does the work off the UI thread, while onPostExecute hands the result back on the UI
            // thread.
            return saveSelectedCategories(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onSaveComplete(result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog can be closed with back but not by touching outside it; closing it does
            // not stop the task, since no cancel listener is attached.
            progressDialog = ProgressDialog.show(SelectCategories.this, null,
                    getText(R.string.progress_message), true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            super.onPreExecute();
        }
    }


    @Override
    public void onBackPressed() {
        // Only calls the default behavior, so leaving this way saves nothing.
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setupViewModel must run before restoreSelectedState, which needs categoryItems, the
        // adapter and the binding.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        setupViewModel();
        restoreSelectedState();

    }


    @Override
    public void toggleSelectAll() {
        // Flips the flag and applies it to every item. For example, after a partial restore leaves
        // the flag false, one press checks all items and lights the button.
        if (allSelected) {
            allSelected = false;
            setAllItemsChecked(false);
        } else {
            allSelected = true;
            setAllItemsChecked(true);
        }

        if (allSelected)
            binding.selectAllButton.setBackgroundResource(R.drawable.circle_accent);
        else
            binding.selectAllButton.setBackgroundResource(R.drawable.circle_white);
    }
}
