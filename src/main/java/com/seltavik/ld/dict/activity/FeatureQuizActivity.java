/*
 * Runs a timed multiple-choice quiz in which each question shows an entity's definition and four
 * names: the correct one and three taken from the shuffled distractor ids of the selected
 * categories. onCreate reads the word ids and question count from the intent, shuffles the words
 * and calls advanceQuiz. advanceQuiz either shows the next question through showQuestion or, once
 * remainingCount reaches -1, records a score card and opens ScoreCardActivity. showQuestion starts
 * a one-second Timer whose ticks run tickTimer on the UI thread while paused is false; tickTimer
 * counts down, handles timeouts and attaches the answer and skip listeners. Every answer, skip or
 * timeout decrements remainingCount and calls advanceQuiz again after 500 ms.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.util.SoundPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
public class FeatureQuizActivity extends NavigationActivity {

	private Button skipButton,  resumeButton,soundButton,pauseButton;
	private TextView[] optionViews;
	private SharedPreferences prefs;
	private TextView timerText, questionText, totalText,  questionNumberText;
	private String quizName;
	private boolean paused = false;// paused that state that resume button is visible
								// now
	private boolean  soundOn = false,firstResume=true;;

	private Random random;
	/**
	 * Word ids to ask, shuffled once in onCreate; the current question is always the element at
	 * index remainingCount.
	 */
	private ArrayList<Integer> quizWordIds;
	/**
	 * Entity ids of the selected categories, reshuffled for every question; the first few entries
	 * fill the three wrong-answer slots.
	 */
	private ArrayList<Integer> distractorIds;
	private ArrayList<String> categoryNames;
	/**
	 * Ids of words answered wrongly or left to time out; its size is subtracted when the score is
	 * computed, and the list is passed to the score card.
	 */
	private ArrayList<Integer> favoritesIds;
	private ImageView overlayImage;
	/**
	 * Zero-based index of the current question, counting down from totalCount - 1; -1 means the
	 * quiz is over.
	 */
	private int remainingCount=0;
	/**
	 * View ids of the four answer slots, in the same order as optionViews and correctIndex.
	 */
	private int[] optionIds={R.id.Option_one,R.id.Option_two,R.id.Option_three,R.id.Option_four};
	/**
	 * totalCount is the number of questions actually asked, after capping to the list size;
	 * answeredCount is the 1-based number of the question on screen.
	 */
	private int totalCount=0, answeredCount=0;
	/**
	 * Slot 0 to 3 that holds the correct answer for the current question.
	 */
	private int correctIndex=-1;
	/**
	 * Seconds shown on the countdown; tickTimer decrements it once per tick.
	 */
	private int secondsLeft=30;
	private int skippedCount=0;
	/**
	 * Replaced by a new Timer for each question and cancelled whenever a question ends, so only
	 * one countdown drives tickTimer.
	 */
	private Timer timer;

	private SoundPlayer soundPlayer;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		AppUtils.installCrashLogger();
		// Without a completed launch the activity hands over to the splash screen and returns
		// before any layout or intent data is used.
		if (SplashActivity.launchState == 0) {
			AppUtils.redirectToSplash(this);
			finish();
			return;
		    }
		setContentView(R.layout.activity_quiz);
		setupToolbarAndDrawer(getString(R.string.feature_quiz), null, null, true);
		flagT=false;
		questionText = (TextView) findViewById(R.id.quiz_question);
		questionText.setMovementMethod(new ScrollingMovementMethod());
		totalText=(TextView) findViewById(R.id.tot_question);
		questionNumberText=(TextView) findViewById(R.id.ques_no);
		timerText = (TextView) findViewById(R.id.timer);
		resumeButton = (Button) findViewById(R.id.resume);
		overlayImage = (ImageView) findViewById(R.id.transparent);
		skipButton = (Button) findViewById(R.id.skip);
		optionViews = new TextView[4];
		soundButton = (Button) findViewById(R.id.sound);
		pauseButton = (Button) findViewById(R.id.pause);
		setupBannerAd(this,R.id.adViewLayout,R.id.adView);
		
		Intent intent = getIntent();
		quizWordIds = intent.getIntegerArrayListExtra("quizwordsid");
		// Defaults to one question when the caller passes no count.
		remainingCount = intent.getIntExtra("number_of_qus", 1);
		categoryNames= intent.getStringArrayListExtra("selCatNames");
		quizName=intent.getStringExtra("quizName");
		favoritesIds =new ArrayList<>();
		distractorIds=new ArrayList<>();
		distractorIds= EntityDatabase.getInstance().getDistinctEntityIds(categoryNames);
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		
		for (int i = 0; i < optionIds.length; i++) {
			optionViews[i] = (TextView) findViewById(optionIds[i]);
			optionViews[i].setMovementMethod(new ScrollingMovementMethod());
			optionViews[i].setTextColor(getResources().getColor(R.color.black));
		}
		
		
		random = new Random();
		soundPlayer=new SoundPlayer(this);
		// The requested count cannot exceed the available words; for example, asking for 20 with
		// 12 ids gives 12 questions.
		if (quizWordIds.size() < remainingCount) {
			remainingCount = quizWordIds.size();
		}
		totalText.setText(remainingCount+"");
		// After shuffling, totalCount keeps the full count and remainingCount becomes the last
		// index: 10 questions give totalCount 10 and remainingCount 9.
		Collections.shuffle(quizWordIds);
		totalCount=remainingCount;
		remainingCount--;
		advanceQuiz();
		resumeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enableControls();
				overlayImage.setVisibility(View.INVISIBLE);
				resumeButton.setVisibility(View.INVISIBLE);
				paused = false;

			}

		});
		soundOn=prefs.getBoolean("sound",true);
		// An explicit sound extra, such as one passed on from a previous round, overrides the
		// stored preference.
		soundOn=getIntent().getBooleanExtra("sound",soundOn);
		if(soundOn){
			soundButton.setBackgroundResource(R.drawable.sound_on);
			soundPlayer.play(R.raw.gamestart);
		}else{
			soundButton.setBackgroundResource(R.drawable.sound_off);
		}
		// The toggle changes only the field: it is not written back to the preferences, though it
		// is forwarded in the sound extra to the next screen.
		soundButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(soundOn){
					soundOn=false;
					soundButton.setBackgroundResource(R.drawable.sound_off);
				}else{
					soundOn=true;
					soundButton.setBackgroundResource(R.drawable.sound_on);
				}
			}
		});
		
		// Setting paused makes the timer task skip its ticks, so the countdown freezes without
		// cancelling the Timer.
		pauseButton.setOnClickListener(new OnClickListener()				{

			@Override
			public void onClick(View v) {
				disableControls();
				overlayImage.setVisibility(View.VISIBLE);
				resumeButton.setVisibility(View.VISIBLE);
				paused =true;
				
			}});

	}

	@Override
	protected void onStart() {
		// Analytics failures are printed and swallowed so the lifecycle call still reaches super.
		try{
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Feature quiz View");
			}catch(Exception e){
				e.printStackTrace();
			}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try{
			AppUtils.getInstance(this).onTrackingStop("Feature quiz View");
			AppUtils.getInstance(this).onPause(this);
			}catch(Exception e){
				e.printStackTrace();
			}
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen freezes the countdown; the overlay shown by the next onResume lets
		// the player resume it.
		paused = true;

	}

	@Override
	protected void onDestroy() {
		// The Timer runs its own thread, so it is cancelled here to stop it posting ticks after
		// the activity is gone.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The first onResume follows onCreate and shows no overlay; every later resume comes after
		// onPause, which has already set paused, so the resume overlay is shown and the controls
		// disabled to match, as the pause button does.
		if (firstResume) {
			firstResume = false;
		}else{
		    overlayImage.setVisibility(View.VISIBLE);
		    resumeButton.setVisibility(View.VISIBLE);			
		    disableControls();
		}

		super.onResume();
	}

	/**
	 * While paused, Back acts like the resume button instead of leaving the quiz.
	 */
	public void onBackPressed() {
		if (paused) {
			enableControls();
			overlayImage.setVisibility(View.INVISIBLE);
			resumeButton.setVisibility(View.INVISIBLE);
			paused = false;
		} else {
			super.onBackPressed();
		}
	}

	private void advanceQuiz() {
		// -1 means the last question has been answered, skipped or timed out.
		if (remainingCount ==-1) {
			for (int i = 0; i < 4; i++) {
				optionViews[i].setClickable(false);
			}
			skipButton.setClickable(false);
			timer.cancel();
			// A score is recorded only if at least one question was not skipped; otherwise a
			// dialog offers a replay.
			if(skippedCount!=totalCount){
			// One try per question, so the score is kept with the knockout score cards.
			int correctCount = totalCount - favoritesIds.size() - skippedCount;
			// With correctCount 5 of 10, the call receives 5 as the other count, 10 as the total,
			// barWidthFactor * 5 / 10 and a rounded percentage of 50; 2 of 3 would give
			// Math.round(66.67) = 67.
			DictionaryDatabase.getInstance().insertScoreCard(new SimpleDateFormat("dd,MMM").format(new Date()), 0, 0, 0, totalCount - correctCount,
					correctCount, totalCount, ScoreCardActivity.barWidthFactor * correctCount / totalCount, Math.round(correctCount * 100.0 / totalCount), 0);
			Intent intent = new Intent(FeatureQuizActivity.this,ScoreCardActivity.class);
			intent.putExtra("number_of_qus", totalCount);
			intent.putExtra("skipped", skippedCount);
			intent.putExtra("playagain",getIntent().getIntExtra("playagain",0));
			intent.putExtra("quizName", quizName);
			intent.putExtra("quizType", getString(R.string.knockout));
			// The same word list, wrong-answer ids and categories go to the score card, along with
			// the current sound setting.
			intent.putIntegerArrayListExtra("quizwordsid",quizWordIds);
			intent.putIntegerArrayListExtra("favoritesId", favoritesIds);
			intent.putStringArrayListExtra("selCatNames",categoryNames);
			intent.putExtra("sound", soundOn);
			finish();
			startActivity(intent);
			}else{
				// All questions were skipped: a non-cancellable dialog lets the player replay or
				// close the quiz.
				AlertDialog.Builder builder=new AlertDialog.Builder(FeatureQuizActivity.this);
				builder.setCancelable(false);
				TextView title=new TextView(FeatureQuizActivity.this);
				title.setText(R.string.kHeadInstruction);
				title.setBackgroundColor(getResources().getColor(R.color.headerColor));
				title.setPadding( 10, 10, 10, 10);
				title.setGravity(Gravity.CENTER);
				title.setTextColor(Color.WHITE);
				title.setTextSize(20);
				builder.setCustomTitle(title);
				builder.setMessage(R.string.kContentNoAttempted);
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Play Again", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Replay starts a fresh instance with the same word ids, count, categories
						// and sound setting, then closes this one.
						Intent intent=new Intent(FeatureQuizActivity.this,FeatureQuizActivity.class);
						intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
						intent.putExtra("quizName", quizName);
						intent.putExtra("number_of_qus", totalCount);
						intent.putStringArrayListExtra("selCatNames",categoryNames);
						intent.putExtra("sound", soundOn);
						startActivity(intent);
						finish();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				// The dialog views exist only after show, so the buttons keep their labels
				// untransformed and the message is centred only afterwards.
				AlertDialog alert=builder.show();
				((Button) alert.findViewById(android.R.id.button1)).setTransformationMethod(null);
				((Button) alert.findViewById(android.R.id.button2)).setTransformationMethod(null);
				((TextView) alert.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
				alert.show();
				
			}

		}else if(remainingCount<-1)
			timer.cancel();
		else {
			// Slots disabled after the previous answer are enabled again and scrolled back to the
			// top before the next question is filled in.
			for (int i = 0; i < 4; i++){
				optionViews[i].setEnabled(true);
				optionViews[i].scrollTo(0, 0);
			}
			skipButton.setEnabled(true);
			showQuestion();
		}
	}

	private void showQuestion() {
		// Reshuffling gives each question a new set of wrong answers drawn from the front of the
		// list.
		Collections.shuffle(distractorIds);
		// With 10 questions and remainingCount 9, the label shows question 1; at remainingCount 0
		// it shows 10.
		answeredCount=totalCount-remainingCount;
		questionNumberText.setText(Integer.toString(answeredCount));
		for(int i=0;i<optionIds.length;i++)
			optionViews[i].setBackgroundResource(R.color.greydark);
		correctIndex = random.nextInt(4);
		String correctAns=EntityDatabase.getInstance().getEntityName(quizWordIds.get(remainingCount));	
		questionText.scrollTo(0, 0);
		questionText.setText(EntityDatabase.getInstance().getDefinition(quizWordIds.get(remainingCount)));
		// j walks the distractors independently of the slot index. Example: correctIndex 1 and
		// distractors [a, X, b, c] with X the current word: slot 0 gets a, slot 1 the answer, slot
		// 2 skips X and gets b, slot 3 gets c.
		for ( int i = 0, j=0; i < 4; i++) {	
			if(i==correctIndex){
				optionViews[i].setText(correctAns);
			}
			else if(!distractorIds.get(j).equals(quizWordIds.get(remainingCount))){
				optionViews[i].setText(EntityDatabase.getInstance().getEntityName(distractorIds.get(j)));
				++j;
			}
			else 
			{   // skip the distractor that is the correct answer itself
				optionViews[i].setText(EntityDatabase.getInstance().getEntityName(distractorIds.get(j+1)));
				j=j+2;
			}
		}
		// Each question gets a fresh 30-second count and a new Timer.
		secondsLeft = 30;
		timer = new Timer();
		// The first tick arrives 500 ms after the question appears and then one every second; the
		// task runs on the Timer thread, so the UI work is posted with runOnUiThread.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
			if (!paused) {
					runOnUiThread(new Runnable() {
						public void run() {
							tickTimer();
						}
					});

				}
			}
		}, 500, 1000);
	}

	private void tickTimer() {
		// Shows 30, 29 ... 1; the tick after showing 1 finds secondsLeft at 0 and ends the
		// question.
		if (secondsLeft > 0) {
			timerText.setText(secondsLeft + "");
			secondsLeft--;
		} else {
			secondsLeft=0;
			skipButton.setEnabled(false);
			for (int i = 0; i < optionViews.length; i++) {		optionViews[i].setEnabled(false);				}
			optionViews[correctIndex].setBackgroundResource(R.color.green);
			// A timeout counts as a wrong answer: the word goes into favoritesIds and the correct
			// slot is highlighted.
			favoritesIds.add(quizWordIds.get(remainingCount));
			timer.cancel();
			remainingCount--;
			// The 500 ms delay leaves the highlighted answer visible before advanceQuiz replaces
			// the question.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				                advanceQuiz();
				}
			}, 500);

		}
		// The answer and skip listeners are set here, so they are attached on the first tick and
		// replaced on every later one.
		optionViews[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skipButton.setEnabled(false);
				for (int i = 0; i < optionViews.length; i++) {optionViews[i].setEnabled(false);}
				timer.cancel();
				// A wrong pick marks the correct slot green and the picked one red, plays the
				// wrong sound if enabled and records the word as missed.
				if(correctIndex!=0){
					optionViews[correctIndex].setBackgroundResource(R.color.green);
					optionViews[0].setBackgroundResource(R.color.red);
					if(soundOn)
					  soundPlayer.play(R.raw.wrong);			
					favoritesIds.add(quizWordIds.get(remainingCount));
					remainingCount--;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						      advanceQuiz();
						}
					}, 500);

				}
				else{  
					optionViews[correctIndex].setBackgroundResource(R.color.green);
					if(soundOn)
					    soundPlayer.play(R.raw.right);
					remainingCount--;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
	    				       advanceQuiz();
						}
					}, 500);
				}
			}});
		// Same handling as slot 0, for slot 1.
		optionViews[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skipButton.setEnabled(false);
				for (int i = 0; i < optionViews.length; i++) {optionViews[i].setEnabled(false);}
				timer.cancel();
				if(correctIndex!=1){
					optionViews[correctIndex].setBackgroundResource(R.color.green);
					optionViews[1].setBackgroundResource(R.color.red);
					if(soundOn)
					    soundPlayer.play(R.raw.wrong);
					favoritesIds.add(quizWordIds.get(remainingCount));
					remainingCount--;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
	   				      advanceQuiz();
						}
					}, 500);

				}
				else{    
					optionViews[correctIndex].setBackgroundResource(R.color.green);
					if(soundOn)
					     soundPlayer.play(R.raw.right);	
					remainingCount--;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						  advanceQuiz();
						}
					}, 500);
				}
			}});
		// Same handling as slot 0, for slot 2.
		optionViews[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skipButton.setEnabled(false);
				for (int i = 0; i < optionViews.length; i++) {
					optionViews[i].setEnabled(false);
				}
				timer.cancel();
				if(correctIndex!=2){
					optionViews[correctIndex].setBackgroundResource(R.color.green);
					optionViews[2].setBackgroundResource(R.color.red);
					if(soundOn)
					    soundPlayer.play(R.raw.wrong);
					favoritesIds.add(quizWordIds.get(remainingCount));
					remainingCount--;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						  advanceQuiz();
						}
					}, 500);

				}
				else{
					optionViews[correctIndex].setBackgroundResource(R.color.green);	
					if(soundOn)
						soundPlayer.play(R.raw.right);
					remainingCount--;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
					   advanceQuiz();
						}
					}, 500);
				}
			}});
		// Same handling as slot 0, for slot 3.
		optionViews[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skipButton.setEnabled(false);
				for (int i = 0; i < optionViews.length; i++) {
					optionViews[i].setEnabled(false);
				}
				timer.cancel();
				if(correctIndex!=3){
					optionViews[correctIndex].setBackgroundResource(R.color.green);
					optionViews[3].setBackgroundResource(R.color.red);
					if(soundOn)
					    soundPlayer.play(R.raw.wrong);
					favoritesIds.add(quizWordIds.get(remainingCount));
					remainingCount--;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

						advanceQuiz();
						}
					}, 500);
				}
				else{
					optionViews[correctIndex].setBackgroundResource(R.color.green);
					if(soundOn)
					      soundPlayer.play(R.raw.right);
					remainingCount--;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							advanceQuiz();
						}
					}, 500);
				}
			}});
		// A skip counts in skippedCount rather than favoritesIds, so it lowers the correct count
		// without being listed as missed.
		skipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				skipButton.setEnabled(false);
				skippedCount++;
				for (int i = 0; i < optionViews.length; i++) {
					optionViews[i].setEnabled(false);
				}
				timer.cancel();
				remainingCount--;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						timer.cancel();
						advanceQuiz();
					}
				}, 500);
			}
		});
	}
	/**
	 * Pairs with disableControls, which the pause button and onResume use; the resume button and
	 * Back while paused call this one.
	 */
	void enableControls() {
		for(int i = 0; i < optionViews.length; i++)
			optionViews[i].setEnabled(true);
		skipButton.setEnabled(true);
		soundButton.setEnabled(true);
		pauseButton.setEnabled(true);
	}
	void disableControls() {
		for(int i = 0; i < optionViews.length; i++)
			optionViews[i].setEnabled(false);
		skipButton.setEnabled(false);
		soundButton.setEnabled(false);
		pauseButton.setEnabled(false);
	}

}
