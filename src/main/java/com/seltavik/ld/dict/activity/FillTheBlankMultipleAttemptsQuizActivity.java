/*
 * Runs a timed four-choice quiz in which a word's definition is shown with the word blanked out
 * and the player picks the word. onCreate shuffles the word ids from the launching Intent and
 * calls showNewQuestion. That method shows the next question through displayQuestion or, once the
 * countdown index qusnumber reaches -1, saves a score card and opens ScoreCardActivity. A
 * per-question Timer runs onTimerTick on the UI thread, and each answer, skip or timeout
 * decrements qusnumber and posts showNewQuestion after 500 ms. The paused flag, shared by the
 * pause button, the back button and the lifecycle callbacks, stops timer ticks.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Fill-in-the-blank quiz in which a question may allow several attempts.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat" })
public class FillTheBlankMultipleAttemptsQuizActivity extends NavigationActivity {
	
    
    // Wrong picks made on the current question. It is reset to 0 by showNewQuestion and after a
    // correct pick, and it selects which first, second or third attempt counter and score a
    // correct pick goes to.
    private int attemptCount=0;	
    // Number of wrong picks that ends a question: 3 in multiple-attempt mode and 0 in knockout
    // mode, where the first wrong pick already makes attemptCount (1) reach it.
    private int maxAttempts=3;
    // Questions answered correctly on the first, second and third attempt; only the
    // multiple-attempt score card uses them.
    private int correctFirstAttempts = 0;     
    private int correctSecondAttempts = 0; 	
    private int correctThirdAttempts = 0; 
    // Sum of attempt points over all correctly answered questions; divided by totalQuestions it
    // gives the percentage, e.g. one first-attempt and one second-attempt hit out of two questions
    // give 166.66 / 2 = 83.33.
    private double score = 0.0;
    // Points for a correct pick on the first, second and third attempt: a full question, about two
    // thirds and about one third.
    private double firstAttemptScore = 100;
    private double secondAttemptScore = 66.66;
    private double thirdAttemptScore = 33.33;
    // True unless the quiz type matches the knockout string; it selects the attempt limit and
    // which score-card formula showNewQuestion uses.
    private boolean multipleAttempts = false;
	// Set by the pause button, onPause and the back button; while it is true the timer task drops
	// its tick, so the countdown freezes.
	private boolean paused = false;
	// Lets the first onResume, which follows onCreate, pass without showing the pause overlay;
	// later resumes show it.
	private boolean skipResumeOnce = true;
	// The toggle button changes only this field, and its value is passed on as the "sound" extra
	// to the next screen.
	private boolean soundOn = false;
	private Random rand=new Random(); 
	// 1-based number of the question on screen, computed as totalQuestions - qusnumber.
	private int currentQuestion=0;
    // Starts as the requested question count, then counts down as the index into quizWordIds of
    // the current word; -1 means the quiz is over.
    private int qusnumber = 0;
	// Questions left with the skip button; if it equals totalQuestions, no score card is saved and
	// the play-again dialog appears instead.
	private int skippedCount = 0;
	// Slot 0 to 3 that holds the correct answer, chosen at random for each question.
	private int correctAnsIndex = -1;
	// Seconds left on the current question; displayQuestion resets it to 40 and onTimerTick counts
	// it down.
	private int iPlayTime = 40;
	// Number of questions in this run after clamping to the available words.
	private int totalQuestions = 0;
	
	/** The Text view, etc. */
	private TextView questionTextView,timerTextView,questionNumberTextView,totalQuestionsTextView;
	
	/** The button. */
	private Button sound, pause;
	
	/** The prefs. */
	private SharedPreferences prefs;
	private SoundPlayer soundPlayer;
	
	/** The child layout. */
	private TextView[] optionViews;
	/** Options already picked wrong on the current question; resuming leaves them disabled. */
	private boolean[] pickedWrong = new boolean[4];
	// Repeating per-question countdown. displayQuestion cancels the old one before creating a new
	// one, and answers, skips, timeouts and onDestroy cancel it.
	private Timer timer;
	// Overlay shown while paused, holding the resume button; transparent is the dimming image
	// shown with it.
	private LinearLayout pauseLayout;
    private Button skip,resume;
	private ImageView transparent;
	
	// Layout ids of the four answer slots; the array index is the slot index used by
	// correctAnsIndex, optionViews and pickedWrong.
	private int[] optionIds={ R.id.Option_one, R.id.Option_two,R.id.Option_three,R.id.Option_four};
 	/** The quiz wordsid. */
	private ArrayList<Integer> quizWordIds, incorrectWordIds, shuffledQuizWordsId;
	
	// Selected category names; they choose the pool of wrong options and are passed on to the
	// score card and to a replay.
	private ArrayList<String> categoryNames;
	/* (non-Javadoc)
	 * @see com.seltavik.ld.dict.activity.NavigationActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.installCrashLogger();
		// While SplashActivity.launchState is still 0, the user is sent to the splash screen and
		// this activity finishes before any view is set up.
		if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(FillTheBlankMultipleAttemptsQuizActivity.this);
            finish();
            return;
        }
		setContentView(R.layout.activity_quiz);
		flagT=false;
		questionTextView = (TextView) findViewById(R.id.quiz_question);
	    questionTextView.setMovementMethod(new ScrollingMovementMethod()); 
	   
		totalQuestionsTextView = (TextView) findViewById(R.id.tot_question);
		questionNumberTextView = (TextView) findViewById(R.id.ques_no);
		timerTextView = (TextView) findViewById(R.id.timer);
		resume=(Button) findViewById(R.id.resume);
		pauseLayout = (LinearLayout) findViewById(R.id.pauseLayout);
	    transparent = (ImageView) findViewById(R.id.transparent);
	    skip=(Button) findViewById(R.id.skip);

        optionViews=new TextView[4];

		sound = (Button) findViewById(R.id.sound);
		pause = (Button) findViewById(R.id.pause);
		setupBannerAd(this, R.id.adViewLayout, R.id.adView);
		Intent intent = getIntent();
				
		// Extras read from the caller: the quiz word ids, the requested question count (default
		// 1), the selected categories and the quiz type.
		quizWordIds = intent.getIntegerArrayListExtra("quizwordsid");
		qusnumber = intent.getIntExtra("number_of_qus",1);
		categoryNames = intent.getStringArrayListExtra("selCatNames");
		String quizType = intent.getStringExtra("quizType");
		
		// A missing quiz type is treated as empty, which falls into the multiple-attempt branch.
		if (quizType == null) quizType = "";
		if (quizType.equalsIgnoreCase(getString(R.string.knockout))){
			multipleAttempts = false;
			maxAttempts = 0;
		}else{
			multipleAttempts = true;
			maxAttempts=3;
		}
		setupToolbarAndDrawer(quizType, null,null,true);
        incorrectWordIds = new ArrayList<Integer>();
        shuffledQuizWordsId = new ArrayList<Integer>();
        // Every entity id in the selected categories; displayQuestion draws the wrong options from
        // this list.
        shuffledQuizWordsId = EntityDatabase.getInstance().getDistinctEntityIds(categoryNames);
        
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		
		 // Links each slot to its view; the loop runs over optionIds, so optionViews must have the
		 // same length.
		 for(int i=0;i<optionIds.length;i++)
 			{
			 optionViews[i] = (TextView) findViewById(optionIds[i]);
			 optionViews[i].setMovementMethod(new ScrollingMovementMethod()); 
			 optionViews[i].setTextColor(getResources().getColor(R.color.white));
  			}
		 soundPlayer = new SoundPlayer(this);
		 
         {
             // Clamps the question count to the words available, e.g. 10 requested with 7 ids
             // gives 7 questions.
             if (quizWordIds.size() < qusnumber) {
                 qusnumber = quizWordIds.size();

             }
		
        totalQuestionsTextView.setText(qusnumber+"");   
		// Shuffling here fixes the question order; questions are then taken from the end of the
		// list backwards.
		Collections.shuffle(quizWordIds);
		totalQuestions=qusnumber;
		// qusnumber becomes the index of the current word in quizWordIds and counts down to -1,
		// which showNewQuestion takes as the end of the quiz.
		qusnumber=qusnumber-1;
		showNewQuestion();
       }

		// Closes the pause overlay and lets timer ticks run again; the exit dialog's No button
		// also runs this through performClick.
		resume.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				enableControls();
				transparent.setVisibility(ImageView.INVISIBLE);
				pauseLayout.setVisibility(LinearLayout.INVISIBLE);
				paused = false;
			}
		});

		soundOn = prefs.getBoolean("sound", true);
		// An Intent extra wins over the stored preference, so the setting carries over when this
		// screen relaunches itself for Play Again.
		soundOn = getIntent().getBooleanExtra("sound", soundOn);
		
		if (soundOn) {
			sound.setBackgroundResource(R.drawable.sound_on);
			soundPlayer.play(R.raw.gamestart);
		} else
			sound.setBackgroundResource(R.drawable.sound_off);

		// Toggling changes soundOn only; the preference is not written back.
		sound.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (soundOn) {
					soundOn = false;
					sound.setBackgroundResource(R.drawable.sound_off);
				} else {
					soundOn = true;
					sound.setBackgroundResource(R.drawable.sound_on);
				}
			}
		});

		// Pausing freezes the countdown and blocks all controls, including this button, until
		// resume is pressed.
		pause.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				disableControls();
				transparent.setVisibility(ImageView.VISIBLE);
				pauseLayout.setVisibility(LinearLayout.VISIBLE);
				paused = true;
			}
		});

	}


	 @Override
	    protected void onStart() {
	        // Analytics hooks; any exception is printed and swallowed so a tracking failure cannot
	        // stop the lifecycle call.
	        try {
	        	AppUtils.getInstance(FillTheBlankMultipleAttemptsQuizActivity.this).onResume(FillTheBlankMultipleAttemptsQuizActivity.this);
	            AppUtils.getInstance(FillTheBlankMultipleAttemptsQuizActivity.this).logEvent("Quiz Play View");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        super.onStart();
	    }
	    
	    @Override
	    protected void onStop() {
	        try {
	        	AppUtils.getInstance(FillTheBlankMultipleAttemptsQuizActivity.this).onTrackingStop("Quiz Play View");
	        	AppUtils.getInstance(FillTheBlankMultipleAttemptsQuizActivity.this).onPause(FillTheBlankMultipleAttemptsQuizActivity.this);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        super.onStop();
	    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen freezes the countdown; onResume then shows the overlay, so the player
		// has to press resume to continue.
		paused = true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	public void onResume() {
		// After the first resume, returning to the screen shows the pause overlay and disables
		// controls; paused stays true from onPause until resume is pressed.
		if (skipResumeOnce) {
			skipResumeOnce = false;
		} else {
			transparent.setVisibility(ImageView.VISIBLE);
			pauseLayout.setVisibility(LinearLayout.VISIBLE);
			disableControls();
		}
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	public void onBackPressed() {
		// code for overriding the back button.
		if (paused) {
			// When already paused, back acts like the resume button.
			enableControls();
			transparent.setVisibility(ImageView.INVISIBLE);
			pauseLayout.setVisibility(LinearLayout.INVISIBLE);
			paused = false;
		} else {
			// Otherwise the countdown is frozen and the exit dialog opens; only the dimming image
			// is shown, not the pause overlay.
			disableControls();
			transparent.setVisibility(ImageView.VISIBLE);
			paused = true;
			showExitDialog();
		}
	}

	/**
	 * Shows a dialog asking if the user wants to quit the quiz.
	 */
	private void showExitDialog() {
		 AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
 	
    TextView tv = new TextView(this);
    tv.setText(R.string.kHeadHey);
    tv.setPadding(10, 10, 10, 10);
    tv.setGravity(Gravity.CENTER);
    tv.setBackgroundColor(getResources().getColor(R.color.headerColor));               
    tv.setTextColor(Color.WHITE);
    tv.setTextSize(20);

    builder.setCustomTitle(tv);
    // Not cancelable, so the player must choose Yes or No and the paused state always gets
    // resolved.
    builder.setCancelable(false);  
				
				
				builder.setMessage(R.string.kContentExit);
				builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
								
							FillTheBlankMultipleAttemptsQuizActivity.this.finish();
						}
					});
				
				builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Reuses the resume listener to clear paused and re-enable controls.
							resume.performClick();
						}
					});
				
			alertDialog = builder.show();
			
			// Removing the transformation method shows the button labels exactly as written (no
			// all-caps), and the message is centered.
			Button positiveButton = (Button) alertDialog.findViewById(android.R.id.button1);
			positiveButton.setTransformationMethod(null);
			Button negativeButton = (Button) alertDialog.findViewById(android.R.id.button2);
			negativeButton.setTransformationMethod(null);
			TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
		    messageView.setGravity(android.view.Gravity.CENTER);
			alertDialog.show();
	}

		private void showChancesToast(){						
			// Only multiple-attempt quizzes show the chances hint, and only while the
			// "showQuizToast" preference is still true; it is then stored as false, so the hint
			// never shows again.
			if (!multipleAttempts) return;
								
			// Callers run this before attemptCount++, so attemptCount == 0 means the first wrong
			// pick on the question.
			if (prefs.getBoolean("showQuizToast", true) && attemptCount ==0) {
				Toast toast = Toast.makeText(getApplicationContext(), R.string.kyou_have_three_chances, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0,0);
				toast.show();
				   	 
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("showQuizToast", false);
				editor.commit();
			}
		}
		
	// Starts the next question, or ends the quiz when qusnumber has counted down to -1.
	private void showNewQuestion() {
		enableControls();	
		attemptCount=0;
		// End of quiz: every control is locked and the timer stopped before results are saved.
		if (qusnumber == -1) {
			for (int i = 0; i < 4; i++) {
		    	optionViews[i].setEnabled(false);
			}
			skip.setEnabled(false);
	        skip.setBackgroundResource(R.drawable.skip_disabled);
			timer.cancel();
			// A score card is saved only if at least one question was not skipped; otherwise the
			// play-again dialog is shown.
			if (skippedCount != totalQuestions)
			{
			// The non-cancelable loading dialog is stored in ScoreCardActivity's static
			// loadingDialog field and is not dismissed here.
			ScoreCardActivity.loadingDialog = ProgressDialog.show(FillTheBlankMultipleAttemptsQuizActivity.this, null, getString(R.string.preparing_your_scorecard), true);
			ScoreCardActivity.loadingDialog.setCancelable(false);
			ScoreCardActivity.loadingDialog.show();
			Calendar cal = Calendar.getInstance();
			System.out.println("Current time => " + cal.getTime());
			// Date label of day and abbreviated month, formatted in the default locale.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd,MMM");
			String formattedDate = dateFormat.format(cal.getTime());

	//		---------- insert scorecard to database ---------
			double correct, mid, percentageCorrect;
			// Multiple-attempt scoring uses the weighted attempt points, and the missed count is
			// the questions without any correct pick.
			if (multipleAttempts){
				int totalCorrect = correctFirstAttempts + correctSecondAttempts + correctThirdAttempts;
				// Rounds to two decimals: a score of 166.66 over 2 questions gives 83.33 * 100 =
				// 8333, then 83.33. That value is stored as the percentage, and percentageCorrect
				// / 100 scales barWidthFactor.
				percentageCorrect = Math.round(score/(double)totalQuestions * 100) / (double)100;
				System.out.println(""+percentageCorrect/100);
				DictionaryDatabase.getInstance().insertScoreCard(formattedDate, correctFirstAttempts, 
								correctSecondAttempts, correctThirdAttempts,
								totalQuestions - totalCorrect, totalCorrect, totalQuestions,
								percentageCorrect/100 * ScoreCardActivity.barWidthFactor, 
			                    percentageCorrect,1);
			}else{
			// Knockout scoring: each missed question adds exactly one id to incorrectWordIds (a
			// single wrong pick ends it, and a timeout or skip adds one), so the list size is the
			// miss count.
			int correctCount = totalQuestions - incorrectWordIds.size();
			correct = correctCount;
			// Here percentageCorrect is a fraction: 3 of 4 correct gives round(75) / 100 = 0.75,
			// and mid gives the whole percentage 75 that is stored.
			percentageCorrect = Math.round((correct/totalQuestions) * 100) / (double) 100;
		
			mid = Math.round((correct / totalQuestions) * 100);
			System.out.println(percentageCorrect);
			DictionaryDatabase.getInstance().insertScoreCard(formattedDate, 0, 
                                       0, 0,
                                      totalQuestions - correctCount, correctCount, totalQuestions,
                                        ScoreCardActivity.barWidthFactor * percentageCorrect, 
                                        (int)(mid / 100 * 100), 0);
         
							}
			
			// Everything needed to replay the same quiz is passed on, plus the missed word ids
			// under "favoritesId" and the skip count.
			Intent intent = new Intent(FillTheBlankMultipleAttemptsQuizActivity.this, ScoreCardActivity.class);					
			intent.putExtra("number_of_qus", totalQuestions);
			intent.putExtra("skipped",skippedCount);
			
			intent.putExtra("playagain",getIntent().getIntExtra("playagain", 0));
	        intent.putExtra("quizName",getIntent().getStringExtra("quizName"));
	        intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
	        intent.putExtra("quizType",getIntent().getStringExtra("quizType"));
			intent.putIntegerArrayListExtra("favoritesId", incorrectWordIds);
			intent.putStringArrayListExtra("selCatNames",  categoryNames);
			intent.putExtra("sound", soundOn);

			FillTheBlankMultipleAttemptsQuizActivity.this.finish();
			startActivity(intent);
			}
			else
			{ AlertDialog myalert;
			  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	          builder.setCancelable(false); 
              
              TextView tv1 = new TextView(this);
              tv1.setText(R.string.kHeadHangOn);
              tv1.setBackgroundColor(getResources().getColor(R.color.headerColor));
              tv1.setPadding(10, 10, 10, 10);
              tv1.setGravity(Gravity.CENTER);
              tv1.setTextColor(Color.WHITE);
              tv1.setTextSize(20);

              builder.setCustomTitle(tv1);
				
				builder.setMessage(R.string.kContentNoAttempted);
				builder.setInverseBackgroundForced(true);
				builder.setPositiveButton("Play Again",
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							
							// Play Again restarts this activity with the same word ids and
							// question count, which onCreate shuffles again.
							Intent intent = new Intent(FillTheBlankMultipleAttemptsQuizActivity.this,FillTheBlankMultipleAttemptsQuizActivity.class);					
							intent.putIntegerArrayListExtra("quizwordsid", quizWordIds);
							intent.putExtra("number_of_qus",totalQuestions);
							intent.putExtra("quizName",getIntent().getStringExtra("quizName"));
							intent.putExtra("quizType",getIntent().getStringExtra("quizType"));
							intent.putStringArrayListExtra("selCatNames", categoryNames);
							intent.putExtra("sound", soundOn);
							FillTheBlankMultipleAttemptsQuizActivity.this.startActivity(intent);
							FillTheBlankMultipleAttemptsQuizActivity.this.finish();
						}
					});
				
				builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							FillTheBlankMultipleAttemptsQuizActivity.this.finish();
						}
					});
				myalert = builder.show();
				
				Button positiveButton = (Button) myalert.findViewById(android.R.id.button1);
				positiveButton.setTransformationMethod(null);
				Button negativeButton = (Button) myalert.findViewById( android.R.id.button2);
				negativeButton.setTransformationMethod(null);
				TextView messageView = (TextView) myalert.findViewById(android.R.id.message);
			    messageView.setGravity(android.view.Gravity.CENTER);
			myalert.show();
			
			}				
		} 
		else if (qusnumber >= -1) {
			skip.setEnabled(true);
	        skip.setBackgroundResource(R.drawable.skip_icon);
			skip.setVisibility(Button.VISIBLE);			
			displayQuestion();
		} else {
			timer.cancel();
		}
	}

	/**
	 * Display question.
	 */
	private void displayQuestion() {
	
		// Controls stay off while the question is built; they are re-enabled at the end unless the
		// quiz is paused.
		disableControls();
		// Reshuffling the pool gives different wrong options for each question.
		Collections.shuffle(shuffledQuizWordsId);
		// E.g. totalQuestions 10 with qusnumber 9 gives question 1, and qusnumber 0 gives question
		// 10.
		currentQuestion=totalQuestions- qusnumber;
		String s = Integer.toString(currentQuestion);
		questionNumberTextView.setText(s);
		
		for(int j=0;j<optionIds.length;j++)
		 {	optionViews[j].setBackgroundResource(R.drawable.solid_border_black_quiz_answer);}
		// A new question clears the wrong-pick marks that enableControls reads.
		pickedWrong = new boolean[4];
	     int min = 0;
	     int max = 3;

		 // Uniform pick of slot 0 to 3 for the correct answer.
		 int randomNum = rand.nextInt((max - min) + 1) + min;

		correctAnsIndex = randomNum;

        String answerName = EntityDatabase.getInstance().getEntityName(quizWordIds.get(qusnumber));

		
		questionTextView.scrollTo(0,0);
		ArrayList<String> definitionWords;
		// blank out the answer wherever it appears in its definition
		definitionWords = splitWords(EntityDatabase.getInstance().getDefinitionText(quizWordIds.get(qusnumber), answerName)
				.replaceAll(Pattern.quote(answerName), createBlank(answerName.length())));
		// The answer's own words drive the second blanking pass below.
		ArrayList<String> answerWords = splitWords(answerName);
	
		// also blank out words that start with one of the answer's words
		for (int x=0;x<definitionWords.size();x++){
			for (int ii=0;ii<answerWords.size();ii++){
				// Case-insensitive prefix match that ignores one-letter answer words; e.g. for the
				// answer "Civil Law" the definition word "civilian" becomes "________".
				if(answerWords.get(ii).length()>1 && definitionWords.get(x).toLowerCase().startsWith(answerWords.get(ii).toLowerCase()))
				{
					definitionWords.set(x, createBlank(definitionWords.get(x).length()));
				}
			}
		}
	
	// Joins the words back with single spaces; splitSentences trims the trailing space.
	String helper = "";
	String clue="";
	for (int e = 0;e<definitionWords.size();e++){
		helper = helper + definitionWords.get(e)+" ";
	}
	  // splitSentences breaks only on ". ", so the first sentence always starts the clue.
	  ArrayList<String> arrOfStr = splitSentences(helper);    
     
	  clue=arrOfStr.get(0);

      // Further sentences are added while the clue has no blank yet or is under 140 characters;
      // once it has a blank and is 140 or longer, it stops growing.
      for(int y=1;y<arrOfStr.size();y++){
    	  if (!clue.contains("__") || clue.length()<140)
    	   clue = clue+" " + arrOfStr.get(y);
      	}

     clue=clue.trim();
		questionTextView.setText(clue);
		System.out.println("Quiz Question:"+ clue);

		// z walks the shuffled pool for wrong options. An entry equal to the current word is
		// passed over by taking z+1 and advancing by 2, so the current word's id is never shown as
		// a wrong option. Up to four pool entries are read.
		int z =0;
		 for(int j=0;j<4;j++){
 			{
 				if (j==correctAnsIndex)
 				{
	             optionViews[j].setText(answerName);

 				} else if(!shuffledQuizWordsId.get(z).equals(quizWordIds.get(qusnumber)))
 				{
 					optionViews[j].setText(EntityDatabase.getInstance().getEntityName(shuffledQuizWordsId.get(z)));
 					z++;
 				}		
 				else { 			
 					optionViews[j].setText(EntityDatabase.getInstance().getEntityName(shuffledQuizWordsId.get(z+1)));  	
 					z=z+2;
 					} 
 				
 			 				}}

		 // Cancels the previous question's timer so only one countdown runs.
		 if(timer!=null)timer.cancel();
		iPlayTime = 40;
		timer = new Timer();
		
		// The first tick comes after 500 ms, then every second. Timer runs on its own thread, so
		// each tick is posted to the UI thread, and ticks are dropped rather than queued while
		// paused.
		timer.scheduleAtFixedRate(new TimerTask() {
			
			public void run() {
				if(!paused){
					runOnUiThread(new Runnable() {
						
						public void run() {
							onTimerTick();
						}
					});
				}
			}
		}, 500, 1000);

		/*Making each option of quiz enable/clickable*/
		for(int j=0;j<4;j++){
			// Enables all four slots; the paused check below then applies enableControls, which
			// keeps pickedWrong slots off.
			optionViews[j].setEnabled(true);
			optionViews[j].scrollTo(0,0);
		}
		/*If pause button pressed*/
		if(paused){
			/*Disabling each option of quiz*/
			disableControls();
		}else{
			/*calling enableControls method*/
			enableControls();
		}
	}

	// Splits on spaces into trimmed words; because each remainder is trimmed, runs of spaces give
	// no empty words, but an empty string yields one empty entry.
	private ArrayList<String> splitWords(String str) {
		String s1="";
		ArrayList<String> wordList = new ArrayList<String>();
		 for(int y=0;;y++){		       
		    	y=str.indexOf(" ");	
		    	if(y!=-1)
		    	{	         	
		    	s1=str.substring(0,y).trim();
		    	wordList.add(s1);
		    	str=str.substring(y+1).trim();
		    	} 
		    	else
		    	{
		    	s1=str.substring(0).trim();
		    	wordList.add(s1);	    		
		    	}
		    	// The last piece has already been added when no space remains, so the loop can
		    	// exit here.
		    	if(y==-1)
		    	{
		    	 break;
		    	}
		     }
		return wordList;
	}

	// Returns length underscores, so a blank keeps the width of the hidden word; 0 gives an empty
	// string.
	private String createBlank(int length) {
		String blank = "";
		for(int i=0;i<length;i++){
			blank = blank+"_";
		}
		return blank;
	}

	// Works like splitWords but breaks on ". " and keeps the period with its sentence: "A b. C d."
	// gives "A b." and "C d.".
	private ArrayList<String> splitSentences(String str) {
		String s1="";
		ArrayList<String> wordList = new ArrayList<String>();
		 for(int y=0;;y++){		       
		    	y=str.indexOf(". ");
		    	if(y!=-1)
		    	{	         	
		    	s1= str.substring(0,y+1).trim();
		    	wordList.add(s1);

		    	str=str.substring(y+2).trim();
		    	}
		    	else
		    	{
		    	s1=str.substring(0).trim();
		    	wordList.add(s1);	    		
		    	}
		    	if(y==-1)
		    	{
		    	 break;
		    	}
		     }
		return wordList;
	}

	// Counts a correct answer under the attempt it took; attemptCount holds the wrong picks before
	// it, so 0 is a first-attempt hit, and values above 2 count nothing.
	private void incrementAttemptCount(){
		switch (attemptCount){
		case 0:
			correctFirstAttempts ++; break;
		case 1:
			correctSecondAttempts ++; break;                
		case 2:
			correctThirdAttempts ++; break;
		}						
	}

	// Same mapping for points: e.g. one wrong pick followed by a correct one adds 66.66.
	private void addAttemptScore(){
		switch (attemptCount){
		case 0:
			score += firstAttemptScore; break;
		case 1:
			score += secondAttemptScore; break;                
		case 2:
			score += thirdAttemptScore; break;
		}
	}

	/**
	 * On timer tick.
	 */
	private void onTimerTick() {
		// Shows the remaining seconds, then decrements. 40 shows on the first tick and 1 on the
		// fortieth, so the question times out on the 41st tick, about 40.5 s after display. The
		// clock sound plays on the ticks showing 5 down to 1.
		if (iPlayTime > 0) {
			timerTextView.setText("" + iPlayTime);
		    iPlayTime--;    
		    
            if(iPlayTime < 5 && soundOn){
				soundPlayer.play(R.raw.clock_sound);
            }
			
		} else {
			
			// A timeout counts the question as missed, shows the answer in green and moves on
			// after 500 ms; it adds nothing to skippedCount or score.
			iPlayTime = 0;
            skip.setEnabled(false);
            skip.setBackgroundResource(R.drawable.skip_disabled);
			for (int i = 0; i < optionViews.length; i++) {
				optionViews[i].setEnabled(false);}
			optionViews[correctAnsIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
			  incorrectWordIds.add(quizWordIds.get(qusnumber));   	//storing incorrect word id.    
			timer.cancel();
			qusnumber = qusnumber-1;
		    // Create a new handler
	        Handler handler = new Handler();
	        // Define the code block to be executed
	        Runnable runnableCode = new Runnable() {
	          
				public void run() {
					
				showNewQuestion();
	          
	        }};
	        
	        // Start the initial runnable task by posting through the handler
	        handler.postDelayed(runnableCode, 500);
		}
			 
       
		// The option and skip listeners are installed here, replacing the previous ones on every
		// tick; they read the current fields when clicked.
		optionViews[0].setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {					
				skip.setEnabled(false);
                skip.setBackgroundResource(R.drawable.skip_disabled);
				// Wrong pick: the slot turns red and stays off for this question through
				// pickedWrong. The word id is added once per wrong pick, so in multiple-attempt
				// mode one word can appear several times.
				if( correctAnsIndex != 0 ){
					optionViews[0].setBackgroundResource(R.drawable.solid_border_red_quiz_answer);
					optionViews[0].setEnabled(false);	
					pickedWrong[0] = true;
					if (soundOn) soundPlayer.play(R.raw.wrong);

                    showChancesToast();                    
					incorrectWordIds.add(quizWordIds.get(qusnumber));   //storing incorrect word id.     
					attemptCount++;
					// Limit reached (first wrong pick in knockout, third otherwise): show the
					// answer, stop the timer and advance. Below the limit the timer keeps running
					// and skip stays disabled.
					if (attemptCount >= maxAttempts){
						optionViews[correctAnsIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
						for (int i = 0; i < optionViews.length; i++) optionViews[i].setEnabled(false);
						timer.cancel();
						qusnumber = qusnumber-1;
						// Blocks taps during the 500 ms delay, since qusnumber already points at
						// the next word.
						disableControls();
						// Create a new handler
						Handler handler = new Handler();
						// Define the code block to be executed
						Runnable runnableCode = new Runnable() {
							
							public void run() {
								
							showNewQuestion();
							
						}};
						
						// Start the initial runnable task by posting through the handler
						handler.postDelayed(runnableCode, 500);
					}					
				}else {
					// Correct pick: the hit is recorded under its attempt number and its points
					// are added before attemptCount is reset.
					for (int i = 0; i < optionViews.length; i++)  optionViews[i].setEnabled(false);
					timer.cancel();
					incrementAttemptCount();
					addAttemptScore();
					attemptCount = 0;
					optionViews[correctAnsIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
					if (soundOn) 	soundPlayer.play(R.raw.right);
					qusnumber = qusnumber-1;
					disableControls();
					// Create a new handler
					Handler handler = new Handler();
					// Define the code block to be executed
					Runnable runnableCode = new Runnable() {
						
						public void run() {
							
						showNewQuestion();
						
					}};
					
					// Start the initial runnable task by posting through the handler
					handler.postDelayed(runnableCode, 500);

				}}});

		// Slot 1 handler; correctAnsIndex decides between the wrong-pick path and the correct-pick
		// path.
		optionViews[1].setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {			
				
				
				skip.setEnabled(false);
                skip.setBackgroundResource(R.drawable.skip_disabled);
				if( correctAnsIndex != 1 ){
					optionViews[1].setBackgroundResource(R.drawable.solid_border_red_quiz_answer);
					optionViews[1].setEnabled(false);	
					pickedWrong[1] = true;
					if (soundOn) soundPlayer.play(R.raw.wrong);

                                        
					incorrectWordIds.add(quizWordIds.get(qusnumber));   //storing incorrect word id.     
					attemptCount++;
					if (attemptCount >= maxAttempts){
						optionViews[correctAnsIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
						for (int i = 0; i < optionViews.length; i++) optionViews[i].setEnabled(false);
						timer.cancel();
						qusnumber = qusnumber-1;
						disableControls();
						// Create a new handler
						Handler handler = new Handler();
						// Define the code block to be executed
						Runnable runnableCode = new Runnable() {
							
							public void run() {
								
							showNewQuestion();
							
						}};
						
						// Start the initial runnable task by posting through the handler
						handler.postDelayed(runnableCode, 500);
					}					
				}else {
					for (int i = 0; i < optionViews.length; i++)  optionViews[i].setEnabled(false);
					timer.cancel();
					incrementAttemptCount();
					addAttemptScore();
					attemptCount = 0;
					optionViews[correctAnsIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
					if (soundOn) 	soundPlayer.play(R.raw.right);
					qusnumber = qusnumber-1;
					disableControls();
					// Create a new handler
					Handler handler = new Handler();
					// Define the code block to be executed
					Runnable runnableCode = new Runnable() {
						
						public void run() {
							
						showNewQuestion();
						
					}};
					
					// Start the initial runnable task by posting through the handler
					handler.postDelayed(runnableCode, 500);
				}
				
			}
		});

		// Slot 2 handler, with the same wrong-pick and correct-pick paths as slot 0.
		optionViews[2].setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {			
				
			          skip.setBackgroundResource(R.drawable.skip_disabled);
			          skip.setEnabled(false);
						if( correctAnsIndex != 2 ){
							optionViews[2].setBackgroundResource(R.drawable.solid_border_red_quiz_answer);
							if (soundOn) soundPlayer.play(R.raw.wrong);
                           
		                    showChancesToast();
							optionViews[2].setEnabled(false);
							pickedWrong[2] = true;
							incorrectWordIds.add(quizWordIds.get(qusnumber));   //storing incorrect word id.  
							
							attemptCount++;
							if (attemptCount >= maxAttempts){
								optionViews[correctAnsIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
								for (int i = 0; i < optionViews.length; i++) optionViews[i].setEnabled(false);
								timer.cancel();
								qusnumber = qusnumber-1;
								disableControls();
								// Create a new handler
								
								Handler handler = new Handler();
								// Define the code block to be executed
								Runnable runnableCode = new Runnable() {
									
									public void run() {
										
									showNewQuestion();
									
								}};
								
								// Start the initial runnable task by posting through the handler
								handler.postDelayed(runnableCode, 500);
							}					
						}else {
							for (int i = 0; i < optionViews.length; i++)  optionViews[i].setEnabled(false);
							timer.cancel();
							incrementAttemptCount();
							addAttemptScore();
							attemptCount = 0;
							optionViews[correctAnsIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
							if (soundOn) 	soundPlayer.play(R.raw.right);
							qusnumber = qusnumber-1;
							disableControls();
							// Create a new handler
							Handler handler = new Handler();
							// Define the code block to be executed
							Runnable runnableCode = new Runnable() {
								
								public void run() {
									
								showNewQuestion();
								
							}};
							
							// Start the initial runnable task by posting through the handler
							handler.postDelayed(runnableCode, 500);
						}									
			}
		});

		// Slot 3 handler, with the same wrong-pick and correct-pick paths as slot 0.
		optionViews[3].setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {	
				skip.setEnabled(false);
                skip.setBackgroundResource(R.drawable.skip_disabled);
				if( correctAnsIndex != 3 ){
					optionViews[3].setBackgroundResource(R.drawable.solid_border_red_quiz_answer);
					if (soundOn) soundPlayer.play(R.raw.wrong);
					optionViews[3].setEnabled(false);
					pickedWrong[3] = true;
                    showChancesToast();

							incorrectWordIds.add(quizWordIds.get(qusnumber));   //storing incorrect word id.    
					attemptCount++;
					if (attemptCount >= maxAttempts){
						optionViews[correctAnsIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
						for (int i = 0; i < optionViews.length; i++) optionViews[i].setEnabled(false);
						timer.cancel();
						qusnumber = qusnumber-1;
						disableControls();
						// Create a new handler
						Handler handler = new Handler();
						// Define the code block to be executed
						Runnable runnableCode = new Runnable() {
							
							public void run() {
								
							showNewQuestion();
							
						}};
						
						// Start the initial runnable task by posting through the handler
						handler.postDelayed(runnableCode, 500);
					}					
				}else {
					for (int i = 0; i < optionViews.length; i++)  optionViews[i].setEnabled(false);
					timer.cancel();
					incrementAttemptCount();
					addAttemptScore();
					attemptCount = 0;
					optionViews[correctAnsIndex].setBackgroundResource(R.drawable.solid_border_green_quiz_answer);
					if (soundOn) 	soundPlayer.play(R.raw.right);					
					qusnumber = qusnumber-1;
					disableControls();
					// Create a new handler
					Handler handler = new Handler();
					// Define the code block to be executed
					Runnable runnableCode = new Runnable() {
						
						public void run() {
							
						showNewQuestion();
						
					}};
					
					// Start the initial runnable task by posting through the handler
					handler.postDelayed(runnableCode, 500);
				}				
			}});

		// Skipping counts the question as skipped and missed. enableControls offers skip only
		// before any wrong pick, and a wrong pick disables it.
		skip.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {	
				skip.setBackgroundResource(R.drawable.skip_disabled);
					skip.setEnabled(false);
					int k;
					k = 0; skippedCount = skippedCount + 1;
							
					for ( k = 0; k < optionViews.length; k++) {
							optionViews[k].setEnabled(false);
							}
				// record the skipped word as incorrect while a question is still shown
					if (qusnumber >= 0) {
						incorrectWordIds.add(quizWordIds.get(qusnumber));   //storing incorrect word id.
					}		            		       		        
					timer.cancel();
					qusnumber = qusnumber -1;
								disableControls();
									// Create a new handler
									Handler handler = new Handler();
									// Define the code block to be executed
									Runnable runnableCode = new Runnable() { 
										
										public void run() {
											timer.cancel();
											showNewQuestion();
										
									}};			
									handler.postDelayed(runnableCode, 500);
									}});	     
	    }

/**
 * Enables the answer options not yet picked wrong and the controls; skip only before any pick.
 */
void enableControls() {
	// A slot picked wrong stays disabled after resume; skip returns only while no wrong pick has
	// been made on this question.
	for (int i = 0; i < optionViews.length; i++) optionViews[i].setEnabled(!pickedWrong[i]);
	skip.setEnabled(attemptCount == 0);
    skip.setBackgroundResource(attemptCount == 0 ? R.drawable.skip_icon : R.drawable.skip_disabled);
	
	sound.setEnabled(true);
	pause.setEnabled(true);
}

/**
 * Disable controls.
 */
void disableControls() {
	
	// Also disables sound and pause, so the quiz cannot be paused during the 500 ms transition or
	// while the overlay is up.
	for (int i = 0; i < optionViews.length; i++) optionViews[i].setEnabled(false);
	skip.setEnabled(false);
    skip.setBackgroundResource(R.drawable.skip_disabled);
	
	sound.setEnabled(false);
	pause.setEnabled(false);
}
@Override
protected void onDestroy() {
  // Stops the Timer thread so no tick is posted to a destroyed activity.
  if (timer != null) timer.cancel();
  super.onDestroy();
    
}
}
