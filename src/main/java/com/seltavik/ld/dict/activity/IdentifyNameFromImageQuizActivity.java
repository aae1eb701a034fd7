/*
 * Runs a timed picture quiz in which each question shows the image of one word and four names, and
 * the player picks the matching name. onCreate reads the word ids, question count and quiz type
 * from the launching Intent, shuffles the ids and calls loadNextQuestion, which walks
 * questionIndex down from the last id to -1. Each step goes through checkNetworkThenLoad and
 * loadQuestion to a QuestionLoadTask, which fetches or caches the image off the UI thread, then
 * fills the options and starts a one-second Timer. The option, skip and timeout handlers in
 * tickTimer either score the question or add its word id to wrongWordIds, then decrement
 * questionIndex and call loadNextQuestion after 350 ms. At -1 the result is stored with
 * DictionaryDatabase.insertScoreCard and ScoreCardActivity starts, unless every question was
 * skipped; pausing freezes the timer through isPaused and disables the controls until resume.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.util.SoundPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
public class IdentifyNameFromImageQuizActivity extends NavigationActivity {

	/**
	 * Wrong picks on the current question. loadNextQuestion and a correct pick reset it, and
	 * recordCorrectAnswer, addPoints, showChancesToast and enableControls all branch on it.
	 */
	private int wrongAttempts = 0;

	/**
	 * Number of wrong picks that ends a question. onCreate sets it to 0 for knockout, so the first
	 * wrong pick (1 >= 0) ends the question. It is 3 otherwise, which leaves only the correct
	 * option once all three wrong ones are picked.
	 */
	private int maxAttempts = 3;
	/**
	 * Counts of questions answered correctly after 0, 1 or 2 wrong picks; they reach
	 * insertScoreCard only in chances mode.
	 */
	private int firstTryCorrect = 0;
	private int secondTryCorrect = 0;

	private int thirdTryCorrect = 0;
	/**
	 * Sum of per-question points; at the end it is divided by totalQuestions to give an average
	 * out of 100.
	 */
	private double totalPoints = 0;
	/**
	 * Points by attempt, chosen in addPoints: 100 on the first try, then 66.66 and 33.33 after one
	 * or two wrong picks.
	 */
	private double firstTryPoints = 100;

	private double secondTryPoints = 66.66;

	private double thirdTryPoints = 33.33;
	
	private TextView questionText, timerText, totalQuestionsText, questionNumberText;
	private ImageView questionImage; 
	/**
	 * True unless the quiz type is knockout; it selects the chances scoring and the one-time
	 * chances toast.
	 */
	private boolean hasChances = false;
	private int[] optionViewIds;
	private TextView[] optionViews;
	/** Options already picked wrong on the current question; resuming leaves them disabled. */
	private boolean[] pickedWrong = new boolean[4];
	private TextView loadingText;
	private Button resumeButton, skipButton, soundButton, pauseButton;
	/**
	 * quizWordIds holds one question word per question, read at questionIndex; wrongWordIds
	 * collects ids of missed words; optionWordIds is the pool that supplies the wrong options.
	 */
	private ArrayList<Integer> quizWordIds, wrongWordIds, optionWordIds;
	/**
	 * The timer task reads this from its own thread; while it is true the countdown does not tick.
	 */
	private  boolean isPaused = false;
	private SoundPlayer soundPlayer;
	/**
	 * skipFirstResume lets the first onResume, which comes right after onCreate, pass without
	 * showing the pause layer.
	 */
	private boolean skipFirstResume = true, soundEnabled = false;
	private SharedPreferences prefs;
	private String imageDirectory;
	private Random random = new Random();
	/**
	 * questionIndex counts down from totalQuestions - 1 to -1, and -1 tells loadNextQuestion the
	 * quiz is over. correctOptionIndex is the slot, 0 to 3, that holds the right name.
	 */
	private int questionIndex = 0, totalQuestions =0, answeredCount = 0, correctOptionIndex= -1, secondsLeft = 40; 
	private ArrayList<String> selCatNames;
	private int skippedCount = 0;
	private String quizType;
	private ImageView transparentOverlay;
	private LinearLayout pauseLayout;
	private Timer countDownTimer;
	private int secondsPerQuestion = 40;
	/**
	 * True only while a question is on screen; loadNextQuestion clears it and showQuestion sets
	 * it, so resuming during a load leaves the controls off.
	 */
	private boolean questionReady = false;

	@Override
protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	AppUtils.installCrashLogger();
	
	// Without a completed splash launch the activity hands off to the splash screen and returns
	// before touching any views.
	if(SplashActivity.launchState == 0 ) { 		AppUtils.redirectToSplash(this);
		finish();
		return; 		} 
	
	setContentView(R.layout.activity_quiz);
	
	
	flagT=false;
	
	questionText = (TextView) findViewById(R.id.quiz_question);
	questionText.setMovementMethod(new ScrollingMovementMethod());
	questionText.setVisibility(View.INVISIBLE);
	
	questionImage = (ImageView) findViewById(R.id.quiz_question_image);
	questionImage.setVisibility(View.VISIBLE);
	
	
	totalQuestionsText = (TextView) findViewById(R.id.tot_question);
	questionNumberText = (TextView) findViewById(R.id.ques_no);
	timerText = (TextView) findViewById(R.id.timer);
	
	resumeButton = (Button) findViewById(R.id.resume);
	pauseLayout = (LinearLayout) findViewById(R.id.pauseLayout);
	transparentOverlay = (ImageView) findViewById(R.id.transparent);
	skipButton = (Button) findViewById(R.id.skip);

	optionViewIds = new int[] {
			 R.id.Option_one,R.id.Option_two,R.id.Option_three,R.id.Option_four
	};

	optionViews = new TextView[optionViewIds.length];
	
	soundButton = (Button) findViewById(R.id.sound);
	pauseButton = (Button) findViewById(R.id.pause);
	
	loadingText = (TextView) findViewById(R.id.loadingText);
	loadingText.setVisibility(View.VISIBLE);
	
	setupBannerAd(this, R.id.adViewLayout, R.id.adView);

	Intent intent = getIntent();
	quizWordIds = intent.getIntegerArrayListExtra("quizwordsid");
	// Requested question count, 1 if absent; below it is clamped to the number of supplied ids.
	questionIndex = intent.getIntExtra("number_of_qus", 1);
	selCatNames = intent.getStringArrayListExtra("selCatNames");
	quizType = intent.getStringExtra("quizType");
	if (quizType==null) quizType = "";

	// Knockout gives no second chance; any other type, including a missing one, gets three picks.
	if (quizType.equalsIgnoreCase(getString(R.string.knockout))) {hasChances=false; maxAttempts = 0;}
	else{hasChances = true; maxAttempts = 3;}

	String title = quizType;
	setupToolbarAndDrawer(title, null,null,true);

	// load candidate option ids for the selected categories
	wrongWordIds = new ArrayList<Integer>();
	optionWordIds = new ArrayList<Integer>();
	// The result from the database replaces the empty list created on the line before.
	optionWordIds = EntityDatabase.getInstance().getDistinctEntityIds(selCatNames);

	prefs = getSharedPreferences("myPref", MODE_PRIVATE);
	String str = prefs.getString("externalDbPath", "");
	// A non-empty external path wins over the internal one; either way images go in a dbimages
	// folder under it, so "/x" gives "/x/dbimages/".
	if (str.equalsIgnoreCase("")) {
		imageDirectory = prefs.getString("internalDbPath", "");
	} else {
		imageDirectory = prefs.getString("externalDbPath", "");
	}
	imageDirectory += "/dbimages/";
	 
	for ( int i =0; i<optionViewIds.length; i++ ) {
		optionViews[i] =  (TextView) findViewById(optionViewIds[i]);
		optionViews[i].setMovementMethod(new ScrollingMovementMethod());
		optionViews[i].setTextColor(getResources().getColor(R.color.white));
	}
	 

	soundPlayer = new SoundPlayer(this);
	// With 5 ids and 10 requested, 5 questions run, so no index goes past the list.
	if (quizWordIds.size() < questionIndex) {questionIndex = quizWordIds.size();}
		
	totalQuestionsText.setText(""+questionIndex);
	
	Collections.shuffle(quizWordIds);
	totalQuestions=questionIndex;
	// questionIndex now points at the last id; loadNextQuestion and the answer handlers move it
	// toward -1.
	questionIndex--;
	loadNextQuestion();
	
	resumeButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Controls are re-enabled only once a question is on screen; resuming during a load
			// ends the pause, so showQuestion enables them when the question arrives.
			if(questionReady){ enableControls();} isPaused = false;
			transparentOverlay.setVisibility(View.INVISIBLE);
			pauseLayout.setVisibility(View.INVISIBLE);
		}
	});
	
	soundEnabled = prefs.getBoolean("sound", true);
	// A sound extra in the launching Intent, which the play-again paths send, overrides the saved
	// preference.
	soundEnabled = getIntent().getBooleanExtra("sound", soundEnabled);
	if(soundEnabled){
		soundButton.setBackgroundResource(R.drawable.sound_on);
		soundPlayer.play(R.raw.gamestart);
	} else {
		soundButton.setBackgroundResource(R.drawable.sound_off);
	}

	soundButton.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggling changes only this activity's flag; the saved preference is not written
			// here.
			if(soundEnabled){
				soundEnabled = false;
				soundButton.setBackgroundResource(R.drawable.sound_off);
			} else {
				soundEnabled = true;
				soundButton.setBackgroundResource(R.drawable.sound_on);
			}
		}
	});
	
	pauseButton.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The controls are disabled first, then isPaused makes the running timer skip its
			// ticks until resume.
			disableControls();
			transparentOverlay.setVisibility(View.VISIBLE);
			pauseLayout.setVisibility(View.VISIBLE);
			isPaused = true;
		}
	});
}

