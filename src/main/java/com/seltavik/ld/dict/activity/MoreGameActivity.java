/*
 * Shows a list of games on a data-bound screen backed by MoreGamesViewModel. onCreate first runs
 * handleIntent, which marks a view deep link in SplashActivity.launchState, logs the screen view,
 * and sends the user to the splash screen when launchState is still 0. It then runs initViews,
 * which binds the view model, starts it and observes its games LiveData, so each non-null list it
 * emits goes back into the view model's submitList.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.seltavik.ld.dict.archit.SplashActivity;

import viewmodel.MoreGamesViewModel;

import com.seltavik.ld.dict.data.AppUtils;

import com.seltavik.ld.dict.databinding.ActivityMoreGameBinding;

import support.Analytics;

import java.util.List;

import com.seltavik.ld.dict.civil.R;

public class MoreGameActivity extends ActionBarImplementation {

    private MoreGamesViewModel viewModel;
    private ActivityMoreGameBinding binding;

    private void initViews() {
        // The view model is created first because both the binding and the observer set up in
        // observeData need it.
        viewModel =  new ViewModelProvider(this).get(MoreGamesViewModel.class);
        binding =  DataBindingUtil.setContentView(this, R.layout.activity_more_game);
        binding.setViewModel(viewModel);
        binding.recyclerView.setHasFixedSize(false);
        viewModel.init(this);
        observeData(viewModel);
        setupToolbar("More Games", null, null, true);
    }

    /**
     * Passes a non-null list of games to the view model.
     */
    private static void submitList(MoreGamesViewModel viewModel, List list) {
        if (list != null) {
            viewModel.submitList(list);
        }
    }

    /**
     * Handles deep-link intents and logs the screen view.
     */
    private void handleIntent()  {
        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();
        // Only an ACTION_VIEW intent that carries a data URI sets launchState to 1, which stops
        // the splash redirect below from firing for deep links.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            SplashActivity.launchState = 1;
        }
        try {
            Analytics.getInstance(this).trackScreen("More Games Detail Page");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.installCrashLogger();
        // A launchState of 0 sends the user to the splash screen and finishes this screen; finish
        // does not return early, so onCreate still goes on to initViews.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(this);
            finish();
        }
    }

    /**
     * Attach data observer.
     */
    private void observeData(MoreGamesViewModel viewModel) {
        // The observer is tied to this activity's lifecycle, so updates stop once the activity is
        // destroyed.
        final Observer<List> data = games -> submitList(viewModel, games);
        viewModel.getGames().observe(this, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        initViews();
        falseFlag = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
