/*
 * Lets the user pick word categories, a quiz, a quiz type and a question count, then loads
 * matching word IDs off the main thread and opens the chosen quiz activity. initViews fills the
 * category list (minus one "quotes" category), selects every category and restores the saved
 * count, and onResume offers the quiz-name dialog. A start tap collects the selected category
 * names and runs QuizWordsLoadTask, which writes quizWordIds in the background. Back on the main
 * thread it launches the quiz, asks whether to accept fewer questions, or reports that none were
 * found. Launching goes through launchQuizOrShowAd, which may put an interstitial first and leave
 * onAdFinished to start the quiz; a launch counter in Prefs decides when ads are preloaded and
 * shown.
 */
package com.seltavik.ld.dict.archit.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.FeatureQuizActivity;
import com.seltavik.ld.dict.activity.FillTheBlankMultipleAttemptsQuizActivity;
import com.seltavik.ld.dict.activity.GuessTheTermMultipleAttemptsQuizActivity;
import com.seltavik.ld.dict.activity.GuessTheTermQuiz;
import com.seltavik.ld.dict.activity.IdentifyNameFromImageQuizActivity;
import com.seltavik.ld.dict.activity.OddOneOutQuizActivity;

import viewmodel.QuizViewModel;

import com.seltavik.ld.dict.data.AppUtils;
import data.QuizRepository;
import data.WordRepository;

import com.seltavik.ld.dict.databinding.SelectCategoryForQuizBinding;

import java.util.ArrayList;
import java.util.HashMap;

import com.seltavik.ld.dict.civil.R;

import com.seltavik.ld.dict.adapter.QuizSelectionAdapter;
import com.seltavik.ld.dict.adapter.CheckListAdapter;

import support.Analytics;
import callbacks.AdCallback;
import com.seltavik.ld.dict.model.Category;
import storage.Prefs;

/**
 * Implements AdCallback so that onAdFinished can start a quiz that launchQuizOrShowAd held back
 * behind an interstitial.
 */
public class SelectCategoryForQuizActivity extends ActionBarImplementation implements AdCallback {

    private SelectCategoryForQuizBinding binding;
    private ProgressDialog progressDialog;
    /**
     * The running load task, kept so the progress dialog's cancel listener can cancel it.
     */
    private QuizWordsLoadTask loadTask = null;
    /**
     * Category objects whose own selected flag is the only record of which categories the user
     * ticked.
     */
    private ArrayList categoryItems;
    private ArrayList quizNames;
    private CheckListAdapter categoryAdapter;
    private AlertDialog categoryDialog;
    /**
     * Question count for the next launch, stored by launchQuizOrShowAd so that onAdFinished can
     * start the quiz with it after an ad.
     */
    private int numberOfQuestions;
    /**
     * Seek bar value used to size the word query; 5 unless Prefs holds a saved count of zero or
     * more.
     */
    private int questionCount = 5;
    private String selectedQuizName = null;
    private String selectedQuizType = null;
    /**
     * Mirrors the select-all checkbox icon; starts false so the toggleSelectAll call at the end of
     * initViews selects every category.
     */
    private boolean allCategoriesSelected = false;
    /**
     * Written by the background task and read on the main thread afterwards, in onLoadFinished and
     * startQuizActivity.
     */
    private ArrayList quizWordIds = new ArrayList();
    /**
     * Guards onResume so it does not open a second quiz-name dialog while one is up; cleared on
     * cancel or on selection.
     */
    private boolean quizNameDialogShowing = false;
    private ArrayList quizTypeNames;
    /**
     * Trimmed names of the selected categories, rebuilt on each start tap except for the
     * "Nutrition knowledge" quiz, which keeps whatever the previous tap left (null if none).
     */
    ArrayList selectedCategoryNames;