@Override
protected void onStart() {
	// The exceptions of the analytics calls are caught, so such a failure still lets super.onStart
	// run.
	try {
		AppUtils.getInstance(this).onResume(this);
		AppUtils.getInstance(
				this).logEvent("Quiz Play View");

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

@Override
public void onPause() {
	super.onPause();
	// Leaving the activity pauses the quiz so the Timer stops ticking; on return, onResume shows
	// the pause layer and the player must resume.
	isPaused = true;
}

@Override
protected void onDestroy() {
	// The Timer runs on its own thread, so it is cancelled here to stop ticks after the activity
	// is gone.
	if (countDownTimer != null) countDownTimer.cancel();
	super.onDestroy();
}

@Override
public void onResume() {
	// The first resume follows onCreate and must not cover the first question with the pause
	// layer.
	if (skipFirstResume) {				
		skipFirstResume=false;
	} else {
		transparentOverlay.setVisibility(View.VISIBLE);
		pauseLayout.setVisibility(View.VISIBLE);
		disableControls();
	}
	super.onResume();
}

@Override
public void onBackPressed() {
	// While paused, back acts as resume; otherwise it pauses and asks whether to leave, showing
	// only the overlay and the dialog, not the pause layout.
	if(isPaused){
		if(questionReady){ enableControls();} isPaused = false;
		transparentOverlay.setVisibility(View.INVISIBLE);
		pauseLayout.setVisibility(View.INVISIBLE);
	} else {
		disableControls();
		transparentOverlay.setVisibility(View.VISIBLE);
		isPaused = true;
		showExitDialog();
	}
}

private void showExitDialog() {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	TextView textView = new TextView(this);
	textView.setText(R.string.kHeadHey);
	textView.setPadding(10, 10, 10, 10);
	textView.setGravity(Gravity.CENTER);
	textView.setBackgroundColor(getResources().getColor(
		R.color.headerColor));
	textView.setTextColor(Color.WHITE);
	textView.setTextSize(20);
	builder.setCustomTitle(textView);
	builder.setCancelable(false);
	builder.setMessage(R.string.kContentExit);
	builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

	    public void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		finish();
	    }
	});
	builder.setNegativeButton("No",  new DialogInterface.OnClickListener() { 
		
		@Override 
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Answering No reuses the resume button's handler to hide the overlay and unpause.
			resumeButton.performClick();
		}
	}); 

	AlertDialog alert = builder.show();
	Button btn;
	// button1 and button2 are the positive and negative buttons; with no transformation method
	// their labels keep the case they were given.
	btn = (Button) alert.findViewById(android.R.id.button1);
	btn.setTransformationMethod(null);
	btn= (Button) alert.findViewById(android.R.id.button2);
	btn.setTransformationMethod(null);
	TextView messageView = (TextView) alert.findViewById(android.R.id.message);
	messageView.setGravity(Gravity.CENTER);
	alert.show();
}

