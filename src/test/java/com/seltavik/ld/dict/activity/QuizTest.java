package com.seltavik.ld.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.QuizScore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Quiz setup's category rule, and a fill-in-the-blank run up to its score card. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The sample databases, installed as the splash screen installs them. */
    @Before
    public void installDatabases() throws Exception {
        SplashActivity.launchState = 1;
        GlobalApplication.preferences = app.getSharedPreferences("myPref", 0);
        GlobalApplication.preferences.edit().putString("internalDbPath", app.getFilesDir().getPath()).commit();
        GlobalApplication.initDbPaths(app);
        copy(app.getAssets().open("User.db"), GlobalApplication.userDbPath);
        ZipInputStream zip = new ZipInputStream(app.getAssets().open("ld_dictionary.zip"));
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            if (e.getName().equals("ld_dictionary.db")) copy(zip, GlobalApplication.dbPath);
        }
        Field instance = DictionaryDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        EntityDatabase.reopenInstance();
    }

    private static void copy(InputStream in, String path) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        out.close();
    }

    @Test
    public void setupWithNoCategoryChosenSaysSo() {
        SelectCategoryForQuizActivity setup = Robolectric.buildActivity(SelectCategoryForQuizActivity.class).setup().get();
        setup.findViewById(R.id.select_all).performClick(); // every category is ticked on opening
        setup.findViewById(R.id.quizme).performClick();
        assertEquals(setup.getString(R.string.select_category), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fillInTheBlankRunStoresScoreAndOpensScoreCard() throws Exception {
        ArrayList<String> categories = new ArrayList<>();
        categories.add(EntityDatabase.getInstance().getCategories().get(0).getName());
        ArrayList<Integer> ids = EntityDatabase.getInstance().getRandomEntityIds(categories, 2);
        Intent intent = new Intent(app, FillTheBlankMultipleAttemptsQuizActivity.class)
                .putIntegerArrayListExtra("quizwordsid", ids).putExtra("number_of_qus", 2)
                .putExtra("quizName", app.getString(R.string.fill_in_the_blank_quiz))
                .putExtra("quizType", app.getString(R.string.multiple_answer))
                .putStringArrayListExtra("selCatNames", categories).putExtra("sound", false);
        FillTheBlankMultipleAttemptsQuizActivity quiz =
                Robolectric.buildActivity(FillTheBlankMultipleAttemptsQuizActivity.class, intent).setup().get();
        int[] options = {R.id.Option_one, R.id.Option_two, R.id.Option_three, R.id.Option_four};
        Field right = FillTheBlankMultipleAttemptsQuizActivity.class.getDeclaredField("correctAnsIndex");
        right.setAccessible(true);
        for (int question = 0; question < 2; question++) {
            Thread.sleep(700); // the first timer tick sets the answer listeners
            shadowOf(Looper.getMainLooper()).idle();
            int correct = right.getInt(quiz);
            if (question == 1) quiz.findViewById(options[(correct + 1) % 4]).performClick(); // one wrong try
            quiz.findViewById(options[correct]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        Intent next = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ScoreCardActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<QuizScore> scores = DictionaryDatabase.getInstance().getScoreCards(1);
        QuizScore last = scores.get(scores.size() - 1);
        assertEquals(2, last.getTotalCount());
        assertEquals(1, last.getFirstAttemptCount());
        assertEquals(1, last.getSecondAttemptCount());
        assertEquals(83.33, last.getPercentage(), 1e-9); // (100 + 66.66) / 2
    }
}
