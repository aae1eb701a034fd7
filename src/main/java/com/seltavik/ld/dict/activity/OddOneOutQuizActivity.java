/*
 * Runs an image-picking quiz as a loop. onCreate reads the quiz words, the option pool and the
 * question count, then starts showQuestion. showQuestion picks three decoys and loads the four
 * pictures on a background thread. Options stay disabled until the pictures are on screen.
 * onOptionPicked scores a pick against correctOption and counts tries. endQuestion advances
 * questionIndex and calls showQuestion again after a delay. Once questionIndex reaches
 * totalQuestions, finishQuiz stores the score and opens the score card. questionIndex, tries and
 * correctOption are shared by these steps and are reset per question only in showQuestion.
 */
package com.seltavik.ld.dict.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * "Identify the image from name" quiz: shows a term's name and four pictures, one of them the
 * term's, and the player picks it out. Knockout gives one try a question, multiple answer three.
 * Pictures are read from the dbimages/ cache or fetched from the image bucket and cached there, as
 * in IdentifyNameFromImageQuizActivity; the score is stored and shown as in the other quizzes.
 */
public class OddOneOutQuizActivity extends NavigationActivity {

	/**
	 * Index 0 to 3 here is the option number used by correctOption, optionViews and the pictures.
	 */
	private static final int[] OPTION_IDS = {R.id.Option_one, R.id.Option_two, R.id.Option_three, R.id.Option_four};
	/**
	 * Points for a correct pick on the first, second or third try.
	 */
	private static final double[] TRY_POINTS = {100, 66.66, 33.33};
	private final TextView[] optionViews = new TextView[4];
	/**
	 * Counts correct answers by the try on which they came; in knockout, only index 0 is ever
	 * reached.
	 */
	private final int[] correctByTry = new int[3];
	/**
	 * Gets the word id once for each wrong pick and once for each skip, so one word can appear
	 * more than once.
	 */
	private final ArrayList<Integer> wrongWordIds = new ArrayList<>();
	private final Random random = new Random();
	private TextView questionText, questionNumberText, loadingText;
	private Button skipButton;
	private ArrayList<Integer> quizWordIds, optionWordIds;
	private String imageDirectory;
	private boolean knockout;
	private int questionIndex, totalQuestions, correctOption, tries, skippedCount;
	private double points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		if (SplashActivity.launchState == 0) {
			AppUtils.redirectToSplash(this);
			finish();
			return;
		}
		setContentView(R.layout.activity_quiz);
		flagT = false;
		String quizType = getIntent().getStringExtra("quizType");
		// Any quiz type other than the knockout string, compared ignoring case, is played as
		// multiple answer.
		knockout = getString(R.string.knockout).equalsIgnoreCase(quizType);
		setupToolbarAndDrawer(quizType, null, null, true);
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);
		questionText = (TextView) findViewById(R.id.quiz_question);
		questionNumberText = (TextView) findViewById(R.id.ques_no);
		loadingText = (TextView) findViewById(R.id.loadingText);
		skipButton = (Button) findViewById(R.id.skip);
		findViewById(R.id.timer).setVisibility(View.INVISIBLE);
		findViewById(R.id.sound).setVisibility(View.INVISIBLE);
		findViewById(R.id.pause).setVisibility(View.INVISIBLE);

		quizWordIds = getIntent().getIntegerArrayListExtra("quizwordsid");
		// Decoy pool: distinct entity ids of the selected categories. It needs at least four ids
		// so three decoys can be found besides the answer.
		optionWordIds = EntityDatabase.getInstance().getDistinctEntityIds(getIntent().getStringArrayListExtra("selCatNames"));
		// The requested count defaults to 1 and is capped at the number of quiz words available.
		totalQuestions = Math.min(getIntent().getIntExtra("number_of_qus", 1), quizWordIds.size());
		((TextView) findViewById(R.id.tot_question)).setText("" + totalQuestions);
		// Shuffling once gives a random question order; the score card gets the list in this
		// order.
		Collections.shuffle(quizWordIds);
		SharedPreferences prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		String externalPath = prefs.getString("externalDbPath", "");
		// A stored external database path wins; without one, the internal path is used.
		imageDirectory = (externalPath.equals("") ? prefs.getString("internalDbPath", "") : externalPath) + "/dbimages/";

		for (int i = 0; i < OPTION_IDS.length; i++) {
			// A copy per iteration, so each lambda reports its own option index.
			final int option = i;
			optionViews[i] = (TextView) findViewById(OPTION_IDS[i]);
			optionViews[i].setOnClickListener(v -> onOptionPicked(option));
		}
		// A skip counts as skipped and as wrong, and earns no points.
		skipButton.setOnClickListener(v -> {
			skippedCount++;
			wrongWordIds.add(quizWordIds.get(questionIndex));
			endQuestion();
		});
		showQuestion();
	}

	@Override
	protected void onStart() {
		try {
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Quiz Play View");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			AppUtils.getInstance(this).onTrackingStop("Quiz Play View");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	/**
	 * Puts the next name on screen and loads the four pictures off the main thread; the options
	 * can be picked once the pictures are shown.
	 */
	private void showQuestion() {
		// questionIndex is incremented in endQuestion before this runs, so equality means every
		// question has been asked.
		if (questionIndex == totalQuestions) {
			finishQuiz();
			return;
		}
		final int wordId = quizWordIds.get(questionIndex);
		tries = 0;
		questionNumberText.setText("" + (questionIndex + 1));
		questionText.setText(EntityDatabase.getInstance().getEntityName(wordId));
		// The answer's slot is random, and the decoys fill the other three slots.
		correctOption = random.nextInt(4);
		Collections.shuffle(optionWordIds);
		final int[] optionWords = new int[4];
		// the other three pictures come from the shuffled pool, passing over the word itself
		for (int i = 0, k = 0; i < 4; i++) {
			if (i == correctOption) {
				optionWords[i] = wordId;
			} else {
				if (optionWordIds.get(k) == wordId) k++;
				optionWords[i] = optionWordIds.get(k++);
			}
		}
		// Options and skip are disabled while pictures load, so nothing can be picked against the
		// new correctOption before it is shown.
		setOptionsEnabled(false);
		loadingText.setVisibility(View.VISIBLE);
		// Disk reads and downloads run off the main thread; the views are touched only inside
		// runOnUiThread.
		new Thread(() -> {
			final Bitmap[] pictures = new Bitmap[4];
			for (int i = 0; i < 4; i++) {
				pictures[i] = loadPicture(EntityDatabase.getInstance().getImage(optionWords[i]));
			}
			runOnUiThread(() -> {
				loadingText.setVisibility(View.INVISIBLE);
				for (int i = 0; i < 4; i++) {
					optionViews[i].setText("");
					// Alpha and enabled state left over from the last question's dimming are reset
					// here and by setOptionsEnabled(true) below.
					optionViews[i].setAlpha(1f);
					if (pictures[i] != null) {
						optionViews[i].setBackground(new BitmapDrawable(getResources(), pictures[i]));
					} else {
						optionViews[i].setBackgroundResource(R.drawable.default_pic_bg);
					}
				}
				setOptionsEnabled(true);
			});
		}).start();
	}

	private Bitmap loadPicture(String image) {
		// Only the file name after the last slash names the cache file; for example, a/b/cat.png
		// is cached as dbimages/cat.png.
		File file = new File(imageDirectory + image.substring(image.lastIndexOf("/") + 1));
		if (!file.exists()) {
			try {
				// The bucket URL preference plus the full image path is fetched. Any failure is
				// printed and skipped, so the decode below then finds no file.
				Bitmap downloaded = BitmapFactory.decodeStream(new URL(getSharedPreferences("myPref", MODE_PRIVATE).getString("image_bucket_url", "http://storage.googleapis.com/example_bucket/") + image).openStream());
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				downloaded.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns null when the file is missing or unreadable, and the option then shows the
		// default background.
		return BitmapFactory.decodeFile(file.getPath());
	}

	private void onOptionPicked(int option) {
		if (option == correctOption) {
			// tries is 0, 1 or 2 here, because a third wrong pick ends the question first.
			correctByTry[tries]++;
			points += TRY_POINTS[tries];
			endQuestion();
		} else {
			// Only the wrong option is disabled, so the other options stay pickable until the
			// tries run out.
			optionViews[option].setEnabled(false);
			optionViews[option].setAlpha(0.3f);
			wrongWordIds.add(quizWordIds.get(questionIndex));
			tries++;
			// Knockout ends the question on the first wrong pick; multiple answer ends it on the
			// third.
			if (tries >= (knockout ? 1 : 3)) endQuestion();
		}
	}

	/**
	 * Leaves only the right picture bright, then moves on after half a second.
	 */
	private void endQuestion() {
		setOptionsEnabled(false);
		for (int i = 0; i < 4; i++) {
			if (i != correctOption) optionViews[i].setAlpha(0.3f);
		}
		// Advanced before the delay, so the showQuestion that runs next reads the next word.
		questionIndex++;
		// The half-second pause keeps the answer highlighted, and the options stay disabled during
		// it.
		new Handler().postDelayed(this::showQuestion, 500);
	}

	private void setOptionsEnabled(boolean enabled) {
		for (TextView optionView : optionViews) optionView.setEnabled(enabled);
		skipButton.setEnabled(enabled);
	}

	/**
	 * Stores the score card row (type 0 knockout, 1 multiple answer) and opens the score card; a
	 * quiz where every question was skipped stores nothing.
	 */
	private void finishQuiz() {
		// If every question was skipped, nothing is stored and no score card opens.
		if (skippedCount == totalQuestions) {
			Toast.makeText(this, R.string.kContentNoAttempted, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Total correct answers, whatever the try.
		int correct = correctByTry[0] + correctByTry[1] + correctByTry[2];
		String date = new SimpleDateFormat("dd,MMM").format(new Date());
		if (knockout) {
			// Knockout stores no per-try counts, a percentage of correct answers rounded to a
			// whole number, and type 0.
			DictionaryDatabase.getInstance().insertScoreCard(date, 0, 0, 0, totalQuestions - correct, correct, totalQuestions,
					ScoreCardActivity.barWidthFactor * correct / totalQuestions, Math.round(correct * 100.0 / totalQuestions), 0);
		} else {
			// Average points per question, rounded to two decimals. For example, with 3 questions
			// answered on the first try, the second try and not at all, points are 166.66, and
			// 166.66 / 3 gives 55.55.
			double percentage = Math.round(points / totalQuestions * 100) / 100.0;
			DictionaryDatabase.getInstance().insertScoreCard(date, correctByTry[0], correctByTry[1], correctByTry[2], totalQuestions - correct,
					correct, totalQuestions, percentage / 100 * ScoreCardActivity.barWidthFactor, percentage, 1);
		}
		Intent intent = new Intent(this, ScoreCardActivity.class);
		intent.putExtra("number_of_qus", totalQuestions);
		intent.putExtra("skipped", skippedCount);
		intent.putExtra("playagain", getIntent().getIntExtra("playagain", 0));
		intent.putExtra("quizName", getIntent().getStringExtra("quizName"));
		// The shuffled quiz ids and the wrong ids are passed on for play-again and for adding to
		// favourites on the score card.
		intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
		intent.putExtra("quizType", getIntent().getStringExtra("quizType"));
		intent.putIntegerArrayListExtra("favoritesId", wrongWordIds);
		intent.putStringArrayListExtra("selCatNames", getIntent().getStringArrayListExtra("selCatNames"));
		finish();
		startActivity(intent);
	}
}