private void showChancesToast() {
	if (hasChances) {

		// The handlers call this before incrementing wrongAttempts, so it shows on the first wrong
		// pick of a question, and the saved flag limits it to once across quizzes.
		if ((prefs.getBoolean("showQuizToast", true)) && (wrongAttempts == 0)) {
			Toast toast = Toast.makeText(getApplicationContext(),R.string.kyou_have_three_chances, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			SharedPreferences.Editor shareEdit = prefs.edit();
			shareEdit.putBoolean("showQuizToast", false);
			shareEdit.commit();
		}
	}
}
/**
 * Ends the quiz when questionIndex is -1 and otherwise loads the question at questionIndex; every
 * caller decrements the index first.
 */
private void loadNextQuestion() {
	
	questionReady = false;
	disableControls();
	// The new question starts with no wrong picks, which re-enables skip in enableControls.
	wrongAttempts = 0;
	if (questionIndex == -1) {

		for (int i = 0; i < 4; i++) {
			optionViews[i].setClickable(false);
		}

		skipButton.setClickable(false);
		skipButton.setBackgroundResource(R.drawable.skip_disabled);
		countDownTimer.cancel();

		// If every question was skipped, nothing is scored and the player is offered a fresh run
		// instead.
		if (skippedCount != totalQuestions) {
			ScoreCardActivity.loadingDialog = ProgressDialog.show(this, null,
					getString(R.string.preparing_your_scorecard), true);
			ScoreCardActivity.loadingDialog.setCancelable(false);
			ScoreCardActivity.loadingDialog.show();

			Calendar cal = Calendar.getInstance();
			System.out.println("Current time => " + cal.getTime());
			SimpleDateFormat df = new SimpleDateFormat("dd,MMM");
			String formattedDate = df.format(cal.getTime());

			if (hasChances) {
				int correctAns = firstTryCorrect + secondTryCorrect+ thirdTryCorrect;

				// Example with 10 questions, 5 right on the first try and 2 on the second:
				// totalPoints is 633.32, index 63.332, roundoff 63.33, scoreIndex 0.6333 and
				// finalPercent 63.33, with 7 correct and 3 wrong.
				double index = totalPoints/ (double) totalQuestions;
				double roundoff = (double) Math.round(index * 100) / 100;
				double scoreIndex = roundoff /100.0;

				double percentage = Math.round(index * 100.0);
				double finalPercent = percentage / 100.0;

				System.out.println(scoreIndex);
				// Arguments: the date label, the three try counts, wrong, correct and total
				// counts, the bar length scaled by barWidthFactor and the percent, then a last
				// flag that is 1 here and 0 in knockout.
				DictionaryDatabase.getInstance().insertScoreCard(formattedDate,
						firstTryCorrect, secondTryCorrect, thirdTryCorrect,
						totalQuestions - correctAns, correctAns,totalQuestions,scoreIndex * ScoreCardActivity.barWidthFactor, finalPercent, 1);
			} else {
				// Knockout scores are measured against the questions asked. For example, 10
				// questions with 3 ids in wrongWordIds give 7 / 10 = 0.7, and 70 percent.
				double index = (totalQuestions - wrongWordIds.size()) / (double) totalQuestions;
				double roundoff = (double) Math.round(index * 100) / 100;
				double scoreIndex = roundoff;

				// In knockout a skip, a timeout or a single wrong pick each add one id and end the
				// question, so the size of wrongWordIds is the number of missed questions.
				int correctAns = totalQuestions - wrongWordIds.size();
				double percentage = Math.round((correctAns
						/ (double) totalQuestions) * 100.0);
				// For 7 of 10 correct, percentage is 70 and finalPercent is 70.
				int finalPercent = (int) ((percentage / 100.0) * 100);

				System.out.println(scoreIndex);
				DictionaryDatabase.getInstance().insertScoreCard(formattedDate,
						0, 0, 0, totalQuestions - correctAns, correctAns,totalQuestions,scoreIndex * ScoreCardActivity.barWidthFactor, finalPercent, 0);
			}

			Intent intent = new Intent(this, ScoreCardActivity.class);
			intent.putExtra("number_of_qus", totalQuestions);	
			intent.putExtra("skipped", skippedCount);
			// These extras let the score card offer the same quiz again with the same ids,
			// categories and sound setting.
			intent.putExtra("playagain", getIntent().getIntExtra("playagain", 0));
			intent.putExtra("quizName", getIntent().getStringExtra("quizName"));
			intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
			intent.putExtra("quizType",getIntent().getStringExtra("quizType"));
			// wrongWordIds holds the ids of words that were missed, skipped or timed out. With
			// chances, one word can appear once per wrong pick.
			intent.putIntegerArrayListExtra("favoritesId", wrongWordIds);
			intent.putStringArrayListExtra("selCatNames", selCatNames);
			intent.putExtra("sound", soundEnabled);		
			// Finishing first keeps the quiz off the back stack behind the score card.
			finish();
			startActivity(intent);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			TextView textView = new TextView(this);
			textView.setText(R.string.kHeadHangOn);
			textView.setBackgroundColor(getResources().getColor(
					R.color.headerColor));
			textView.setPadding(10, 10, 10, 10);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(20);
			builder.setCustomTitle(textView);
			builder.setMessage(R.string.kContentNoAttempted);
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton("Play Again",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Play again restarts this activity with the same ids, count and type;
							// onCreate reshuffles the ids.
							Intent intent = new Intent(
									IdentifyNameFromImageQuizActivity.this,
									IdentifyNameFromImageQuizActivity.class);

							intent.putIntegerArrayListExtra("quizwordsid",
									quizWordIds);
							intent.putExtra("number_of_qus", totalQuestions);
							intent.putExtra("quizName", getIntent().getStringExtra("quizName"));
							intent.putExtra("quizType", getIntent()
									.getStringExtra("quizType"));
							intent.putStringArrayListExtra("selCatNames",
									selCatNames);
							intent.putExtra("sound", soundEnabled);
							startActivity(intent);

							finish();
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});

			AlertDialog alert = builder.show();
			Button btn;
			btn = (Button) alert.findViewById(android.R.id.button1);
			btn.setTransformationMethod(null);
			btn = (Button) alert.findViewById(android.R.id.button2);
			btn.setTransformationMethod(null);
			TextView messageView = (TextView) alert.findViewById(android.R.id.message);
			messageView.setGravity(Gravity.CENTER);
			alert.show();
		}			
	} else if (questionIndex >= -1) {				
					checkNetworkThenLoad();
	} else {
		countDownTimer.cancel();
	}
}

