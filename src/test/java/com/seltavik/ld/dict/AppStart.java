package com.seltavik.ld.dict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.squareup.picasso.PicassoProvider;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the app as Android would (the Application, then the
 * manifest's MAIN/LAUNCHER activity), follows each activity that one starts, prints the screen
 * reached and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = follow(launcherIntent());
        describe(screen, "target/start.png");
    }

    /** The intent the launcher sends. */
    public static Intent launcherIntent() {
        // Android creates the manifest's content providers before the app runs; Picasso's sets
        // the context that Picasso.get() needs.
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.seltavik.ld.dict.civil.com.squareup.picasso");
        // setPackage keeps the query to this app's own activities. The first match is taken, so
        // the manifest needs at least one MAIN/LAUNCHER activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // An explicit component, because start() loads the activity class by its name.
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /** Starts the intent's activity and each one it starts in turn; returns the last one. */
    public static Activity follow(Intent intent) throws Exception {
        Activity current = start(intent);
        // At most ten hand-offs, so screens that keep starting each other cannot loop forever.
        for (int step = 0; step < 10; step++) {
            Intent next = waitForNext(current);
            if (next == null) {
                return current;
            }
            current = start(next);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component; an implicit one fails here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // setup runs create, start, post-create and resume, and makes the window visible, as a
        // real launch would.
        controller.setup();
        return controller.get();
    }

    /** Lets background work and the main looper run until the activity starts another one. */
    public static Intent waitForNext(Activity activity) throws InterruptedException {
        // Each round runs 100 ms of main-looper time and sleeps 50 ms of real time for background
        // threads. That gives about 10 s of app time and at least 5 s of real time before
        // returning null.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Started intents without a component are taken off the queue and skipped.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Prints the activity and its visible texts, and saves a screenshot. */
    static void describe(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Texts: " + texts);
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw. NATIVE graphics mode is what makes draw produce real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // Invisible and gone views are skipped along with their children. Empty texts are left
        // out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
