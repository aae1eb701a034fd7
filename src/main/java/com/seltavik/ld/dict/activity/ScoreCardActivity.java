/*
 * Shows the score history for the quiz just played and lets the player replay it or save its
 * words. onCreate reads the quiz name, type and counts from the launching intent and loads the
 * stored score cards for that type (1 for multiple answer, 0 for knockout). It then calls
 * drawScoreBars, which gives one stacked column to each of the first five cards and sets a
 * comparison bar for the latest mean against the mean of the earlier cards. While drawing,
 * reloadScores writes the growth text and arrow state back to the database and replaces
 * quizScores, which showAttempt later reads when a column is tapped. Play Again rebuilds the
 * intent for the matching quiz screen, and the favorites dialog sends word ids through distinctIds
 * and saveToEduBank into a new category.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavik.ld.dict.adapter.QuizListAdapter;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.model.QuizScore;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * This activity is used for displaying the score of latest quiz attempted by the user.
 */

@SuppressLint("DefaultLocale")
public class ScoreCardActivity extends NavigationActivity  {

	private final int capacity = 1000;
	private String quizName; // Quiz Name for which score is to be displayed.
	private String quizType; // Quiz Type for which score is to be displayed.
	/**
	 * Read from preferences in onCreate. A missing value reads as 0, which counts as a narrow
	 * screen (320 or less) and shrinks the date labels.
	 */
	public int screenWidth = 0;
	/**
	 * Example: 10 questions with 2 skipped gives 8. saveToEduBank passes this as the total and
	 * subtracts the favorites count from it.
	 */
	private int answeredCount = 0; // Questions attempted excluding non-attempted.
	private int questionCount = 0; 
	private int pendingCount = 0;
	private Button playAgainButton, favoritesButton, shareButton; // Buttons for Play Again, Edubank and sharing.
	private RelativeLayout premiumMessageLayout1, premiumMessageLayout2; // Premium ad text layout.
	/**
	 * Word ids of the quiz just played. They are forwarded unchanged to the next quiz on Play
	 * Again and are offered as the "all attempts" set in the favorites dialog.
	 */
	private ArrayList<Integer> quizWordIds; // Quiz IDs.
	/**
	 * Offered as the "incorrect attempts" set in the favorites dialog. Its raw size, duplicates
	 * included, is also used by saveToEduBank to derive the incorrect count.
	 */
	private ArrayList<Integer> favoriteIds; // Favorite IDs.
	private SharedPreferences prefs;
	private TextView firstAttemptText, secondAttemptText, thirdAttemptText, wrongAttemptText, firstAttemptLabel, averageScoreText, averageScoreImage, dateText;
	/**
	 * Index i is drawn as column i and read by showAttempt(i). reloadScores replaces the whole
	 * list after each growth write.
	 */
	private ArrayList<QuizScore> quizScores; // Quiz Score Cards.
	/**
	 * Scratch field. A new instance is created before every setLayoutParams call, so no two views
	 * share one params object.
	 */
	private LinearLayout.LayoutParams barLayoutParams; // Layout params for bars.
	/**
	 * Segments of the horizontal comparison bar. Their weights are set from the earlier mean, the
	 * overall mean and the difference between them.
	 */
	private ImageView redBar,blueBar,greenBar;
	private TextView result1First, result2First, result3First, result4First, result5First;
	private TextView result1Second, result2Second, result3Second, result4Second, result5Second;
	private TextView result1Third, result2Third, result3Third, result4Third, result5Third;
	private TextView result1Wrong, result2Wrong, result3Wrong, result4Wrong, result5Wrong;
	private TextView date1, date2, date3, date4, date5;
	private LinearLayout firstBarLayout, secondBarLayout, thirdBarLayout, fourthBarLayout, fifthBarLayout, secondAttemptLayout, thirdAttemptLayout;
	/**
	 * Guards against launching a second screen from a repeated tap. onResume sets both back to
	 * false.
	 */
	private Boolean premiumClicked = false, shareClicked = false;
	/**
	 * Static, so another screen can leave a dialog here. onCreate dismisses it, when it is
	 * non-null, once everything is drawn.
	 */
	public static ProgressDialog  loadingDialog = null;
	/**
	 * Created with the activity, so it posts to that thread's looper. animateAttempts uses it only
	 * for the delayed clear tasks.
	 */
	private Handler handler = new Handler();
	private Runnable clearAnimationsTask; 
	/**
	 * Share of each column's vertical weight that the bars fill. Example: 3 right of 4 gives a
	 * weight of 0.75 × 0.85 = 0.6375.
	 */
	public static float barWidthFactor = 0.85f;