/**
 * Loads only when AppUtils.checkNetwork reports a connection; otherwise Retry calls this method
 * again and Quit closes the activity.
 */
private void checkNetworkThenLoad() {
	if (AppUtils.checkNetwork(this, Boolean.valueOf(false), null)) {
		loadQuestion();
	} else {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView textView = new TextView(this);
		textView.setText(R.string.kHeadAlert);
		textView.setPadding(10, 10, 10, 10);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(getResources().getColor(
			R.color.headerColor));
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(20);
		builder.setCustomTitle(textView);
		builder.setCancelable(false);
		builder.setMessage(R.string.kContentNoNetwork);
		builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				checkNetworkThenLoad();
			}
		});
		builder.setNegativeButton("Quit", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		AlertDialog alert = builder.show();
		Button btn;
		btn = (Button) alert.findViewById(android.R.id.button1);
		btn.setTransformationMethod(null);
		btn= (Button) alert.findViewById(android.R.id.button2);
		btn.setTransformationMethod(null);
		TextView messageView = (TextView) alert.findViewById(android.R.id.message);
		messageView.setGravity(Gravity.CENTER);
		alert.show();
	}

}
private void loadQuestion() {

	loadingText.setVisibility(View.VISIBLE);
	// Cancels the Timer left from the previous question; showQuestion makes a new one.
	if(countDownTimer != null) countDownTimer.cancel();
	// Reshuffling for each question changes which ids become the wrong options.
	Collections.shuffle(optionWordIds);

	// 1-based question number: with 10 questions, questionIndex 9 shows 1 and questionIndex 0
	// shows 10.
	answeredCount=totalQuestions-questionIndex;
	questionNumberText.setText(Integer.toString(answeredCount));
	
	for (int i = 0; i < optionViewIds.length; i++) {
		optionViews[i].setBackgroundResource(R.drawable.solid_border_black_quiz_answer);
		optionViews[i].setText("");			 
	}
	// No option starts marked wrong, so enableControls will enable all four.
	pickedWrong = new boolean[4];
	 
	// The placeholder stays until showQuestion decodes the cached picture.
	BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.default_pic_bg);
	Bitmap imageWord = bitmapDrawable.getBitmap();
	questionImage.setImageBitmap(imageWord);

	timerText.setText(""+secondsPerQuestion);
	// A new task each time, as an AsyncTask instance can run only once.
	new QuestionLoadTask().execute();

}

/**
 * Counts a correct answer by the number of wrong picks before it. A value of 3 or more is not
 * counted, and it cannot occur here, since the third wrong pick ends the question. In knockout the
 * value is always 0.
 */
private void recordCorrectAnswer() {
	switch (wrongAttempts) {
	case 0:
		firstTryCorrect += 1;
		break;

	case 1:
		secondTryCorrect += 1;		
		break;
	case 2:
		thirdTryCorrect += 1;
		break;			
	default:
		break;
	}
}

/**
 * Adds this question's points by attempt, so one wrong pick before the right one adds 66.66; it
 * must run before wrongAttempts is reset.
 */
private void addPoints() {
	switch (wrongAttempts) {
	case 0:
		totalPoints += firstTryPoints;
		break;

	case 1:
		totalPoints += secondTryPoints;
		break;
	case 2:
		totalPoints += thirdTryPoints;
		break;			
	default:
		break;
	}
}

/**
 * Runs once a second on the UI thread. With 40 seconds, ticks 1 to 40 show 40 down to 1, the clock
 * sound plays on the last five as secondsLeft becomes 4 to 0, and tick 41 times the question out.
 */
