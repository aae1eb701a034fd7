/*
 * Checks quiz setup, play and results against the app's sample databases, which installDatabases
 * copies from the assets before each test and then reopens. Quizzes are built with the extras the
 * setup screen passes and driven by clicks. Hidden state, such as the correct option's index or
 * the remaining time, is read or set by reflection. Quiz timers tick on real threads, so tests
 * sleep in real time and then idle the main looper to run what the ticks posted. Score card tests
 * insert rows directly and read back the card's text, its bar widths or the ScoreCard table.
 */
package com.seltavik.ld.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.SelectCategories;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.QuizScore;

import host.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Quiz setup's rules, a fill-in-the-blank run up to its score card, score card growth, image quiz pictures. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The sample databases, installed as the splash screen installs them. */
    @Before
    public void installDatabases() throws Exception {
        // Lets quiz screens open rather than restart the splash.
        SplashActivity.launchState = 1;
        GlobalApplication.preferences = app.getSharedPreferences("myPref", 0);
        GlobalApplication.preferences.edit().putString("internalDbPath", app.getFilesDir().getPath()).commit();
        // The copies below write to GlobalApplication.userDbPath and dbPath, so this must run
        // first.
        GlobalApplication.initDbPaths(app);
        copy(app.getAssets().open("User.db"), GlobalApplication.userDbPath);
        // Only the ld_dictionary.db entry is extracted; the same stream goes to copy, whose reads
        // end at that entry's end.
        ZipInputStream zip = new ZipInputStream(app.getAssets().open("ld_dictionary.zip"));
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            if (e.getName().equals("ld_dictionary.db")) copy(zip, GlobalApplication.dbPath);
        }
        // Clearing the DictionaryDatabase singleton and reopening EntityDatabase makes both use
        // the files just copied, not ones opened by an earlier test.
        Field instance = DictionaryDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EntityDatabase.reopenInstance();
    }

    /**
     * Copies until read reports no more bytes; in is left open, so a zip stream can go on to later
     * entries.
     */
    private static void copy(InputStream in, String path) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        out.close();
    }

    @Test
    public void setupWithNoCategoryChosenSaysSo() {
        SelectCategoryForQuizActivity setup = Robolectric.buildActivity(SelectCategoryForQuizActivity.class).setup().get();
        // Since all start ticked, select_all clears them all and the quiz is refused.
        setup.findViewById(R.id.select_all).performClick(); // every category is ticked on opening
        setup.findViewById(R.id.quizme).performClick();
        assertEquals(setup.getString(R.string.select_category), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setupRowsReadAsTickedOnceTicked() {
        SelectCategoryForQuizActivity setup = Robolectric.buildActivity(SelectCategoryForQuizActivity.class).setup().get();
        ListView categories = setup.findViewById(R.id.quizcategorylistview);
        // The select-all row and the first category row are checked alike: the tick is the
        // background, with no foreground drawable.
        for (View row : new View[] {setup.findViewById(R.id.select_all), categories.getAdapter().getView(0, null, categories)}) {
            ImageView tick = row.findViewById(R.id.chkboximg); // every category is ticked on opening
            assertNull(tick.getDrawable());
            assertEquals(R.drawable.select_tick, shadowOf(tick.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void categoryPickerOpensWithTheSavedCategoriesTicked() {
        // Saved before the picker opens, so the picker must start with only this category ticked;
        // it is expected in row 0, with row 1 unticked.
        helpers.CategoryStore.getInstance().saveCategories(new ArrayList<>(Arrays.asList("Structural Engineering")));
        SelectCategories picker = Robolectric.buildActivity(SelectCategories.class).setup().get();
        ListView categories = picker.findViewById(R.id.category_list);
        int[] ticks = {R.drawable.select_tick, R.drawable.select_untick};
        for (int i = 0; i < 2; i++) {
            ImageView tick = categories.getAdapter().getView(i, null, categories).findViewById(R.id.chkboximg);
            assertEquals(ticks[i], shadowOf(tick.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void fillInTheBlankRunStoresScoreAndOpensScoreCard() throws Exception {
        FillTheBlankMultipleAttemptsQuizActivity quiz = fillInTheBlankQuiz(R.string.multiple_answer);
        int[] options = {R.id.Option_one, R.id.Option_two, R.id.Option_three, R.id.Option_four};
        // The correct option's index is private, so it is read by reflection for each question.
        Field right = FillTheBlankMultipleAttemptsQuizActivity.class.getDeclaredField("correctAnsIndex");
        right.setAccessible(true);
        for (int question = 0; question < 2; question++) {
            Thread.sleep(700); // the first timer tick sets the answer listeners
            // The sleep lets the real timer thread tick; idling then runs on the main looper what
            // that tick posted.
            shadowOf(Looper.getMainLooper()).idle();
            int correct = right.getInt(quiz);
            // (correct + 1) % 4 always names a different option, wrapping 3 to 0.
            if (question == 1) quiz.findViewById(options[(correct + 1) % 4]).performClick(); // one wrong try
            quiz.findViewById(options[correct]).performClick();
            // 600 ms of looper time passes the pause before the next question or the score card.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        Intent next = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ScoreCardActivity.class.getName(), next.getComponent().getClassName());
        // Type 1 is the type the multiple-answer rows carry in
        // scoreCardGrowthBarsShowTheOlderMeanAndTheChange.
        ArrayList<QuizScore> scores = DictionaryDatabase.getInstance().getScoreCards(1);
        QuizScore last = scores.get(scores.size() - 1);
        assertEquals(2, last.getTotalCount());
        // One question right on the first try, one on the second.
        assertEquals(1, last.getFirstAttemptCount());
        assertEquals(1, last.getSecondAttemptCount());
        assertEquals(83.33, last.getPercentage(), 1e-9); // (100 + 66.66) / 2
    }

    /** A knockout's wrong try in the question's last second ends that question only; the bar is a share of 2. */
    @Test
    public void knockoutFillInTheBlankLastSecondWrongTryAndBarOfItsOwnCount() throws Exception {
        FillTheBlankMultipleAttemptsQuizActivity quiz = fillInTheBlankQuiz(R.string.knockout);
        int[] options = {R.id.Option_one, R.id.Option_two, R.id.Option_three, R.id.Option_four};
        Field right = FillTheBlankMultipleAttemptsQuizActivity.class.getDeclaredField("correctAnsIndex");
        Field clock = FillTheBlankMultipleAttemptsQuizActivity.class.getDeclaredField("iPlayTime");
        right.setAccessible(true);
        clock.setAccessible(true);
        Thread.sleep(700); // the first timer tick sets the answer listeners
        shadowOf(Looper.getMainLooper()).idle();
        clock.setInt(quiz, 0); // the last second
        quiz.findViewById(options[(right.getInt(quiz) + 1) % 4]).performClick();
        Thread.sleep(1000); // the next tick would find the time up
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(quiz).getNextStartedActivity()); // the second question is on
        quiz.findViewById(options[right.getInt(quiz)]).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ScoreCardActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        // Reads the newest ScoreCard row straight from the user database, highest id first.
        android.database.Cursor rows = android.database.sqlite.SQLiteDatabase.openDatabase(GlobalApplication.userDbPath, null, 0)
                .rawQuery("SELECT weight, percentage FROM ScoreCard ORDER BY id DESC", null);
        rows.moveToFirst();
        // One right of two gives 50%, and the bar weight is half of barWidthFactor.
        assertEquals(50, rows.getDouble(1), 1e-9);
        assertEquals(ScoreCardActivity.barWidthFactor * 0.5, rows.getDouble(0), 1e-6);
    }

    @Test
    public void featureQuizLeftWithBackStopsItsTimer() throws Exception {
        ArrayList<String> categories = new ArrayList<>();
        for (com.seltavik.ld.dict.model.Category c : EntityDatabase.getInstance().getCategories()) categories.add(c.getName());
        // Every category with two random terms, passed as the setup screen passes them.
        Intent intent = new Intent(app, FeatureQuizActivity.class)
                .putIntegerArrayListExtra("quizwordsid", EntityDatabase.getInstance().getRandomEntityIds(categories, 2))
                .putExtra("number_of_qus", 2).putExtra("quizName", app.getString(R.string.feature_quiz))
                .putStringArrayListExtra("selCatNames", categories);
        ActivityController<FeatureQuizActivity> controller = Robolectric.buildActivity(FeatureQuizActivity.class, intent).setup();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // A cancelled java.util.Timer refuses new tasks with IllegalStateException, so the throw
        // shows that leaving the quiz cancelled its timer.
        Field timer = FeatureQuizActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(controller.get())).schedule(new TimerTask() {
            public void run() { }
        }, 0)); // already cancelled
    }

    @Test
    public void setupOffersAShorterQuizWhenTheCategoriesHoldTooFewTerms() throws Exception {
        SelectCategoryForQuizActivity setup = Robolectric.buildActivity(SelectCategoryForQuizActivity.class).setup().get();
        // Kept so the loop below can wait for a newer dialog than this one.
        AlertDialog typePicker = ShadowAlertDialog.getLatestAlertDialog(); // fill in the blanks stays chosen
        // Clears every tick, so only the two rows picked below count.
        setup.findViewById(R.id.select_all).performClick();
        ListView categories = setup.findViewById(R.id.quizcategorylistview);
        categories.performItemClick(null, 0, 0); // Structural Engineering: 4 lite terms
        categories.performItemClick(null, 1, 1); // Geotechnical Engineering: 3 lite terms
        ((SeekBar) setup.findViewById(R.id.quizseekbar)).setProgress(10);
        setup.findViewById(R.id.quizme).performClick();
        AlertDialog fewer = typePicker;
        // Polls up to 100 × 20 ms until the latest dialog is neither the type picker nor a
        // progress dialog.
        for (int i = 0; i < 100 && (fewer == typePicker || fewer instanceof ProgressDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            fewer = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(setup.getString(R.string.kContentNotEnoughWords),
                ((TextView) fewer.findViewById(android.R.id.message)).getText().toString());
        // Accepting starts a shorter quiz over all 7 terms.
        fewer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent quiz = shadowOf(setup).getNextStartedActivity();
        assertEquals(FillTheBlankMultipleAttemptsQuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(7, quiz.getIntExtra("number_of_qus", 0));
        assertEquals(7, quiz.getIntegerArrayListExtra("quizwordsid").size());
    }

    /** Two knockout quizzes (stored as the quizzes store them); the second card shows the growth. */
    @Test
    public void scoreCardShowsGrowthFromTheEarlierQuizzes() {
        DictionaryDatabase scores = DictionaryDatabase.getInstance();
        // A first quiz at 50 has no earlier mean, so the card states its score.
        scores.insertScoreCard("11,Dec", 0, 0, 0, 2, 2, 4, 0.5, 50, 0);
        assertEquals("Scored 50%", scoreCardText(app.getString(R.string.knockout)));
        // Earlier mean 50 and mean with the new 100 of (50 + 100) / 2 = 75 give the growth of 25,
        // with arrow state 1.
        scores.insertScoreCard("12,Dec", 0, 0, 0, 0, 4, 4, 1.0, 100, 0);
        assertEquals("Growth 25%", scoreCardText(null)); // a quiz passing no quizType gets the knockout card
        QuizScore last = scores.getScoreCards(0).get(1);
        assertEquals("Growth 25%", last.getAverageScore());
        assertEquals(1, last.getArrowState());
    }

    /** The top bar: blue up to the lower mean, then green for a growth or red for a fall. */
    @Test
    public void scoreCardGrowthBarsShowTheOlderMeanAndTheChange() {
        DictionaryDatabase scores = DictionaryDatabase.getInstance();
        // Multiple-answer scores 50 then 100: blue runs to the lower mean 50, green adds the gain
        // of 25.
        scores.insertScoreCard("11,Dec", 2, 0, 0, 2, 2, 4, 0.425, 50, 1);
        scores.insertScoreCard("12,Dec", 4, 0, 0, 0, 4, 4, 0.85, 100, 1);
        ScoreCardActivity card = scoreCard(app.getString(R.string.multiple_answer));
        assertEquals(0.50, share(card, R.id.bluebar), 0.01);
        assertEquals(0.25, share(card, R.id.greenbar), 0.01);
        // Knockout scores 100 then 50: the mean falls to 75, so blue runs to 75 and red shows the
        // fall of 25 from 100.
        scores.insertScoreCard("11,Dec", 0, 0, 0, 0, 4, 4, 0.85, 100, 0);
        scores.insertScoreCard("12,Dec", 0, 0, 0, 2, 2, 4, 0.425, 50, 0);
        card = scoreCard(app.getString(R.string.knockout));
        assertEquals(0.75, share(card, R.id.bluebar), 0.01);
        assertEquals(0.25, share(card, R.id.redBar), 0.01);
    }

    private static double share(ScoreCardActivity card, int bar) {
        // A share of the parent's width, which needs the card laid out, as setup does.
        View view = card.findViewById(bar);
        return view.getWidth() / (double) ((View) view.getParent()).getWidth();
    }

    @Test
    public void scoreCardKeepsTheLatestFiveQuizzesOfItsType() {
        DictionaryDatabase scores = DictionaryDatabase.getInstance();
        // Seven rows of type 0 and one of type 1.
        for (int i = 1; i <= 7; i++) scores.insertScoreCard(i + ",Dec", 0, 0, 0, 0, 4, 4, 1.0, 100, 0);
        scores.insertScoreCard("8,Dec", 4, 0, 0, 0, 4, 4, 1.0, 100, 1);
        // Opening a card with no quizType trims type 0 to its newest five rows.
        scoreCardText(null);
        android.database.Cursor rows = android.database.sqlite.SQLiteDatabase.openDatabase(GlobalApplication.userDbPath, null, 0)
                .rawQuery("SELECT quizDate FROM ScoreCard WHERE quizType = ? ORDER BY id", new String[] {"0"});
        assertEquals(5, rows.getCount());
        rows.moveToFirst();
        // The first two rows are gone, so the oldest left is 3,Dec.
        assertEquals("3,Dec", rows.getString(0));
        assertEquals(1, scores.getScoreCards(1).size()); // the other type is left alone
    }

    @Test
    public void scoreCardBarsShowOnlyTheStoredQuizAndItsScore() {
        // A single quiz at 55: the blue bar takes 55% and the other bars stay zero high.
        DictionaryDatabase.getInstance().insertScoreCard("11,Dec", 0, 0, 0, 9, 11, 20, 0.55, 55, 0);
        ScoreCardActivity card = scoreCard(app.getString(R.string.knockout));
        View score = card.findViewById(R.id.bluebar);
        assertEquals(0.55, score.getWidth() / (double) ((View) score.getParent()).getWidth(), 0.01);
        for (int unset : new int[] {R.id.result1second, R.id.result1third, R.id.result2first, R.id.result5wrong}) {
            assertEquals(0, card.findViewById(unset).getHeight());
        }
    }

    /** A two-question fill-in-the-blank quiz of the given type on the first category, sound off. */
    private FillTheBlankMultipleAttemptsQuizActivity fillInTheBlankQuiz(int quizType) {
        ArrayList<String> categories = new ArrayList<>();
        // Only the first category, so both terms come from it.
        categories.add(EntityDatabase.getInstance().getCategories().get(0).getName());
        Intent intent = new Intent(app, FillTheBlankMultipleAttemptsQuizActivity.class)
                .putIntegerArrayListExtra("quizwordsid", EntityDatabase.getInstance().getRandomEntityIds(categories, 2))
                .putExtra("number_of_qus", 2).putExtra("quizName", app.getString(R.string.fill_in_the_blank_quiz))
                .putExtra("quizType", app.getString(quizType))
                .putStringArrayListExtra("selCatNames", categories).putExtra("sound", false);
        return Robolectric.buildActivity(FillTheBlankMultipleAttemptsQuizActivity.class, intent).setup().get();
    }

    private String scoreCardText(String quizType) {
        return ((TextView) scoreCard(quizType).findViewById(R.id.averagescoreText)).getText().toString();
    }

    private ScoreCardActivity scoreCard(String quizType) {
        // Four fixed term ids with four questions; quizType may be null, as scoreCardText(null)
        // passes.
        Intent intent = new Intent(app, ScoreCardActivity.class).putExtra("quizName", app.getString(R.string.feature_quiz))
                .putExtra("quizType", quizType).putExtra("number_of_qus", 4)
                .putIntegerArrayListExtra("quizwordsid", new ArrayList<>(Arrays.asList(14, 16, 17, 19)));
        return Robolectric.buildActivity(ScoreCardActivity.class, intent).setup().get();
    }

    /** An image quiz of one question on Beam, its pictures from a bucket that holds none. */
    private ActivityController<IdentifyNameFromImageQuizActivity> imageQuiz(String quizType) throws Exception {
        // An empty local server as the bucket keeps the picture fetch off the network.
        GlobalApplication.preferences.edit().putString("image_bucket_url", new StandInServer().url()).commit();
        Intent intent = new Intent(app, IdentifyNameFromImageQuizActivity.class)
                .putIntegerArrayListExtra("quizwordsid", new ArrayList<>(Arrays.asList(1))).putExtra("number_of_qus", 1)
                .putExtra("quizName", app.getString(R.string.identify_the_name_from_image_quiz)).putExtra("quizType", quizType)
                .putStringArrayListExtra("selCatNames", new ArrayList<>(Arrays.asList("Structural Engineering")));
        return Robolectric.buildActivity(IdentifyNameFromImageQuizActivity.class, intent).setup();
    }

    @Test
    public void imageQuizKeepsAWrongPickAndSkipOffAfterAPause() throws Exception {
        ActivityController<IdentifyNameFromImageQuizActivity> controller = imageQuiz(app.getString(R.string.multiple_answer));
        IdentifyNameFromImageQuizActivity quiz = controller.get();
        // Waits up to 100 × 20 ms for the question to load and the loading text to go.
        for (int i = 0; i < 100 && quiz.findViewById(R.id.loadingText).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(700); // the first timer tick sets the answer listeners
        shadowOf(Looper.getMainLooper()).idle();
        Field right = IdentifyNameFromImageQuizActivity.class.getDeclaredField("correctOptionIndex");
        right.setAccessible(true);
        int[] options = {R.id.Option_one, R.id.Option_two, R.id.Option_three, R.id.Option_four};
        View wrong = quiz.findViewById(options[(right.getInt(quiz) + 1) % 4]);
        wrong.performClick();
        // Pause, resume and the resume button must restore the option state: the wrong pick stays
        // disabled, skip stays off and the right option stays open.
        controller.pause().resume();
        quiz.findViewById(R.id.resume).performClick();
        assertFalse(wrong.isEnabled());
        assertFalse(quiz.findViewById(R.id.skip).isEnabled());
        assertTrue(quiz.findViewById(options[right.getInt(quiz)]).isEnabled());
        // Destroying the screen stops its timer thread before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void imageQuizResumedWhileLoadingPlaysWhenTheQuestionArrives() throws Exception {
        ArrayList<Runnable> loads = new ArrayList<>();
        // Holds the activity's AsyncTasks instead of running them, so the question is still
        // loading through the pause and resume.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<IdentifyNameFromImageQuizActivity> controller = imageQuiz(app.getString(R.string.knockout));
        IdentifyNameFromImageQuizActivity quiz = controller.get();
        controller.pause().resume(); // back from the background while the question loads
        quiz.findViewById(R.id.resume).performClick();
        // Only now does the question load; idling delivers its result on the main thread.
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The question arrives playable: loading text hidden, options and pause enabled.
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.loadingText).getVisibility());
        assertTrue(quiz.findViewById(R.id.Option_one).isEnabled());
        assertTrue(quiz.findViewById(R.id.pause).isEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void imageQuizShowsPicturesFromTheImageBucketAndCachesThem() throws Exception {
        byte[] beam = null;
        // Reads beam.png out of the bundled zip to serve as the bucket's only file.
        ZipInputStream zip = new ZipInputStream(app.getAssets().open("dbimages.zip"));
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            if (e.getName().equals("beam.png")) beam = zip.readAllBytes();
        }
        StandInServer bucket = new StandInServer().hold("/beam.png", beam);
        GlobalApplication.preferences.edit().putString("image_bucket_url", bucket.url()).commit();
        Intent intent = new Intent(app, IdentifyNameFromImageQuizActivity.class)
                .putIntegerArrayListExtra("quizwordsid", new ArrayList<>(Arrays.asList(1))) // Beam, beam.png
                .putExtra("number_of_qus", 1).putExtra("quizName", app.getString(R.string.identify_the_name_from_image_quiz))
                .putExtra("quizType", app.getString(R.string.knockout))
                .putStringArrayListExtra("selCatNames", new ArrayList<>(Arrays.asList("Structural Engineering")));
        ActivityController<IdentifyNameFromImageQuizActivity> controller =
                Robolectric.buildActivity(IdentifyNameFromImageQuizActivity.class, intent).setup();
        IdentifyNameFromImageQuizActivity quiz = controller.get();
        for (int i = 0; i < 100 && quiz.findViewById(R.id.loadingText).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        bucket.stop();
        // Exactly one fetch of the picture, recorded by its request line.
        assertEquals("[GET /beam.png ]", bucket.requests.toString());
        File cached = new File(app.getFilesDir(), "dbimages/beam.png");
        // The fetched picture is kept under dbimages in the files directory.
        assertTrue(cached.exists());
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) quiz.findViewById(R.id.quiz_question_image)).getDrawable()).getBitmap();
        // The shown bitmap is the served picture, 16 pixels wide.
        assertEquals(16, shown.getWidth());
        controller.pause().stop().destroy(); // its question timer stops with the screen
    }
}