	/**
	 * Controls preliminary actions to be followed after creating the activity.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.installCrashLogger(); // Call to activate crash logger

		// Call to splash screen if splash is not active.
		if(SplashActivity.launchState==0){
			// The method returns before setContentView, so none of the view lookups below run when
			// the redirect happens.
			AppUtils.redirectToSplash(this);
			finish();
			return;
		}

		setContentView(R.layout.activity_score_card_changed);
		flagT=false;
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		onRefreshEmpty();
		
		// This must be read before the date labels are sized below.
		screenWidth = prefs.getInt("screenWidth", 0);
		premiumMessageLayout1 = (RelativeLayout) findViewById(R.id.premiummsg1);
		premiumMessageLayout2 = (RelativeLayout) findViewById(R.id.premiummsgs);
		quizName = getIntent().getStringExtra("quizName");
		quizType = getIntent().getStringExtra("quizType");

		playAgainButton = (Button) findViewById(R.id.play_again);
		favoritesButton = (Button) findViewById(R.id.favorites);
		favoritesButton.setVisibility(View.GONE);
		shareButton = (Button) findViewById(R.id.fbshare);
		shareButton.setVisibility(View.GONE);
		redBar = (ImageView) findViewById(R.id.redBar);
		blueBar = (ImageView) findViewById(R.id.bluebar);
		greenBar = (ImageView) findViewById(R.id.greenbar);
		averageScoreImage = (TextView) findViewById(R.id.averagescoreimage);
		firstBarLayout = (LinearLayout) findViewById(R.id.firstBarLinearLayout);
		secondBarLayout = (LinearLayout) findViewById(R.id.secondBarLinearLayout);
		thirdBarLayout = (LinearLayout) findViewById(R.id.thirdBarLinearLayout);
		fourthBarLayout = (LinearLayout) findViewById(R.id.fourthBarLinearLayout);
		fifthBarLayout = (LinearLayout) findViewById(R.id.fifthBarLinearLayout);
		dateText = (TextView) findViewById(R.id.datetextView);
		firstAttemptText = (TextView) findViewById(R.id.firstAttemptTextViewText);
		secondAttemptText = (TextView) findViewById(R.id.secondAttemptTextViewText);
		thirdAttemptText = (TextView) findViewById(R.id.thirdAttemptTextViewText);
		wrongAttemptText = (TextView) findViewById(R.id.wrongAttemptTextViewText);
		firstAttemptLabel = (TextView) findViewById(R.id.firstAttemptTextView);
		averageScoreText = (TextView) findViewById(R.id.averagescoreText);
		result1First = (TextView) findViewById(R.id.result1first);
		result1Second = (TextView) findViewById(R.id.result1second);
		result1Third = (TextView) findViewById(R.id.result1third);
		result1Wrong = (TextView) findViewById(R.id.result1wrong);
		result2First = (TextView) findViewById(R.id.result2first);
		result2Second = (TextView) findViewById(R.id.result2second);
		result2Third = (TextView) findViewById(R.id.result2third);
		result2Wrong = (TextView) findViewById(R.id.result2wrong);
		result3First = (TextView) findViewById(R.id.result3first);
		result3Second = (TextView) findViewById(R.id.result3second);
		result3Third = (TextView) findViewById(R.id.result3third);
		result3Wrong = (TextView) findViewById(R.id.result3wrong);
		result4First = (TextView) findViewById(R.id.result4first);
		result4Second = (TextView) findViewById(R.id.result4second);
		result4Third = (TextView) findViewById(R.id.result4third);
		result4Wrong = (TextView) findViewById(R.id.result4wrong);
		result5First = (TextView) findViewById(R.id.result5first);
		result5Second = (TextView) findViewById(R.id.result5second);
		result5Third = (TextView) findViewById(R.id.result5third);
		result5Wrong = (TextView) findViewById(R.id.result5wrong);

		setupBannerAd(this, R.id.adViewLayout, R.id.adView); // Enable ads for this page


		secondAttemptLayout = (LinearLayout) findViewById(R.id.topLayerSecondAttemptlayout);
		thirdAttemptLayout = (LinearLayout) findViewById(R.id.topLayerThirdAttemptlayout);
		date1 = (TextView) findViewById(R.id.date1);
		date2 = (TextView) findViewById(R.id.date2);
		date3 = (TextView) findViewById(R.id.date3);
		date4 = (TextView) findViewById(R.id.date4);
		date5 = (TextView) findViewById(R.id.date5);
		date1.setGravity(Gravity.CENTER);
		date2.setGravity(Gravity.CENTER);
		date3.setGravity(Gravity.CENTER);
		date4.setGravity(Gravity.CENTER);
		date5.setGravity(Gravity.CENTER);
		
		/**
		 * For adjusting text size for various screen sizes. 
		 */
		
		if(screenWidth<=320){
			date1.setTextSize(8);
			date2.setTextSize(8);
			date3.setTextSize(8);
			date4.setTextSize(8);
			date5.setTextSize(8);
		}

		// The test ignores case. Any other type, including a missing extra, falls to the knockout
		// branch and reads cards of type 0.
		if(getString(R.string.multiple_answer).equalsIgnoreCase(getIntent().getStringExtra("quizType"))){
			quizScores = DictionaryDatabase.getInstance().getScoreCards(1); // Get table entries for Multiple Answer.
			// This runs after the read, so quizScores keeps the rows exactly as they were fetched
			// before the deletion.
			DictionaryDatabase.getInstance().deleteOldScoreCards(1);
			firstAttemptLabel.setText("First");
			secondAttemptLayout.setVisibility(View.VISIBLE);
			thirdAttemptLayout.setVisibility(View.VISIBLE);
			setupToolbarAndDrawer(getString(R.string.scorecard_text_part)+getString(R.string.multiple_answer), null, null, true);	 
		}
		else{
			quizScores = DictionaryDatabase.getInstance().getScoreCards(0); // Get table entries for Knockout.
			DictionaryDatabase.getInstance().deleteOldScoreCards(0);
			firstAttemptLabel.setText("Right");
			secondAttemptLayout.setVisibility(View.GONE);
			thirdAttemptLayout.setVisibility(View.GONE);
			setupToolbarAndDrawer(getString(R.string.scorecard_text_part)+getString(R.string.knockout), null, null, true);
		}

		// Both counts default to 0 when the extras are absent. That makes questionCount 0 and
		// hides Play Again.
		questionCount = getIntent().getIntExtra("number_of_qus", 0);
		answeredCount = questionCount - getIntent().getIntExtra("skipped", 0);
		quizWordIds = getIntent().getIntegerArrayListExtra("quizwordsid");
		favoriteIds = getIntent().getIntegerArrayListExtra("favoritesId");
		