private void tickTimer() {
	if(secondsLeft > 0){
		timerText.setText(""+(secondsLeft));
		secondsLeft--;
		if(secondsLeft < 5 && soundEnabled){
			soundPlayer.play(R.raw.clock_sound);
		}
	} else {
		// A timeout counts as a miss: the right option turns green and the word id goes into
		// wrongWordIds.
		secondsLeft = 0;
		skipButton.setEnabled(false);
		skipButton.setBackgroundResource(R.drawable.skip_disabled);	

		for ( int i =0; i<optionViews.length; i++ ) {
			optionViews[i].setEnabled(false);
		} 

		optionViews[correctOptionIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
		wrongWordIds.add(quizWordIds.get(questionIndex));
		countDownTimer.cancel();
		// The index moves before the delayed load, so loadNextQuestion sees the next word or -1.
		questionIndex--;
		// The 350 ms delay keeps the green or red marking visible before the next question clears
		// it.
		new Handler().postDelayed(new Runnable() {

			@Override 
			public void run() {
				loadNextQuestion();
			}

		}, 350);
	}

	// The option and skip listeners are set here on every tick; they read correctOptionIndex,
	// questionIndex and wrongAttempts when clicked.
	optionViews[0].setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any pick turns skip off, and enableControls keeps it off once wrongAttempts is above
			// 0.
			skipButton.setEnabled(false);
			skipButton.setBackgroundResource(R.drawable.skip_disabled);
			if (correctOptionIndex==0) { 
				for ( int i =0; i<optionViews.length; i++ ) {
					optionViews[i].setEnabled(false);
				} 
				countDownTimer.cancel();
				// recordCorrectAnswer and addPoints read wrongAttempts, so they must run before it
				// is reset.
				recordCorrectAnswer();
				addPoints();
				wrongAttempts = 0;

				optionViews[correctOptionIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
				if (soundEnabled) {
					soundPlayer.play(R.raw.right);
				}
				questionIndex--;
				new Handler().postDelayed(new Runnable() {

					@Override 
					public void run() {
						loadNextQuestion();
					}

				}, 350);
			} else {
				optionViews[0].setBackgroundResource(R.drawable.solid_border_red_quiz_answer);
				optionViews[0].setEnabled(false);
				// pickedWrong keeps this option disabled if the quiz is paused and resumed before
				// the question ends.
				pickedWrong[0] = true;
				if (soundEnabled) {soundPlayer.play(R.raw.wrong); }
				// Must come before wrongAttempts++, since the toast shows only while it is still
				// 0.
				showChancesToast();

				// Each wrong pick adds the id once, so in chances mode a word answered after two
				// wrong picks appears twice.
				wrongWordIds.add(quizWordIds.get(questionIndex));
				wrongAttempts++;
				// In knockout this is 1 >= 0 on the first wrong pick; with three chances the third
				// wrong pick ends the question.
				if (wrongAttempts>=maxAttempts) {
					optionViews[correctOptionIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
					for ( int i =0; i<optionViews.length; i++ ) {
						optionViews[i].setEnabled(false);
					} 
					countDownTimer.cancel();
					questionIndex--;
					new Handler().postDelayed(new Runnable() {

						@Override 
						public void run() {
							loadNextQuestion();
						}

					}, 350);
				}
			}

		}
	});

	// Same flow as the first option, for slot 1: green and scoring when it is correct, red and a
	// wrong pick when not.
	optionViews[1].setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			skipButton.setEnabled(false);
			skipButton.setBackgroundResource(R.drawable.skip_disabled);
			if (correctOptionIndex==1) { 
				for ( int i =0; i<optionViews.length; i++ ) {
					optionViews[i].setEnabled(false);
				} 
				countDownTimer.cancel();
				recordCorrectAnswer();
				addPoints();
				wrongAttempts = 0;
				optionViews[correctOptionIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
				if (soundEnabled) {
					soundPlayer.play(R.raw.right);
				}
				questionIndex--;
				new Handler().postDelayed(new Runnable() {

					@Override 
					public void run() {
						loadNextQuestion();
					}

				}, 350);
			} else {
				optionViews[1].setBackgroundResource(R.drawable.solid_border_red_quiz_answer);
				optionViews[1].setEnabled(false);
				pickedWrong[1] = true;
				if (soundEnabled) {soundPlayer.play(R.raw.wrong); }
				showChancesToast();

				wrongWordIds.add(quizWordIds.get(questionIndex));
				wrongAttempts++;
				if (wrongAttempts >= maxAttempts) {
					optionViews[correctOptionIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
					for ( int i =0; i<optionViews.length; i++ ) {
						optionViews[i].setEnabled(false);
					} 
					countDownTimer.cancel();
					questionIndex--;
					new Handler().postDelayed(new Runnable() {

						@Override 
						public void run() {
							loadNextQuestion();
						}

					}, 350);
				}
			}

			

		}
	});

	optionViews[2].setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			skipButton.setEnabled(false);
			skipButton.setBackgroundResource(R.drawable.skip_disabled);
			if (correctOptionIndex==2) { 
				for ( int i =0; i<optionViews.length; i++ ) { 
					optionViews[i].setEnabled(false);
				} 
				countDownTimer.cancel();
				recordCorrectAnswer();
				addPoints();
				wrongAttempts = 0;				
				optionViews[correctOptionIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
				
				if (soundEnabled) {soundPlayer.play(R.raw.right); }			
				questionIndex--;
				new Handler().postDelayed(new Runnable() {

					@Override 
					public void run() {
						loadNextQuestion();
					}

				}, 350);
			} else {
				optionViews[2].setBackgroundResource(R.drawable.solid_border_red_quiz_answer);
				
				if (soundEnabled) {soundPlayer.play(R.raw.wrong); }

				showChancesToast();
				optionViews[2].setEnabled(false);
				pickedWrong[2] = true;
				wrongWordIds.add(quizWordIds.get(questionIndex));
				wrongAttempts++;
				if (wrongAttempts >= maxAttempts) {
					optionViews[correctOptionIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
					
					for ( int i =0; i<optionViews.length; i++ ) { 
						optionViews[i].setEnabled(false);
					} 

					countDownTimer.cancel();
					questionIndex--;
					new Handler().postDelayed(new Runnable() {

						@Override 
						public void run() {
							loadNextQuestion();
						}

					}, 350);
				}
			}
		}
	});

	optionViews[3].setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			skipButton.setEnabled(false);
			skipButton.setBackgroundResource(R.drawable.skip_disabled);
			if (correctOptionIndex==3) { 
				for ( int i =0; i<optionViews.length; i++ ) { 
					optionViews[i].setEnabled(false);
				} 
				countDownTimer.cancel();
				recordCorrectAnswer();
				addPoints();
				wrongAttempts = 0;				
				optionViews[correctOptionIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
				
				if (soundEnabled) {soundPlayer.play(R.raw.right); }			
				questionIndex--;
				new Handler().postDelayed(new Runnable() {

					@Override 
					public void run() {
						loadNextQuestion();
					}

				}, 350);
			} else {
				optionViews[3].setBackgroundResource(R.drawable.solid_border_red_quiz_answer);
				
				if (soundEnabled) {soundPlayer.play(R.raw.wrong); }
				optionViews[3].setEnabled(false);
				pickedWrong[3] = true;
				showChancesToast();

				wrongWordIds.add(quizWordIds.get(questionIndex));
				wrongAttempts++;
				if (wrongAttempts >= maxAttempts) {
					optionViews[correctOptionIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
					for ( int i =0; i<optionViews.length; i++ ) {
						optionViews[i].setEnabled(false);
					} 
					countDownTimer.cancel();
					questionIndex--;
					new Handler().postDelayed(new Runnable() {

						@Override 
						public void run() {
							loadNextQuestion();
						}

					}, 350);
				}
			}
		}
	});

	// A skip counts as a miss in wrongWordIds and adds to skippedCount; if skippedCount reaches
	// totalQuestions, no score is saved.
	skipButton.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			skipButton.setEnabled(false);
			skipButton.setBackgroundResource(R.drawable.skip_disabled);
			skippedCount++;
			for ( int i =0; i<optionViews.length; i++ ) {
				optionViews[i].setEnabled(false);
			} 
			wrongWordIds.add(quizWordIds.get(questionIndex));
			countDownTimer.cancel();
			questionIndex--;
			new Handler().postDelayed(new Runnable() {

				@Override 
				public void run() {
					countDownTimer.cancel();
					loadNextQuestion();
				}

			}, 350);
		}
	});
}

