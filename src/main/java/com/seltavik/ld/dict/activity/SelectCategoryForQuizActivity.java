/*
 * Lets the user pick quiz categories, a question count, an answer mode and a quiz type, then loads
 * random entity ids for that choice off the main thread and opens the matching quiz screen.
 * onCreate wires the category list, seek bar, radio group and quiz button, which all read and
 * write shared fields such as categories, questionCount, quizType and answerMode. A tap on the
 * quiz button runs QuizLoadTask, whose onPostExecute checks how many ids came back and hands over
 * to launchQuizWithAd. That method either calls startQuiz at once or shows an interstitial and
 * leaves startQuiz to onAdClosed. The quiz type dialog is opened from onResume and its pick is
 * kept in quizType.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.adapter.CheckListAdapter;
import com.seltavik.ld.dict.adapter.QuizSelectionAdapter;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.listener.AdClosedListener;
import com.seltavik.ld.dict.model.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements AdClosedListener so the interstitial shown by launchQuizWithAd can hand control back
 * through onAdClosed, which then starts the quiz.
 */
@SuppressLint("DefaultLocale")
public class SelectCategoryForQuizActivity extends NavigationActivity implements AdClosedListener {

    private Button disableOptionsButton;
    private ArrayList<String> quizTypes, answerModes;