		if(questionCount<=0){ // If there were no questions then hide Play Again button.
			playAgainButton.setVisibility(View.GONE);
		}

		/**
		 * To make Premium Button clickable.
		 */
		premiumMessageLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first tap launches the premium screen. Later taps are ignored until
				// onResume resets the flag.
				if(!premiumClicked)
				{
					Intent premiumIntent = new Intent(ScoreCardActivity.this,PremiumActivity.class);
					premiumIntent.putExtra("title","Quiz Premium");
					premiumIntent.putExtra("fromPage","Scorecard Page");
					startActivity(premiumIntent);
					premiumClicked = true;
				}
			}
		});

		/**
		 * To make Play Button clickable.
		 */

		playAgainButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {	
				// The button is disabled for one second so a double tap cannot start two quiz
				// screens. A separate Handler re-enables it.
				playAgainButton.setEnabled(false);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						playAgainButton.setEnabled(true);

					}
				}, 1000);
				Intent i = null;
				AppUtils.getInstance(ScoreCardActivity.this).logEvent("PlayAgain Clicked");
				// Each quiz name the setup screens start has a branch here.
				if (quizName.equalsIgnoreCase(getString(R.string.fill_in_the_blank_quiz))) {
					i = new Intent(ScoreCardActivity.this, FillTheBlankMultipleAttemptsQuizActivity.class);
				} else if (quizName.equalsIgnoreCase(getString(R.string.guess_the_term))) {
					if(getString(R.string.knockout).equalsIgnoreCase(quizType))
					i = new Intent(ScoreCardActivity.this, GuessTheTermQuiz.class);
					else
						i = new Intent(ScoreCardActivity.this, GuessTheTermMultipleAttemptsQuizActivity.class);
				} else if (quizName.equalsIgnoreCase(getString(R.string.identify_the_name_from_image_quiz))) {
					i = new Intent(ScoreCardActivity.this, IdentifyNameFromImageQuizActivity.class);
				} else if (quizName.equalsIgnoreCase(getString(R.string.identify_the_image_from_name_quiz))) {
					i = new Intent(ScoreCardActivity.this, OddOneOutQuizActivity.class);
				} else if (quizName.equalsIgnoreCase(getString(R.string.feature_quiz))) {
					i = new Intent(ScoreCardActivity.this, FeatureQuizActivity.class);
				}

				// Pass Quiz words, numbers, categories and type
				i.putIntegerArrayListExtra("quizwordsid", quizWordIds);
				i.putExtra("number_of_qus", questionCount);
				// The received counter wraps back to 1 after 3: 0→1, 1→2, 2→3, then 3→1.
				if((getIntent().getIntExtra("playagain", 0)+1)>3){
					i.putExtra("playagain", 1);
				}
				else{
					i.putExtra("playagain", getIntent().getIntExtra("playagain", 0) + 1);
				}
				i.putExtra("quizName", quizName);
				i.putExtra("quizType", getIntent().getStringExtra("quizType"));
				i.putStringArrayListExtra("selCatNames", getIntent().getStringArrayListExtra("selCatNames"));
				i.putExtra("sound", getIntent().getBooleanExtra("sound", false));
				// The score card finishes here, so back from the new quiz does not return to it.
				startActivity(i);
				finish();
			}
		});

		/**
		 * Show score card details for one result set on pressing the bar.
		 */

		firstBarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The column index is the quizScores index. showAttempt ignores the tap when fewer
				// cards exist.
				showAttempt(0);
			}
		});

		secondBarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAttempt(1);
			}
		});

		thirdBarLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAttempt(2);
			}
		});

		fourthBarLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAttempt(3);
			}
		});
		fifthBarLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showAttempt(4);
			}
		});
		// This must run after every view field above is assigned and quizScores is loaded, because
		// the draw methods use both.
		drawScoreBars();

		/** Functionality for the Button Favorites **/
		
		favoritesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				/* Create list items for options */
				ArrayList<String> selectedOption = new ArrayList<String>();
				selectedOption.add("Add all attempts to EduBank");
				// The second option appears only when the distinct favorites are fewer than the
				// quiz words and there is at least one. Example: 10 words with 3 distinct
				// favorites shows both options; 0 favorites shows only the first, so `which` is
				// never 1.
				if(distinctIds(favoriteIds).size()<quizWordIds.size() && distinctIds(favoriteIds).size()>0)
				{
					selectedOption.add("Add incorrect attempts to EduBank");
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(ScoreCardActivity.this);
				builder.setCancelable(true);
				TextView myMsg = new TextView(ScoreCardActivity.this);
				myMsg.setText("Add to EduBank");
				myMsg.setPadding(10, 10, 10, 10);
				myMsg.setGravity(Gravity.CENTER);
				myMsg.setBackgroundColor(getResources().getColor(R.color.headerColor));
				myMsg.setTextColor(Color.WHITE);
				myMsg.setTextSize(20);
				builder.setCustomTitle(myMsg);
				builder.setAdapter(new QuizListAdapter(ScoreCardActivity.this, selectedOption), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// The full list is passed without removing duplicates;
							// saveToEduBank removes them before it saves.
							saveToEduBank(quizWordIds);
							break;
						case 1:
							// The list may contain duplicates, because saveToEduBank deduplicates
							// whatever list it receives.
							saveToEduBank(favoriteIds);
							break;

						default:
							break;
						}		
					}
				});
				builder.show().show();	
			}
		});

		/**  Allow for sharing the app's store link **/
		
		shareButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				if(!shareClicked){
					if (AppUtils.checkNetwork(ScoreCardActivity.this, true, null)) {
						Intent sharingIntent = new Intent(Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Hey! Check out Civil Engineering");
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" + getPackageName());
						startActivity(Intent.createChooser(sharingIntent, "Sharing Options"));
					}
				}
			}

		});
		// The dialog is dismissed last, so it stays up until the bars are drawn.
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}

	/** Insert IDs into Favorites table on pressing Save to Edubank button **/
	
	private void saveToEduBank(ArrayList<Integer> wordIds) {
		// The count passed in is always answeredCount minus the favorites size, whichever list is
		// saved. Example: 8 answered and 3 favorites passes 5, and saveFavoriteQuiz then records 8
		// − 5 = 3 incorrect.
		AppUtils.getInstance(this).logEvent("Favorites Button Clicked");
		saveFavoriteQuiz(distinctIds(wordIds), answeredCount, answeredCount-favoriteIds.size());

		/* create confirmation dialog */
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must pick one of the two buttons.
		builder.setCancelable(false);
		TextView myMsg = new TextView(this);
		myMsg.setText(R.string.kHeadFavorited);
		myMsg.setPadding(10, 10, 10, 10);
		myMsg.setGravity(Gravity.CENTER);
		myMsg.setBackgroundColor(getResources().getColor(R.color.headerColor));
		myMsg.setTextColor(Color.WHITE);
		myMsg.setTextSize(20);
		builder.setCustomTitle(myMsg);
		builder.setMessage(R.string.favorited_text);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Hiding the button after a save stops the same words from being added again from
				// this screen.
				favoritesButton.setVisibility(View.GONE);
			}
		});
		builder.setPositiveButton("Show EduBank", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(ScoreCardActivity.this, FavoritesActivity.class);
				intent.putExtra("fromPage", "Scorecard Page");
				startActivity(intent);
				// This screen finishes so back from the favorites list does not return to it.
				finish();
			}
		});
		Dialog dialog = builder.show();
		// The button and message views exist only after show(), so they are looked up here rather
		// than on the builder.
		Button btn1 = (Button) dialog.findViewById(android.R.id.button1);
		// Clearing the transformation shows the button labels exactly as written instead of
		// transformed, for example in capitals.
		btn1.setTransformationMethod(null);
		Button btn2 = (Button) dialog.findViewById(android.R.id.button2);
		btn2.setTransformationMethod(null);
		TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
		messageTextView.setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * Draws the score card bars for the current quiz type.
	 */

	private void drawScoreBars() {


		/** If score card has been populated from Multiple Answer Quiz type **/

		if(getString(R.string.multiple_answer).equalsIgnoreCase(getIntent().getStringExtra("quizType"))){
			// This uses the same case-insensitive type test as onCreate, so the drawing matches
			// the card type that was loaded.
			drawMultipleAnswerBars();
		}

		else{
			drawKnockoutBars();
		}		
	}

	/**
	 * Highlights the attempt selected by the user.
	 * 
	 * @param selectedItem, the attempt to be highlighted.
	 */

	private void highlightBar(int selectedItem){
		// All five columns are cleared first so at most one stays highlighted. Any index outside
		// 0–4 leaves none highlighted.
		firstBarLayout.setBackgroundResource(0);
		secondBarLayout.setBackgroundResource(0);
		thirdBarLayout.setBackgroundResource(0);
		fourthBarLayout.setBackgroundResource(0);
		fifthBarLayout.setBackgroundResource(0);
		
		firstBarLayout.setPadding(0, 0, 0, 0);
		secondBarLayout.setPadding(0, 0, 0, 0);
		thirdBarLayout.setPadding(0, 0, 0, 0);
		fourthBarLayout.setPadding(0, 0, 0, 0);
		fifthBarLayout.setPadding(0, 0, 0, 0);
		
		switch(selectedItem){
		
		/** Casing the selected item and selecting corresponding bar to highlight **/
		
		case 0:
			firstBarLayout.setBackgroundResource(R.drawable.solid_border_scorecard_bar_pressed);
			// The 4-pixel padding on the sides and top lets the border drawable show around the
			// bars. The bottom gets none, so the column stays on its baseline.
			firstBarLayout.setPadding(4, 4, 4, 0);
			break;
		case 1:
			secondBarLayout.setBackgroundResource(R.drawable.solid_border_scorecard_bar_pressed);
			secondBarLayout.setPadding(4, 4, 4, 0);
			break;
		case 2:
			thirdBarLayout.setBackgroundResource(R.drawable.solid_border_scorecard_bar_pressed);
			thirdBarLayout.setPadding(4, 4, 4, 0);
			break;
		case 3:
			fourthBarLayout.setBackgroundResource(R.drawable.solid_border_scorecard_bar_pressed);
			fourthBarLayout.setPadding(4, 4, 4, 0);
			break;
		case 4:
			fifthBarLayout.setBackgroundResource(R.drawable.solid_border_scorecard_bar_pressed);
			fifthBarLayout.setPadding(4, 4, 4, 0);
			break;
		}
	}

	/**
	 * Display the score details with animation.
	 * 
	 * @param position, the index of the quiz attempt clicked by the user.
	 */
	private void showAttempt(int position){
		// A tap on a column with no card behind it does nothing.
		if (position < quizScores.size()) {

			highlightBar(position);
			/** Put values to be displayed when a bar is clicked **/
			dateText.setText(quizScores.get(position).getDate());
			wrongAttemptText.setText(""+quizScores.get(position).getWrongCount());
			averageScoreText.setText(quizScores.get(position).getAverageScore());
			
			boolean growthExists = false;
			/** Selection of arrow up or down based on improvement or decline of growth **/
			if(quizScores.get(position).getArrowState() == 0){
				averageScoreImage.setVisibility(View.INVISIBLE);
			}else if(quizScores.get(position).getArrowState() == -1){
				averageScoreImage.setBackgroundResource(R.drawable.arrowdown);	
				averageScoreImage.setVisibility(View.VISIBLE);
				growthExists = true;
			}	
			else
			{
				averageScoreImage.setBackgroundResource(R.drawable.arrowup);
				averageScoreImage.setVisibility(View.VISIBLE);
				growthExists = true;
			}
			// Type 1 cards fill all three attempt counters. Other cards put their right count into
			// the first counter only.
			if (quizScores.get(position).getQuizType() == 1) {
				firstAttemptText.setText(""+quizScores.get(position).getFirstAttemptCount());
				secondAttemptText.setText(""+quizScores.get(position).getSecondAttemptCount());
				thirdAttemptText.setText(""+quizScores.get(position).getThirdAttemptCount());
				// The animation runs only when there is more than one card to compare.
				if(quizScores.size()>1)
					animateAttempts(true, growthExists);
			} else{
				firstAttemptText.setText(""+quizScores.get(position).getRightCount());
				if(quizScores.size()>1)
					animateAttempts(false, growthExists);
			}
		}
	}

	/**
	 * Updates the growth of quiz attempt in database.
	 * 
	 * @param id, entry to be updated.
	 * @param averageScore, new value of growth.
	 * @param arrowState, direction of the growth arrow (-1 down, 0 none, 1 up).
	 * @param attemptType, (0 for Knockout, 1 for Multiple Answer Quiz)
	 */

	private void reloadScores(int id, String averageScore, int arrowState, int attemptType){
		// The whole list for the type is re-read after the write, so later showAttempt calls see
		// the new growth text and arrow state.
		DictionaryDatabase.getInstance().updateScoreCardGrowth(id,averageScore, arrowState);
		quizScores= DictionaryDatabase.getInstance().getScoreCards(attemptType);	
	}
	
	/**
	 * Computes the relative percentage of weight of score as compared to overall attempts for widths of score card bars.
	 * 
	 * @param correctNumber, number of score for which result bar is to be computed
	 * @param totalNumber, number of total attempts
	 */

	private float computeBarWidth(int correctNumber, int totalNumber){
		float layoutWidth = 0;
		/** For casting integer division into percentage **/
		layoutWidth = (float) (Math.round(correctNumber/(double)totalNumber*100)/100.0)*barWidthFactor;
		return layoutWidth;
	}
	
	/**
	 * Compute the width of bars of score card.
	 * 
	 * @param bar1, computing width of first bar.
	 * @param bar2, computing width of second bar.
	 * @param bar3, computing width of third bar.
	 * @param bar4, computing width of fourth bar.
	 * @param dateLabel, date label of the attempt.
	 * @param position, the index of the attempt for which bar width is to be computed.
	 */
	
	private void layoutMultipleBars(TextView bar1, TextView bar2, TextView bar3, TextView bar4, TextView dateLabel, int position){
		float firstAttempts;
		/** Compute the width of the bars and the remainder space from the computed values **/
		firstAttempts = computeBarWidth(quizScores.get(position).getFirstAttemptCount(), quizScores.get(position).getTotalCount());
		// A height of 0 with a weight and full width means the weights divide each column
		// vertically. The bars stack up the column rather than across it.
		barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, firstAttempts);
		barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		bar1.setLayoutParams(barLayoutParams);

		float secondAttempts = computeBarWidth(quizScores.get(position).getSecondAttemptCount(), quizScores.get(position).getTotalCount());
		barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, secondAttempts);
		barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		bar2.setLayoutParams(barLayoutParams);


		float thirdAttempts = computeBarWidth(quizScores.get(position).getThirdAttemptCount(), quizScores.get(position).getTotalCount());
		barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, thirdAttempts);
		barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		bar3.setLayoutParams(barLayoutParams);

		float wrongAttempts = computeBarWidth(quizScores.get(position).getWrongCount(), quizScores.get(position).getTotalCount());
		barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, wrongAttempts);
		barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		bar4.setLayoutParams(barLayoutParams);
		// These detail fields are overwritten for every column drawn, so after the loop they show
		// the last card drawn.
		firstAttemptText.setText(""+quizScores.get(position).getFirstAttemptCount());
		secondAttemptText.setText(""+quizScores.get(position).getSecondAttemptCount());
		thirdAttemptText.setText(""+quizScores.get(position).getThirdAttemptCount());
		wrongAttemptText.setText(""+quizScores.get(position).getWrongCount());
		highlightBar(position);

		dateLabel.setText("" + quizScores.get(position).getDate());
		
		/** Fill the remainder space with the last relatively widthed bar **/

		float remainder = barWidthFactor - (firstAttempts + secondAttempts + thirdAttempts + wrongAttempts);
		if(remainder > 0){
			if(wrongAttempts !=0){
				barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, wrongAttempts+remainder);
				barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				bar4.setLayoutParams(barLayoutParams);
			}else if(thirdAttempts != 0){
				barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, thirdAttempts+remainder);
				barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				bar3.setLayoutParams(barLayoutParams);
			}else if(secondAttempts != 0){
				barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, secondAttempts+remainder);
				barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				bar2.setLayoutParams(barLayoutParams);
			}else {
				barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, firstAttempts+remainder);
				barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				bar1.setLayoutParams(barLayoutParams);
			}
		}

	}

	/**
	 * Displays the table with result details.
	 */

	private void drawMultipleAnswerBars() {
		// Every card is visited, but only indexes 0–4 have a column. Later cards add no bar yet
		// still trigger the average step below.
		for (int i = 0; i < quizScores.size(); i++) {
			switch (i) {
			case 0:
				layoutMultipleBars(result1First, result1Second, result1Third, result1Wrong, date1, i);
				break;
			case 1:
				layoutMultipleBars(result2First, result2Second, result2Third, result2Wrong, date2, i);
				break;
			case 2:
				layoutMultipleBars(result3First, result3Second, result3Third, result3Wrong, date3, i);
				break;
			case 3:
				layoutMultipleBars(result4First, result4Second, result4Third, result4Wrong, date4, i);
				break;
			case 4:
				layoutMultipleBars(result5First, result5Second, result5Third, result5Wrong, date5, i);
				break;
			}
			
			double avgPerc = 0;
			double presentPerc = 0;
			float avgPercInDouble = 0;
			// avgPerc sums every card except the last and presentPerc sums all of them. Both are
			// recomputed on every pass of the outer loop, so each pass gives the same means.
			for(int j=0; j<quizScores.size(); j++) {
				if(j<quizScores.size()-1){
					avgPerc = avgPerc + quizScores.get(j).getPercentage();	
				}
				presentPerc = presentPerc + quizScores.get(j).getPercentage();
			}
			// Example: percentages 60, 70 and 80 give an overall mean of 70.0. The earlier-cards
			// mean is 130 / 2 = 65.0.
			avgPercInDouble = ((float)(double) Math.round((presentPerc/quizScores.size())*100) / 100);
			float oldQuizPerc = 0;
			if (quizScores.size() > 1) {
				int trend =0;
				avgPerc = ((double) Math.round((avgPerc/(quizScores.size()-1))*100) / 100);
				// The top bar's weights sum to 100, so a mean is its own weight; 65.0 becomes weight
				// 65. The blue bar runs to the lower mean and the green or red bar adds the change.
				oldQuizPerc = (float)avgPerc;
				// The means are compared as truncated ints, so 65.4 against 65.9 counts as no
				// change. Worked through with the example, 65 < 70 takes the growth branch: blue
				// gets weight 65, green gets 5, and the text reads "Growth 5%".
				if((int)avgPerc == (int)avgPercInDouble){
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, oldQuizPerc);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					blueBar.setLayoutParams(barLayoutParams);
					dateText.setText(quizScores.get(i).getDate());
					averageScoreText.setText("Growth 0%");
					// The write happens only on the last pass, so one database update is made per
					// draw even though the branch runs for every card.
					if(i==quizScores.size()-1){
						trend = 0;
						reloadScores(quizScores.get(quizScores.size() - 1).getId(), "Growth 0%", trend,  quizScores.get(quizScores.size() - 1).getQuizType());
					}
					averageScoreImage.setVisibility(View.INVISIBLE);
				} else if((int)avgPerc < (int)avgPercInDouble){
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, oldQuizPerc);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					blueBar.setLayoutParams(barLayoutParams);
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, avgPercInDouble - oldQuizPerc);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					greenBar.setLayoutParams(barLayoutParams);
					dateText.setText(quizScores.get(i).getDate());
					int averagescored = (int)(avgPercInDouble-avgPerc);
					averageScoreText.setText("Growth "+averagescored+"%");
					averageScoreImage.setBackgroundResource(R.drawable.arrowup);
					if(i==quizScores.size()-1){
						trend = 1;
						reloadScores(quizScores.get(quizScores.size() - 1).getId(), "Growth "+averagescored+"%", trend,  quizScores.get(quizScores.size() - 1).getQuizType());}

				} else {
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, avgPercInDouble);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					blueBar.setLayoutParams(barLayoutParams);
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, oldQuizPerc - avgPercInDouble);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					redBar.setLayoutParams(barLayoutParams);
					dateText.setText(quizScores.get(i).getDate());
					int averagescored = (int)(avgPerc-avgPercInDouble);
					averageScoreText.setText("Growth "+averagescored+"%");
					averageScoreImage.setBackgroundResource(R.drawable.arrowdown);
					if(i==quizScores.size()-1){
						trend = -1;
						reloadScores(quizScores.get(quizScores.size() - 1).getId(), "Growth "+averagescored+"%", trend,  quizScores.get(quizScores.size() - 1).getQuizType());
					}
				}
				// This debug output goes to standard out only and does not change the display.
				System.out.println("oldQuizPerc="+oldQuizPerc);
			} else {
				// With a single card the loop runs once. The write without an index check
				// therefore still happens exactly once.
				barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, avgPercInDouble);
				barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				blueBar.setLayoutParams(barLayoutParams); 
				dateText.setText(quizScores.get(i).getDate());
				int averagescored = ((int)avgPercInDouble);
				averageScoreText.setText("Scored "+averagescored+"%");
				reloadScores(quizScores.get(quizScores.size() - 1).getId(), "Scored "+averagescored+"%", 0,  quizScores.get(quizScores.size() - 1).getQuizType());
				averageScoreImage.setVisibility(View.INVISIBLE);
			}
			System.out.println("presentPerc="+presentPerc);
			System.out.println("presentPercQuiz="+avgPercInDouble);
			System.out.println("avgPercOfOld="+avgPerc);
		}
	}
	
	/**
	 * Computes the relative percentage of widths of correctness and wrongness (included those not attempted) of score card bars.
	 * 
	 * @param bar1, computing width of first bar.
	 * @param bar2, computing width of second bar.
	 * @param dateLabel, date label of the attempt.
	 * @param position, the index of the attempt for which bar width is to be computed.
	 */
	
	private void layoutKnockoutBars(TextView bar1, TextView bar2, TextView dateLabel, int position) {
		float rightAttempts;
		// A card with right answers and no wrong ones gets the full 0.85. One with no right
		// answers gets 0.
		if(quizScores.get(position).getRightCount() > 0){
			if(quizScores.get(position).getWrongCount() > 0)
				rightAttempts = computeBarWidth(quizScores.get(position).getRightCount(), quizScores.get(position).getTotalCount());
			else
				rightAttempts = barWidthFactor;
		}
		else
			rightAttempts = 0;
		barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, rightAttempts);
		barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		bar1.setLayoutParams(barLayoutParams);

		float wrongAttempts;
		// The wrong bar takes whatever is left of 0.85, so the two bars always fill the column and
		// no remainder step is needed. Example: 7 right of 10 gives 0.595 right and 0.255 wrong.
		// With both counts at 0, both weights are 0.
		if(quizScores.get(position).getWrongCount() > 0)
			wrongAttempts = barWidthFactor - rightAttempts;
		else
			wrongAttempts = 0;
		barLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0, wrongAttempts);
		barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		bar2.setLayoutParams(barLayoutParams);


		firstAttemptText.setText(""+quizScores.get(position).getRightCount());
		wrongAttemptText.setText(""+quizScores.get(position).getWrongCount());
		dateLabel.setText(quizScores.get(position).getDate());
		highlightBar(position);		
	}

	/**
	 * Displays the table with result details.
	 */
	
	private void drawKnockoutBars() {
		// This follows the same steps as drawMultipleAnswerBars. The differences are that each
		// column has two bars and the single-card write is guarded by the last-index test.
		for (int i = 0; i < quizScores.size(); i++) {
			switch (i) {
			case 0:
				layoutKnockoutBars(result1First, result1Wrong, date1, i);
				break;
			case 1:
				layoutKnockoutBars(result2First, result2Wrong, date2, i);
				break;
			case 2:
				layoutKnockoutBars(result3First, result3Wrong, date3, i);
				break;
			case 3:
				layoutKnockoutBars(result4First, result4Wrong, date4, i);
				break;
			case 4:
				layoutKnockoutBars(result5First, result5Wrong, date5, i);
				break;
			}

			double avgPerc = 0;
			double presentPerc = 0;
			float avgPercInDouble = 0;
			for(int j=0; j<quizScores.size(); j++) {
				if(j<quizScores.size()-1){
					avgPerc = avgPerc + quizScores.get(j).getPercentage();	
				}
				presentPerc = presentPerc + quizScores.get(j).getPercentage();
			}
			avgPercInDouble = ((float)(double) Math.round((presentPerc/quizScores.size())*100) / 100);
			float oldQuizPerc = 0;
			if (quizScores.size() > 1) {
				int trend = 0;
				avgPerc = ((double) Math.round((avgPerc/(quizScores.size()-1))*100) / 100);
				oldQuizPerc = (float)avgPerc;
				// Comparing truncated means treats any change within the same whole percent as no
				// growth.
				if((int)avgPerc == (int)avgPercInDouble){
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, oldQuizPerc);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					blueBar.setLayoutParams(barLayoutParams);
					dateText.setText(quizScores.get(i).getDate());
					averageScoreText.setText("Growth 0%");
					if(i==quizScores.size()-1)					{					
						trend = 0;
						reloadScores(quizScores.get(quizScores.size() - 1).getId(), "Growth 0%", trend,  quizScores.get(quizScores.size() - 1).getQuizType());
					}
					averageScoreImage.setVisibility(View.INVISIBLE);
				} else if((int)avgPerc < (int)avgPercInDouble){
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, oldQuizPerc);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					blueBar.setLayoutParams(barLayoutParams);
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, avgPercInDouble - oldQuizPerc);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					greenBar.setLayoutParams(barLayoutParams);
					dateText.setText(quizScores.get(i).getDate());
					int averagescored = (int)(avgPercInDouble-avgPerc);
					averageScoreText.setText("Growth "+averagescored+"%");
					if(i==quizScores.size()-1){
						trend = 1;
						reloadScores(quizScores.get(quizScores.size() - 1).getId(), "Growth "+averagescored+"%", trend,  quizScores.get(quizScores.size() - 1).getQuizType());}

					// The arrow drawable is set after the write here. Only the displayed view
					// changes; the stored arrow state is the trend value passed above.
					averageScoreImage.setBackgroundResource(R.drawable.arrowup);
				} else {
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, avgPercInDouble);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					blueBar.setLayoutParams(barLayoutParams); 
					barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, oldQuizPerc - avgPercInDouble);
					barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					redBar.setLayoutParams(barLayoutParams);
					dateText.setText(quizScores.get(i).getDate());
					int averagescored = (int)(avgPerc-avgPercInDouble);
					averageScoreText.setText("Growth "+averagescored+"%");
					averageScoreImage.setBackgroundResource(R.drawable.arrowdown);
					if(i==quizScores.size()-1){
						trend = -1;
						reloadScores(quizScores.get(quizScores.size() - 1).getId(), "Growth "+averagescored+"%", trend,  quizScores.get(quizScores.size() - 1).getQuizType());
					}
				}
				System.out.println("oldQuizPerc="+oldQuizPerc);
			} else {
				barLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, avgPercInDouble);
				barLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				blueBar.setLayoutParams(barLayoutParams); 
				dateText.setText(quizScores.get(i).getDate());
				int averagescored = (int)avgPercInDouble;
				averageScoreText.setText("Scored "+averagescored + "%");
				averageScoreImage.setVisibility(View.INVISIBLE);
				// With one card this test is always true, so it matches the unguarded single-card
				// write in drawMultipleAnswerBars.
				if(i==quizScores.size()-1){
					reloadScores(quizScores.get(quizScores.size() - 1).getId(), "Scored "+averagescored+"%", 0,  quizScores.get(quizScores.size() - 1).getQuizType());
				}
			}
			System.out.println("presentPerc="+presentPerc);
			System.out.println("presentPercQuiz="+avgPercInDouble);
			System.out.println("avgPercOfOld="+avgPerc);
		}
	}

	/**
	 * Removes duplicates from the list of IDs.
	 * 
	 * @param idArray, list of IDs.
	 * 
	 * @return Temp, list after removing duplicates.
	 */

	private ArrayList<Integer> distinctIds(ArrayList<Integer> idArray){
		// The first occurrence of each id is kept, in order. Example: [5, 3, 5, 2, 3] becomes [5,
		// 3, 2]. The HashSet is used only to check membership.
		ArrayList<Integer> temp = new ArrayList<Integer>();
		HashSet<Integer> quizSet = new HashSet<Integer>();

		for(Integer element: idArray){
			if(!quizSet.contains(element)){
				temp.add(element);
				quizSet.add(element);
			}
		}
		return temp;
	}
	
	/**
	 * Collects analytics data for the app.
	 */

	@Override
	protected void onStart() {

		// INVISIBLE alone would still reserve the banner's space. Setting the height to 0 removes
		// that space for premium users.
		if(prefs.getBoolean("ispremium", false)){
			premiumMessageLayout1.setVisibility(View.INVISIBLE);
			premiumMessageLayout1.getLayoutParams().height=0;
		}

		/** Adding Analytics **/
		try {
			// Analytics failures are caught and printed, so they cannot stop the activity from
			// starting.
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent("Scorecard Page");
		}catch (Exception e) {e.printStackTrace();}
		super.onStart();
	}

	/**
	 * Resets the click guards when the activity resumes.
	 */

	@Override
	protected void onResume() {
		// Resuming from the premium screen makes its button usable again.
		premiumClicked = shareClicked = false;
		super.onResume();
	}

	/**
	 * Controls the functionality for back button pressed.
	 */

	@Override
	public void onBackPressed() {
		SharedPreferences.Editor e = prefs.edit();
		// The counter rises on each back press that finishes the screen. Example: presses one to
		// four take it from 0 to 4 and finish; the fifth press sees 4, resets it to 0 and shows
		// the rate dialog instead of finishing.
		if (prefs.getInt("appiratorCount", 0) >= 4) {
			e.putInt("appiratorCount", 0);
			// commit writes synchronously, so the new count is stored before finish or the dialog.
			e.commit();
			AppUtils.showAppRateDialog(this);	
		} else {
			e.putInt("appiratorCount", prefs.getInt("appiratorCount", 0) + 1);
			e.commit();
			finish();
		}
	}
	
	/**
	 * Collects analytics data for the app.
	 */

	@Override
	protected void onStop() {
		try {
			// Tracking is stopped before super.onStop, and failures are caught and printed so they
			// cannot block the stop.
			AppUtils.getInstance(this).onTrackingStop("Scorecard Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}
	
	/**
	 * Saves data to database for EduBank. 
	 * 
	 * @param quizIds, list of quiz IDs.
	 * @param totalQuestions, number of questions taken in quiz.
	 * @param incorrectAnswers, count subtracted from the total questions to give the incorrect answers.
	 */
	
	public void saveFavoriteQuiz(ArrayList<Integer> quizIds, int totalQuestions,int incorrectAnswers) {
		// The current time is formatted with Locale.US, so the name uses ASCII digits whatever the
		// device locale is.
		String quizName = "Quiz :  "
				+ new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
		// The incorrect figure written is totalQuestions minus the third argument. That argument
		// is therefore the correct count, not the incorrect one.
		String catDescription = "Total questions : " + totalQuestions
				+ ", Incorrect Answers : " + (totalQuestions-incorrectAnswers)
				+ ", Favorited";
		// The category row is inserted before its word ids are inserted.
		DictionaryDatabase.getInstance().insertCategory(quizName, catDescription);
		DictionaryDatabase.getInstance().insertCatWords(quizIds);
	}

	/**
	 * Used for animating text views for number of right, wrong and skipped attempts.
	 * 
	 * @param threeAnimation, to decide number of attempts to be animated.
	 * @param arrowused, to animate the arrow used for indicating growth.
	 */
	
	private void animateAttempts(boolean threeAnimation, boolean arrowused) {

		// One Animation instance is shared by every view started below. It is set to repeat twice
		// after the first run.
		Animation anim = AnimationUtils.loadAnimation(this,R.anim.grow);
		anim.setDuration(1000);
		anim.setRepeatCount(2);
		wrongAttemptText.startAnimation(anim); 
		firstAttemptText.startAnimation(anim); 
		dateText.startAnimation(anim);
		// The arrow animates only when showAttempt found a growth direction. The clear task below
		// clears it either way.
		if(arrowused){
			averageScoreImage.startAnimation(anim);
		}
		averageScoreText.startAnimation(anim);		
		if (threeAnimation) {
			secondAttemptText.startAnimation(anim);
			thirdAttemptText.startAnimation(anim);  		      
		}
		
		/** Handler for creating a delay for stopping animation **/
		
		clearAnimationsTask = new Runnable() {
			public void run() {
				wrongAttemptText.clearAnimation();
				firstAttemptText.clearAnimation();
				dateText.clearAnimation();
				averageScoreImage.clearAnimation();
				averageScoreText.clearAnimation();
				if (threeAnimation) {
					secondAttemptText.clearAnimation();
					thirdAttemptText.clearAnimation();

				}
			}
		};
		// The handler holds only clear tasks, so this drops any queued by an earlier call.
		handler.removeCallbacksAndMessages(null);
		// The clear task runs after one second, which is the length of a single run. The two
		// configured repeats are cut off when it fires.
		handler.postDelayed(clearAnimationsTask, 1000);
	}
}