/**
 * Re-enables the options not yet picked wrong, skip before any pick, and the sound and pause
 * controls. disableControls turns them all off.
 */
void enableControls() {
	for ( int i =0; i<optionViews.length; i++ ) {
		optionViews[i].setEnabled(!pickedWrong[i]);
	}
	
	skipButton.setEnabled(wrongAttempts == 0);
	skipButton.setBackgroundResource(wrongAttempts == 0 ? R.drawable.skip_icon : R.drawable.skip_disabled);	
	soundButton.setEnabled(true);
	pauseButton.setEnabled(true);	
}

/**
 * loadNextQuestion calls this so nothing can be pressed during the gap from the 350 ms hand-off
 * until showQuestion.
 */
void disableControls(){
	
	for ( int i =0; i<optionViews.length; i++ ) {
		optionViews[i].setEnabled(false);
	}
	
	skipButton.setEnabled(false);
	skipButton.setBackgroundResource(R.drawable.skip_disabled);	
	soundButton.setEnabled(false);
	pauseButton.setEnabled(false);
}

// START QUESTION LOAD ASSYNC

class QuestionLoadTask extends AsyncTask<Void, Void, String> {

	/**
	 * Image fetched from the network in downloadImage and written to the cache folder.
	 */
	private Bitmap cachedBitmap;
	/**
	 * Set in downloadImage and read in showQuestion to find the cached file.
	 */
	String imageUrl;
	
	@Override
	protected void onPostExecute(String e) {
		// onPostExecute runs on the UI thread, where the views may be changed.
		showQuestion(e);
	}

	@Override
	protected String doInBackground(Void... arg0) {
		return downloadImage(arg0);
	}