    private void trackPageView() {
        // Analytics failures are only printed, so a logging error never stops the activity from
        // starting.
        try {
            Analytics.getInstance(this).logScreen("Select Quiz Cat Page");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Flips the select-all state, applies it to every category, then sets the icon to match the
     * new state.
     */
    private void toggleSelectAll() {
        if (allCategoriesSelected) {
            allCategoriesSelected = false;
            setAllCategoriesChecked(false);
        } else {
            allCategoriesSelected = true;
            setAllCategoriesChecked(true);
        }
        if (allCategoriesSelected) {
            binding.selectAllIcon.setBackground(AppCompatResources.getDrawable(this,
                    R.drawable.checkbox_checked));
        } else {
            binding.selectAllIcon.setBackground(AppCompatResources.getDrawable(this,
                    R.drawable.checkbox_unchecked));
        }
    }

    private void setAllCategoriesChecked(boolean checked) {
        for (int i = 0; i < categoryItems.size(); i++) {
            Category item = (Category) categoryItems.get(i);
            item.setSelected(checked);
        }
        // notifyDataSetChanged redraws the list so the new checkmarks appear.
        categoryAdapter.notifyDataSetChanged();
    }

    private void showQuizNameDialog() {
        // With one quiz name or fewer there is nothing to choose, and selectedQuizName keeps the
        // first entry set in initViews.
        if (quizNames.size() > 1) {
            quizNameDialogShowing = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setOnCancelListener(this::onQuizNameDialogCancel);

            TextView titleView = new TextView(this);
            titleView.setText(R.string.choose_quiz);
            titleView.setPadding(10, 10, 10, 10);
            titleView.setGravity(Gravity.CENTER);
            titleView.setBackgroundColor(getResources().getColor(R.color.dialog_title_background));
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(20);
            builder.setCustomTitle(titleView);

            // The adapter receives the current selection, so a reopened dialog starts from the
            // last chosen quiz.
            QuizSelectionAdapter adapter = new QuizSelectionAdapter(this,
                    quizNames, selectedQuizName);
            builder.setAdapter(adapter, (dialog, which) -> onQuizNameSelected(dialog, which));
            // A tap on a row picks the quiz name; cancelling keeps the previous choice, and either
            // way the showing flag is cleared so the next onResume offers the dialog again.
            categoryDialog = builder.create();
            categoryDialog.show();
        }
    }

    private void incrementLaunchCount() {
        int count = Prefs.getLaunchCount(this);
        Prefs.setLaunchCount(this, count + 1);
    }

    /**
     * Counts this launch, then either starts the quiz at once or shows an interstitial and waits
     * for onAdFinished. Trace from a stored count of 0: creation makes it 1, the first launch 2
     * and starts the quiz, the next onResume preloads an ad because the count is at least 2, and
     * the second launch makes it 3 and tries the ad.
     */
    private void launchQuizOrShowAd(int n) {
        numberOfQuestions = n;

        int count = Prefs.getLaunchCount(getApplication());
        Prefs.setLaunchCount(getApplication(), count + 1);
        // Non-premium users get an interstitial from the third launch on; the quiz starts once the ad is done
        if (!Prefs.isPremiumUser(this)
                && Prefs.getLaunchCount(this) >= 3) {
            if (showInterstitialAd(this)) {
                // A shown ad resets the counter, so the next two launches go straight to the quiz;
                // the quiz itself starts from onAdFinished.
                Prefs.setLaunchCount(this, 0);
            } else {
                // If no ad could be shown the quiz starts immediately and the counter is not
                // reset, so every later launch tries the ad again.
                startQuizActivity(n);
            }
        } else {
            startQuizActivity(n);
        }
    }

    private void initViews() {
        final QuizViewModel viewModel = new ViewModelProvider(this).get(QuizViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_category_for_quiz);
        setupToolbar(getString(R.string.select_category), null, null, true);

        trueFlag = false;
        loadBannerAd(this, R.id.ad_container);

        // Each creation of this screen also advances the launch counter that decides when ads
        // appear.
        incrementLaunchCount();

        // Get category items
        categoryItems = WordRepository.getInstance().getCategories();
        // Only the first category named "quotes" (any case) is removed; the break ends the loop
        // right after the removal, so the shifted indices are never read.
        for (int i = 0; i < categoryItems.size(); i++) {
            final Category item = (Category) categoryItems.get(i);
            if (item.getName().equalsIgnoreCase("quotes")) {
                categoryItems.remove(i);
                break;
            }
        }
        quizNames = QuizRepository.getInstance().getQuizNames();
        quizTypeNames = new ArrayList();
        quizTypeNames.add(getString(R.string.multiple_attempts));
        quizTypeNames.add(getString(R.string.knockout));
        // Assumes the repository returns at least one quiz name; the first one is the default
        // until the dialog picks another.
        selectedQuizName = (String) quizNames.get(0);
        // Defaults to multiple attempts, matching the first entry added to quizTypeNames.
        selectedQuizType = (String) quizTypeNames.get(0);

        // Category adapter
        categoryAdapter = new CheckListAdapter(this,
                categoryItems, false);
        binding.categoryList.setAdapter(categoryAdapter);

        // A negative saved count means none is stored, so the default of 5 is shown; otherwise the
        // saved count replaces it.
        if (Prefs.getSavedQuestionCount(this) < 0) {
            binding.questionCountText.setText(" " + questionCount);
            binding.questionCountSeekBar.setProgress(questionCount);
        } else {
            questionCount = Prefs.getSavedQuestionCount(this);
            binding.questionCountText.setText(" " + questionCount);
            binding.questionCountSeekBar.setProgress(questionCount);
        }

        // IDs other than the two radio buttons leave selectedQuizType unchanged.
        binding.quizTypeGroup.setOnCheckedChangeListener((radioGroup, i)
                -> onQuizTypeChanged(radioGroup, i));

        binding.selectAllLayout.setOnClickListener(view -> onSelectAllClicked(view));

        binding.categoryList.setOnItemClickListener((adapterView, view, i, l)
                -> onCategoryItemClick(adapterView, view, i, l));

        // The listener is attached after setProgress above, so only later moves of the seek bar
        // update questionCount through it.
        binding.questionCountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresNo, boolean isfromuser) {
                questionCount = progresNo;
                // A count of zero hides the start button (INVISIBLE keeps its space in the
                // layout), so no quiz can be requested with no questions.
                if (questionCount == 0) {
                    binding.startButton.setVisibility(View.INVISIBLE);
                } else {
                    binding.startButton.setVisibility(View.VISIBLE);
                }
                binding.questionCountText.setText(" " + questionCount);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.startButton.setOnClickListener(view -> onStartButtonClick(view));

        // On the first call allCategoriesSelected is false, so every category begins selected and
        // the icon shows as checked.
        toggleSelectAll();
    }

    private void onQuizTypeChanged(RadioGroup group, int i) {
        if (i == R.id.radioKnockout) {
            selectedQuizType = getString(R.string.knockout);
        } else if (i == R.id.radioMultiple) {
            selectedQuizType = getString(R.string.multiple_attempts);
        }
    }

    private void onSelectAllClicked(View view) {
        toggleSelectAll();
    }

    private void onCategoryItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Category item = (Category) categoryItems.get(i);
        // Any single tap first clears select-all; the scan below turns it back on only if this tap
        // completed the set.
        allCategoriesSelected = false;
        binding.selectAllIcon.setBackground(AppCompatResources.getDrawable(this,
                R.drawable.checkbox_unchecked));
        if (item.isSelected()) {
            item.setSelected(false);
        } else {
            item.setSelected(true);
        }

        Boolean allCategoryFlag = true;

        // The flag ends false as soon as any category is unselected. Example: with three
        // categories and the third unticked it ends false; ticking the third leaves it true.
        for (int j = 0; j < categoryItems.size(); j++) {
            final Category cat_item = (Category) categoryItems.get(j);
            if (!cat_item.isSelected()) {
                allCategoryFlag = cat_item.isSelected();
            }
        }

        if (allCategoryFlag) {
            allCategoriesSelected = true;
            binding.selectAllIcon.setBackground(AppCompatResources.getDrawable(this,
                    R.drawable.checkbox_checked));
        }

        categoryAdapter.refresh();
    }

    private void enableStartButton() {
        binding.startButton.setEnabled(true);
    }

    private void onStartButtonClick(View view) {
        // The button is disabled for 1200 ms so a quick double tap cannot start two load tasks.
        binding.startButton.setEnabled(false);
        new Handler().postDelayed(() -> enableStartButton(), 1200);

        // This quiz name skips category collection and the empty-selection check and goes straight
        // to loading.
        if (selectedQuizName.equalsIgnoreCase("Nutrition knowledge")) {
            loadTask = new QuizWordsLoadTask();
            loadTask.execute();
            return;
        }
        selectedCategoryNames = new ArrayList();
        for (int i = 0; i < categoryItems.size(); i++) {
            Category item = (Category) categoryItems.get(i);
            if (item.isSelected()) {
                selectedCategoryNames.add(item.getName().trim());
            }
        }
        if (selectedCategoryNames.size() > 0) {
            // One analytics event is logged per selected category, each carrying the quiz name.
            for (int i = 0; i < selectedCategoryNames.size(); i++) {
                HashMap<String, String> flurryParams = new HashMap<>();
                flurryParams.put("Quiz Category", (String) selectedCategoryNames.get(i));
                Analytics.getInstance(this)
                        .logEvent("quiz_behaviour", "Selected Quiz", selectedQuizName);
            }
            loadTask = new QuizWordsLoadTask();
            loadTask.execute();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.select_one_category),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void onQuizNameDialogCancel(DialogInterface dialogInterface) {
        quizNameDialogShowing = false;
    }

    private void onQuizNameSelected(DialogInterface dialog, int i) {
        // which is the row index in quizNames, the list the selection adapter was built from.
        selectedQuizName = (String) quizNames.get(i);
        quizNameDialogShowing = false;
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackPageView();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume with no dialog showing opens it again, including on return from a finished
        // quiz.
        if (!quizNameDialogShowing) {
            showQuizNameDialog();
        }

        System.out.println("onResume call of SelectCategoryForQuizActivity.");

        // Premium users never get interstitials; others preload one once the launch counter
        // reaches 2 and a network is available, ahead of the count of 3 at which
        // launchQuizOrShowAd tries to show it.
        if (!Prefs.isPremiumUser(
                this)) {
            if (AppUtils.isNetworkAvailable(this) && Prefs.getLaunchCount(this) >= 2) {
                loadInterstitialAd();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // Launch appropriate quiz activity
    public void startQuizActivity(int n) {
        // The quiz name is matched case-insensitively against string resources; a name that
        // matches no branch starts nothing.
        if (selectedQuizName.equalsIgnoreCase(getString(R.string.fill_in_the_blank))) {
            Intent objIntent = new Intent(this, FillTheBlankMultipleAttemptsQuizActivity.class);
            objIntent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
            objIntent.putExtra("number_of_qus", n);
            objIntent.putExtra("quizName", selectedQuizName);
            objIntent.putExtra("quizType", selectedQuizType);
            objIntent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
            startActivity(objIntent);
        } else if (selectedQuizName.equalsIgnoreCase(getString(R.string.guess_the_term))) {
            Intent objIntent;
            // Only guess the term has separate activities for knockout and multiple attempts; the
            // other quizzes just receive the type as an extra.
            if (selectedQuizType.equalsIgnoreCase(getString(R.string.knockout))) {
                System.out.println("game in knockout GuessTheTermQuiz");
                objIntent = new Intent(this, GuessTheTermQuiz.class);
            } else {
                System.out.println("game in GuessTheTermMultipleAttemptsQuizActivity");
                objIntent = new Intent(this, GuessTheTermMultipleAttemptsQuizActivity.class);
            }
            objIntent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
            objIntent.putExtra("number_of_qus", n);
            objIntent.putExtra("quizName", selectedQuizName);
            objIntent.putExtra("quizType", selectedQuizType);
            objIntent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
            startActivity(objIntent);
        } else if (selectedQuizName.equalsIgnoreCase(getString(R.string.identify_from_image))) {
            // The image and odd-one-out quizzes start only when AppUtils.checkNetwork passes.
            if (AppUtils.checkNetwork(this, true, null)) {
                Intent objIntent = new Intent(this, IdentifyNameFromImageQuizActivity.class);
                objIntent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
                objIntent.putExtra("number_of_qus", n);
                objIntent.putExtra("quizName", selectedQuizName);
                objIntent.putExtra("quizType", selectedQuizType);
                objIntent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
                startActivity(objIntent);
            }
        } else if (selectedQuizName.equalsIgnoreCase(getString(R.string.odd_one_out))) {
            if (AppUtils.checkNetwork(this, true, null)) {
                Intent objIntent = new Intent(this, OddOneOutQuizActivity.class);
                objIntent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
                objIntent.putExtra("number_of_qus", n);
                objIntent.putExtra("quizName", selectedQuizName);
                objIntent.putExtra("quizType", selectedQuizType);
                objIntent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
                startActivity(objIntent);
            }
        } else if (selectedQuizName.equalsIgnoreCase(getString(R.string.feature_quiz))) {
            // The feature quiz is the only one launched without a quizType extra.
            Intent objIntent = new Intent(this, FeatureQuizActivity.class);
            objIntent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
            objIntent.putExtra("number_of_qus", n);
            objIntent.putExtra("quizName", selectedQuizName);
            objIntent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
            startActivity(objIntent);
        }
        // These events are logged whichever branch ran, even when no activity was started.
        Analytics.getInstance(this)
                .logEvent("quiz_behaviour", "Selected Quiz", selectedQuizName);
        Analytics.getInstance(this)
                .logEvent("quiz_behaviour", "Selected quiz type", selectedQuizType);
    }

    @Override
    public void onAdFinished(boolean finished) {
        // A false result leaves the user on this screen with no quiz started.
        if (finished) {
            startQuizActivity(numberOfQuestions);
        }
    }

    private class QuizWordsLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // The indeterminate dialog can be cancelled with back but not by touching outside it;
            // cancelling cancels the task.
            progressDialog = ProgressDialog.show(
                    SelectCategoryForQuizActivity.this, null, getText(R.string.loading), true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(dialog -> onLoadCancelled(dialog));
            super.onPreExecute();
        }

        /**
         * Runs on the background thread and writes quizWordIds for onLoadFinished to read. Fill in
         * the blank uses its own query. A quiz name matching no branch leaves quizWordIds at its
         * previous value, empty before the first load.
         */
        protected Void loadQuizWords(Void... voids) {
            if (selectedQuizName.equalsIgnoreCase(getString(R.string.fill_in_the_blank))) {
                quizWordIds = WordRepository
                        .getInstance().getFillInTheBlankWordIds(
                                selectedCategoryNames,
                                questionCount);
            } else if (selectedQuizName.equalsIgnoreCase(getString(R.string.guess_the_term))) {
                quizWordIds = WordRepository
                        .getInstance().getQuizWordIds(
                                selectedCategoryNames,
                                questionCount);
            } else if (selectedQuizName.equalsIgnoreCase(getString(R.string.identify_from_image))) {
                quizWordIds = WordRepository
                        .getInstance().getQuizWordIds(
                                selectedCategoryNames,
                                questionCount);
            } else if (selectedQuizName.equalsIgnoreCase(getString(R.string.odd_one_out))) {
                quizWordIds = WordRepository
                        .getInstance().getQuizWordIds(
                                selectedCategoryNames,
                                questionCount);
            } else if (selectedQuizName.equalsIgnoreCase("Choose the right answer")) {
                // This branch compares with a literal name rather than a string resource and uses
                // the same query as the branches above.
                quizWordIds = WordRepository
                        .getInstance().getQuizWordIds(
                                selectedCategoryNames,
                                questionCount);
            }
            return null;
        }

        private void onLoadCancelled(DialogInterface dialogInterface) {
            // AsyncTask.cancel(true) interrupts the background work, and a cancelled task does not
            // call onPostExecute, so no quiz is launched.
            loadTask.cancel(true);
        }

        protected void onLoadFinished(Void result) {
            progressDialog.dismiss();
            // Three outcomes: no IDs shows a toast, fewer than requested asks the user, enough
            // launches with the requested count.
            if (quizWordIds.size() > 0) {
                // Example: 10 questions requested and 6 IDs found opens the dialog, and Yes
                // launches a 6-question quiz.
                if (quizWordIds.size() < questionCount) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            SelectCategoryForQuizActivity.this);
                    // Not cancellable, so the dialog closes only through Yes or No.
                    builder.setCancelable(false);

                    TextView titleView = new TextView(SelectCategoryForQuizActivity.this);
                    titleView.setText(R.string.fewer_questions_title);
                    titleView.setBackgroundColor(getResources().getColor(R.color.dialog_title_background));
                    titleView.setPadding(10, 10, 10, 10);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setTextColor(Color.WHITE);
                    titleView.setTextSize(20);
                    builder.setCustomTitle(titleView);
                    builder.setMessage(R.string.fewer_questions_message);
                    builder.setPositiveButton("Yes", (dialog, which) -> onConfirmFewerWords(dialog, which));
                    builder.setNegativeButton("No", (dialog, which) -> onDismissDialog(dialog, which));

                    Dialog dialog = builder.show();
                    // The button and message views exist only once the dialog is shown, so they
                    // are looked up after builder.show().
                    Button yesButton = dialog.findViewById(android.R.id.button1);
                    // A null transformation method shows the button text exactly as given instead
                    // of the theme's transformed form.
                    yesButton.setTransformationMethod(null);
                    Button noButton = dialog.findViewById(android.R.id.button2);
                    noButton.setTransformationMethod(null);
                    TextView messageText = dialog.findViewById(android.R.id.message);
                    messageText.setGravity(Gravity.CENTER);
                    dialog.show();
                } else {
                    launchQuizOrShowAd(questionCount);
                }
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.no_questions_found),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        private void onConfirmFewerWords(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Launches with the number of IDs actually found instead of the requested count.
            launchQuizOrShowAd(quizWordIds.size());
        }

        private static void onDismissDialog(DialogInterface dialog, int which) {
            // No just closes the dialog and the user stays on this screen to change the selection.
            dialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the worker thread; the result is always null, and the data travels through
            // the quizWordIds field.
            return loadQuizWords(voids);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after a load that was not cancelled, so dialogs and activity
            // launches are allowed here.
            onLoadFinished(result);
        }
    }
}