    private ListView categoryListView;
    private SeekBar questionSeekBar;
    private RadioGroup answerModeGroup;
    private RelativeLayout selectAllLayout;
    private TextView questionCountText, quizButton, labelText;
    private ImageView selectAllCheckImage;
    /**
     * Starts at 5 and is replaced in onCreate by the stored "ques" value when that value is zero
     * or more. After that the seek bar's progress overwrites it, and it is both the count
     * requested from the database and the count passed on.
     */
    private int questionCount = 5;
    /**
     * Kept in a field so the progress dialog's cancel listener can reach and cancel the running
     * task.
     */
    private SelectCategoryForQuizActivity.QuizLoadTask quizLoadTask = null;
    private ArrayList<Category> categories;
    /**
     * True only while every category is selected; it decides both the tick image and which way
     * toggleSelectAll flips the selection.
     */
    private boolean allSelected = false;
    private String quizType, answerMode;
    private String fromPage;
    /**
     * Trimmed names of the selected categories, rebuilt on each quiz button tap outside the
     * nutrition path, then read by the background task and passed to every quiz screen.
     */
    ArrayList<String> selectedCategoryNames;
    /**
     * Written by doInBackground and then read by onPostExecute and startQuiz on the main thread,
     * so it holds the ids of the latest load.
     */
    private ArrayList<Integer> quizWordIds;
    private ProgressDialog progressDialog;
    private AlertDialog quizTypeDialog;
    /**
     * Guards onResume from opening a second quiz type dialog while one is already up; it is
     * cleared when the dialog is cancelled or a type is picked.
     */
    private boolean quizTypeDialogShown = false;
    private CheckListAdapter categoryAdapter;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * Question count held for onAdClosed, which can start the quiz later than launchQuizWithAd runs.
     */
    private int pendingQuestionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_category_for_quiz);

        setupToolbarAndDrawer(getString(R.string.select_quiz_categories_text), null, null, true);
        flagT = false;
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        categoryListView = (ListView) this.findViewById(R.id.quizcategorylistview);
        questionSeekBar = (SeekBar) this.findViewById(R.id.quizseekbar);
        quizButton = (TextView) this.findViewById(R.id.quizme);
        selectAllLayout = (RelativeLayout) this.findViewById(R.id.select_all);
        labelText = (TextView) this.findViewById(R.id.label);
        labelText.setTextColor(getResources().getColor(R.color.textColor));
        labelText.setTypeface(labelText.getTypeface(), Typeface.BOLD);
        selectAllCheckImage = (ImageView) this.findViewById(R.id.chkboximg);
        disableOptionsButton = (Button) this.findViewById(R.id.disable_options);
        disableOptionsButton.setVisibility(View.INVISIBLE);
        setupBannerAd(this, R.id.adViewLayout, com.seltavik.ld.dict.civil.R.id.adView);
        answerModeGroup = (RadioGroup) this.findViewById(R.id.radioGroup1);

        Intent intent = getIntent();
        fromPage = intent.getStringExtra("fromPage");
        // An absent extra becomes an empty string rather than null.
        if (fromPage == null)
            fromPage = "";

        questionCountText = (TextView) this.findViewById(R.id.ques_numbers);

        categories = EntityDatabase.getInstance().getCategories();

        // Removes only the first category whose name matches "quotes" regardless of case, so it
        // cannot be picked for a quiz; the break right after the removal keeps the shifted indexes
        // from being visited.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getName().equalsIgnoreCase("quotes")) {
                categories.remove(i);
                break;
            }
        }

        quizTypes = DictionaryDatabase.getInstance().getQuizTypeNames();

        answerModes = new ArrayList<String>();
        answerModes.add(getString(R.string.multiple_answer));
        answerModes.add(getString(R.string.knockout));

        // Needs getQuizTypeNames to return at least one name; the first one stays the quiz type
        // until the dialog changes it, and multiple answer is the default mode.
        quizType = quizTypes.get(0);
        answerMode = answerModes.get(0);

        categoryAdapter = new CheckListAdapter(this, categories, false);
        categoryListView.setAdapter(categoryAdapter);

        // A missing preference reads as -1 and keeps the default 5; a stored 10 shows " 10" and
        // moves the seek bar to 10. The seek bar listener is attached further down, so this
        // setProgress does not reach onProgressChanged.
        if (prefs.getInt("ques",-1) < 0) {
            questionCountText.setText(" " + questionCount);
            questionSeekBar.setProgress(questionCount);
        } else {
            questionCount = prefs.getInt("ques",-1);
            questionCountText.setText(" " + questionCount);
            questionSeekBar.setProgress(questionCount);
        }

        answerModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // answerMode holds the resource text itself, because startQuiz later compares it
                // with the knockout string to choose the quiz screen.
                switch (checkedId) {
                    case com.seltavik.ld.dict.civil.R.id.radioMultiple:
                        answerMode = getString(R.string.multiple_answer);
                        break;
                    case com.seltavik.ld.dict.civil.R.id.radioKnockout:
                        answerMode = getString(R.string.knockout);

                        break;
                }
            }

        });

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelectAll();
            }
        });

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes categories directly, so the adapter rows must keep
                // the same order as this list.
                Category category = categories.get(position);
                // Any row tap first clears the select-all state, and the loop below sets it again
                // only when no category is left unselected.
                allSelected = false;
                selectAllCheckImage.setBackgroundResource(R.drawable.select_untick);
                if (category.isSelected()) {
                    category.setSelected(false);
                } else {
                    category.setSelected(true);
                }
                // The flag starts true and can only turn false: with three categories of which two
                // are selected, the third one sets it to false and the tick stays cleared.
                Boolean isAllSelected = true;
                for (int i = 0; i < categories.size(); i++) {
                    Category cat = categories.get(i);
                    if (!cat.isSelected()) {
                        isAllSelected = cat.isSelected();
                    }
                }
                if (isAllSelected) {
                    allSelected = true;
                    selectAllCheckImage.setBackgroundResource(R.drawable.select_tick);
                }
                // Redraws the rows so the flipped selection shows up.
                categoryAdapter.refresh();
            }
        });

        questionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 hides the quiz button, so a quiz cannot be asked for with zero
                // questions.
                questionCount = progress;

                if (questionCount == 0) {
                    quizButton.setVisibility(View.INVISIBLE);
                } else {
                    quizButton.setVisibility(View.VISIBLE);
                }

                questionCountText.setText(" " + questionCount);
            }
        });

        quizButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disables the button for 1200 ms so quick repeat taps cannot start several load
                // tasks at once.
                quizButton.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quizButton.setEnabled(true);
                    }
                }, 1200);
                // This quiz type is matched against a literal name rather than a string resource,
                // and this branch starts the task without collecting the selected categories.
                if (quizType.equalsIgnoreCase("Nutrition knowledge")) {

                    quizLoadTask = new SelectCategoryForQuizActivity.QuizLoadTask();
                    quizLoadTask.execute();

                } else {

                    // A fresh list on each tap, so categories deselected since the last tap are
                    // not carried over.
                    selectedCategoryNames = new ArrayList<String>();

                    for (int i = 0; i < categories.size(); i++) {
                        Category category = categories.get(i);
                        if (category.isSelected()) {
                            selectedCategoryNames.add(category.getName().trim());
                        }
                    }

                    if (selectedCategoryNames.size() > 0) {

                        Map<String, Object> quizInfo = null;
                        // Logs one content-select event per selected category, each one carrying
                        // the current quizType.
                        for (int j = 0; j < selectedCategoryNames.size(); j++) {
                            quizInfo = new HashMap<String, Object>();
                            quizInfo.put("Quiz Category", selectedCategoryNames.get(j));
                            AppUtils.getInstance(SelectCategoryForQuizActivity.this).logContentSelect("Selected Quiz Categories", quizType);
                        }
                        quizLoadTask = new SelectCategoryForQuizActivity.QuizLoadTask();
                        quizLoadTask.execute();

                    } else {
                        // With no category selected nothing is loaded; only a centred toast asks
                        // the user to pick one.
                        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.select_category), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        // allSelected starts false, so this first toggle turns it true and the screen opens with
        // every category selected and the tick shown.
        toggleSelectAll();
    }

    /**
     * Opens only when there is more than one quiz type to choose from; the flag is set before
     * showing so onResume will not stack a second dialog.
     */
    private void showQuizTypeDialog() {
        if (quizTypes.size() > 1) {
            quizTypeDialogShown = true;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SelectCategoryForQuizActivity.this);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    quizTypeDialogShown = false;
                }
            });
            TextView dialogHeader = new TextView(SelectCategoryForQuizActivity.this);
            dialogHeader.setText(com.seltavik.ld.dict.civil.R.string.select_quiz_type);
            dialogHeader.setPadding(10, 10, 10, 10);
            dialogHeader.setGravity(Gravity.CENTER);
            dialogHeader.setBackgroundColor(getResources().getColor(com.seltavik.ld.dict.civil.R.color.headerColor));
            dialogHeader.setTextColor(Color.WHITE);
            dialogHeader.setTextSize(20);
            alertDialogBuilder.setCustomTitle(dialogHeader);
            // The clicked index maps straight into quizTypes, so the adapter has to list the types
            // in the same order.
            alertDialogBuilder.setAdapter(new QuizSelectionAdapter(this, quizTypes, quizType), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String selectedQuizType = quizTypes.get(i);
                    quizType = selectedQuizType;
                    quizTypeDialogShown = false;
                    dialogInterface.dismiss();
                }
            });
            quizTypeDialog = alertDialogBuilder.create();
            quizTypeDialog.show();
        }
    }

    /**
     * Flips allSelected, pushes the new value onto every category and then sets the tick image to
     * match.
     */
    private void toggleSelectAll() {

        if (allSelected) {
            allSelected = false;
            updateSelectionState(allSelected);
        } else {
            allSelected = true;
            updateSelectionState(allSelected);
        }
        if (allSelected) {
            selectAllCheckImage.setBackgroundResource(R.drawable.select_tick);
        } else {
            selectAllCheckImage.setBackgroundResource(R.drawable.select_untick);
        }
    }

    /**
     * Sets the same flag on every category and tells the adapter to redraw all rows.
     */
    private void updateSelectionState(boolean selected) {
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            category.setSelected(selected);
        }

        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        // The analytics calls sit in a try block so a failure there is only printed and the
        // activity still goes on to start.
        try {
            AppUtils.getInstance(this).onResume(SelectCategoryForQuizActivity.this);
            AppUtils.getInstance(SelectCategoryForQuizActivity.this).logContentSelect("Select Quiz Cat Page", quizType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            AppUtils.getInstance(this).onTrackingStop("Select Quiz Cat Page");
            AppUtils.getInstance(this).onPause(SelectCategoryForQuizActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Because a pick clears quizTypeDialogShown, the type dialog opens again every time the user
     * comes back to this screen, for example on returning from a quiz.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!quizTypeDialogShown)
            showQuizTypeDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The counter goes up on every launch, premium or not. For non-premium users, launches 1 and 2
     * start the quiz at once; on the third the ad is tried, and if it shows, the counter resets to
     * 0 and onAdClosed starts the quiz later. If the ad cannot be shown, the quiz starts now and
     * the counter keeps growing (4, 5, …), so each later launch tries the ad again.
     */
    private void launchQuizWithAd(final int questionCount) {
        // Saved first so onAdClosed can start the quiz with this count after the interstitial path.
        pendingQuestionCount = questionCount;
        // Every third launch for non-premium users goes through an interstitial first
        prefsEditor.putInt("for_quiz_interstitial_counter", prefs.getInt("for_quiz_interstitial_counter", 0) + 1);
        // commit writes the incremented counter before the getInt below reads it back.
        prefsEditor.commit();
        if (!prefs.getBoolean("ispremium", false)) {
            if (prefs.getInt("for_quiz_interstitial_counter", 0) >= 3 && showInterstitialAd(this)) {
                prefsEditor.putInt("for_quiz_interstitial_counter", 0);
                prefsEditor.commit();
            } else {
                startQuiz(questionCount);
            }
        } else {
            startQuiz(questionCount);
        }
    }

    /**
     * Chooses the quiz screen by comparing quizType case-insensitively with string resources, and
     * passes the loaded ids, the count, the quiz name, the answer mode and the category names. The
     * feature quiz gets no answer mode. The two image quizzes start only when checkNetwork
     * succeeds, and a type that matches no branch starts nothing.
     */
    public void startQuiz(int questionCount) {
        Intent intent = null;

        if (quizType.equalsIgnoreCase(getString(R.string.fill_in_the_blank_quiz))) {
            intent = new Intent(SelectCategoryForQuizActivity.this, FillTheBlankMultipleAttemptsQuizActivity.class);
            intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
            intent.putExtra("number_of_qus", questionCount);
            intent.putExtra("quizName", quizType);
            intent.putExtra("quizType", answerMode);
            intent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
            startActivity(intent);
        } else if (quizType.equalsIgnoreCase(getString(R.string.guess_the_term))) {
            // Knockout mode opens the single-attempt screen; any other mode opens the
            // multiple-attempts one.
            if (answerMode.equalsIgnoreCase(getString(R.string.knockout))) {
                intent = new Intent(SelectCategoryForQuizActivity.this, GuessTheTermQuiz.class);
            } else {
                intent = new Intent(SelectCategoryForQuizActivity.this, GuessTheTermMultipleAttemptsQuizActivity.class);
            }
            intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
            intent.putExtra("number_of_qus", questionCount);
            intent.putExtra("quizName", quizType);
            intent.putExtra("quizType", answerMode);
            intent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
            startActivity(intent);
        } else if (quizType.equalsIgnoreCase(getString(R.string.identify_the_name_from_image_quiz))) {
            if (AppUtils.checkNetwork(this, true, null)) {
                intent = new Intent(SelectCategoryForQuizActivity.this, IdentifyNameFromImageQuizActivity.class);
                intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
                intent.putExtra("number_of_qus", questionCount);
                intent.putExtra("quizName", quizType);
                intent.putExtra("quizType", answerMode);
                intent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
                startActivity(intent);
            }
        } else if (quizType.equalsIgnoreCase(getString(R.string.identify_the_image_from_name_quiz))) {
            if (AppUtils.checkNetwork(this, true, null)) {
                intent = new Intent(SelectCategoryForQuizActivity.this, OddOneOutQuizActivity.class);
                intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
                intent.putExtra("number_of_qus", questionCount);
                intent.putExtra("quizName", quizType);
                intent.putExtra("quizType", answerMode);
                intent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
                startActivity(intent);
            }
        } else if (quizType.equalsIgnoreCase(getString(R.string.feature_quiz))) {
            intent = new Intent(SelectCategoryForQuizActivity.this, FeatureQuizActivity.class);
            intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
            intent.putExtra("number_of_qus", questionCount);
            intent.putExtra("quizName", quizType);
            intent.putStringArrayListExtra("selCatNames", selectedCategoryNames);
            startActivity(intent);
        }
    }

    @Override
    public void onAdClosed(boolean closed) {
        // A false value starts nothing, and the user stays on this screen.
        if (closed) {
            startQuiz(pendingQuestionCount);
        }
    }

    /**
     * Fetches quiz entity ids on a background thread behind a progress dialog. Back can cancel the
     * dialog, but a touch outside cannot, and cancelling also cancels this task. Under AsyncTask's
     * contract a cancelled task skips onPostExecute, so no quiz opens.
     */
    private class QuizLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(SelectCategoryForQuizActivity.this, null, getText(R.string.fetchData), true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    quizLoadTask.cancel(true);
                }
            });
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The fill-in-the-blank quiz draws from getRandomEntityIds and the other listed types
            // draw from getRandomLiteEntityIds; both are asked for questionCount ids from
            // selectedCategoryNames. A type that matches no branch leaves quizWordIds as it was.
            if (quizType.equalsIgnoreCase(getString(R.string.fill_in_the_blank_quiz))) {
                quizWordIds = EntityDatabase.getInstance().getRandomEntityIds(selectedCategoryNames, questionCount);
            } else if (quizType.equalsIgnoreCase(getString(R.string.guess_the_term))) {
                quizWordIds = EntityDatabase.getInstance().getRandomLiteEntityIds(selectedCategoryNames, questionCount);
            } else if (quizType.equalsIgnoreCase(getString(R.string.identify_the_name_from_image_quiz))) {
                quizWordIds = EntityDatabase.getInstance().getRandomLiteEntityIds(selectedCategoryNames, questionCount);
            } else if (quizType.equalsIgnoreCase(getString(R.string.identify_the_image_from_name_quiz))) {
                quizWordIds = EntityDatabase.getInstance().getRandomLiteEntityIds(selectedCategoryNames, questionCount);
            } else if (quizType.equalsIgnoreCase("Choose the right answer")) {
                quizWordIds = EntityDatabase.getInstance().getRandomLiteEntityIds(selectedCategoryNames, questionCount);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            // There are three outcomes. No ids gives a toast. Fewer ids than requested asks
            // whether to go on: asking for 10 and getting 6 shows the dialog, and Yes launches
            // with 6. Otherwise the requested count is used.
            if (quizWordIds.size() > 0) {
                if (quizWordIds.size() < questionCount) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectCategoryForQuizActivity.this);
                    builder.setCancelable(false);
                    TextView textView = new TextView(SelectCategoryForQuizActivity.this);
                    textView.setText(R.string.kHeadOops);
                    textView.setBackgroundColor(getResources().getColor(R.color.headerColor));
                    textView.setPadding(10, 10, 10, 10);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(20);
                    builder.setCustomTitle(textView);
                    builder.setMessage(R.string.kContentNotEnoughWords);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            launchQuizWithAd(quizWordIds.size());
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });

                    AlertDialog alert = builder.show();
                    // button1 and button2 are the positive and negative buttons; they exist only
                    // once the dialog is shown, and a null transformation makes "Yes" and "No"
                    // appear exactly as written.
                    Button b = (Button) alert.findViewById(android.R.id.button1);
                    b.setTransformationMethod(null);
                    Button bc = (Button) alert.findViewById(android.R.id.button2);
                    bc.setTransformationMethod(null);
                    TextView txt = (TextView) alert.findViewById(android.R.id.message);
                    txt.setGravity(Gravity.CENTER);
                    alert.show();

                } else {
                    launchQuizWithAd(questionCount);
                }
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.category_not_enough_words), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