	/**
	 * Makes sure the current word's image is in imageDirectory under the last path segment of its
	 * URL. It returns null, so the image reaches showQuestion only as a file.
	 */
	protected String downloadImage(Void... arg0) {
		if (cachedBitmap != null) { cachedBitmap.recycle(); }
		cachedBitmap = null;
		// Base URL from preferences, with a built-in default, plus the image name that
		// EntityDatabase gives for the word at questionIndex.
		imageUrl = prefs.getString("image_bucket_url", "http://storage.googleapis.com/example_bucket/")+ EntityDatabase.getInstance().getImage(quizWordIds.get(questionIndex));
				
		// For example, a URL ending in /img/cat.png is cached as imageDirectory + cat.png.
		File sdImageFile = new File(imageDirectory+ getFileName(imageUrl));
		if (sdImageFile.exists()) {  

			
			try {
				String imagePath = imageDirectory
						+ getFileName(imageUrl);
				FileInputStream fileInputStream = new FileInputStream(
						imagePath);
				Bitmap downloadedImage = BitmapFactory
						.decodeStream(fileInputStream);

				// a cached file that cannot be decoded is replaced by a fresh download
				if (downloadedImage == null && sdImageFile.exists()) {
					sdImageFile.delete();

					Bitmap imageForShare = null;
					try {
						imageForShare = BitmapFactory
								.decodeStream(new URL(imageUrl)
										.openStream());
					} catch (Exception e) {
						e.printStackTrace();
					}

					saveBitmap(
							imageDirectory
									+ getFileName(imageUrl),
							imageForShare);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			try {
				// No cached copy: the image is fetched and saved. If the fetch fails, nothing is
				// written and showQuestion keeps the placeholder.
				cachedBitmap = BitmapFactory.decodeStream(new URL(imageUrl)
						.openStream());
			} catch (Exception e) {
				e.printStackTrace();
				cachedBitmap = null;
			}

			if (cachedBitmap != null)
				saveBitmap(
						imageDirectory
								+ getFileName(imageUrl),
						cachedBitmap);
		}
		return null;
	}

	protected void showQuestion(String e) {
			
				// The network is checked again; if it is down, the whole load repeats through
				// checkNetworkThenLoad.
				if (AppUtils.checkNetwork(getApplicationContext(), Boolean.valueOf(false), null)) {
					questionReady = true;
					loadingText.setVisibility(View.INVISIBLE);
					// The picture saved by downloadImage replaces the placeholder.
					Bitmap questionBitmap = BitmapFactory.decodeFile(imageDirectory + getFileName(imageUrl));
					if (questionBitmap != null) questionImage.setImageBitmap(questionBitmap);
					
					// The correct name goes to a random slot from 0 to 3.
					correctOptionIndex = random.nextInt(4);
					int k = 0;
					// fill the other options from the shuffled ids, skipping the correct word
					for (int i = 0; i < 4; i++) {
						// Example: slot 2 correct, optionWordIds [5, 9, 7, 3] and quiz word 9.
						// Slot 0 gets 5 (k becomes 1), slot 1 meets 9 and takes 7 (k becomes 3),
						// slot 2 gets 9 and slot 3 gets 3. At most indexes 0 to 3 are read.
						if (i == correctOptionIndex) {
							optionViews[i].setText(EntityDatabase.getInstance().getEntityName(quizWordIds.get(questionIndex)));
						} else if (!optionWordIds.get(k).equals(quizWordIds.get(questionIndex))) {
							optionViews[i].setText(EntityDatabase.getInstance().getEntityName(optionWordIds.get(k)));
							k++;
						} else {
							optionViews[i].setText(EntityDatabase.getInstance().getEntityName(optionWordIds.get(k + 1)));
							k += 2;
						}
					}

					// Each question gets a fresh Timer: the first tick comes after 500 ms, then
					// one every second. TimerTask runs off the UI thread, so the tick is posted
					// with runOnUiThread; while paused, ticks are skipped and secondsLeft holds.
					secondsLeft = secondsPerQuestion;
					countDownTimer = new Timer();
					countDownTimer.scheduleAtFixedRate(new TimerTask() {

						@Override
						public void run() {
							if (!isPaused) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										tickTimer();
									}
								});

							}
						}
					}, 500, 1000);
					
					// All options are enabled here. enableControls then reapplies pickedWrong and
					// the skip rule, or disableControls turns everything off if the quiz was
					// paused during the load.
					for (int i = 0; i < 4; i++) {
						optionViews[i].setEnabled(true);
						optionViews[i].scrollTo(0, 0);
					}

					if (isPaused) {disableControls();}
					else {enableControls();}
				} else {
					checkNetworkThenLoad();
				}
			}
	}

// END QUESTION LOAD ASSYNC

private String getFileName(String url) {
	// Text after the last slash, so "a/b/c.png" gives "c.png". With no slash, lastIndexOf gives -1
	// and the whole string comes back.
	return url.substring(url.lastIndexOf("/") + 1);
}

/**
 * Writes img as a PNG to path. Exceptions are printed and swallowed, and path is returned in every
 * case.
 */
private String saveBitmap(String path, Bitmap img) {
	try {
		File outFile = new File(path);
		// Creates the dbimages folder and any missing parents on first use.
		new File(outFile.getParent()).mkdirs();
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(outFile);
			img.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}

	if (path != null) {
		return path;
	}

	return path;
}

}
