/*
 * Robolectric tests that drive the dictionary app through its real screens, the way a user browses
 * from the home screen. Each test reaches home as a guest by launching the app and choosing to
 * skip login. It then moves on by clicking views or calling a screen's navigation listener, and
 * starts the intent the previous screen asked for. The helpers force a layout on lists so that
 * rows can be tapped, and they collect every text in a window to check what a screen shows. Static
 * state that would carry over between tests in one JVM is reset: the rewarded ads singleton before
 * each test, and AppCompat's registry of open delegates after each one. The tests cover category
 * and term lists, locked terms, term detail controls, quotes, deep links and push opens.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.seltavik.ld.dict.activity.ContributeActivity;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.QuotesListActivity;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.activity.TermsActivity;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.DemoTermsDetailLargeImageActivity;
import com.seltavik.ld.dict.archit.ui.activities.PremiumActivity;
import com.seltavik.ld.dict.civil.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Browsing categories and terms, as a user does from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Reaches home as a guest. It hands the launcher intent to AppStart.follow, opens the login
     * screen's options dialog, taps skip, and follows the intent that login then starts.
     */
    static Activity home() throws Exception {
        Activity login = AppStart.follow(AppStart.launcherIntent());
        login.findViewById(R.id.options_button).performClick();
        // The skip option belongs to the dialog that the options button just showed, so it is
        // looked up through ShadowDialog's latest dialog, not through the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.option_skip_login).performClick();
        return AppStart.follow(AppStart.waitForNext(login));
    }

    /**
     * Starts the screen the given activity last asked to open. It returns null when waitForNext
     * finds no intent, so a test can tell a blocked navigation from a real one.
     */
    static Activity next(Activity activity) throws Exception {
        Intent intent = AppStart.waitForNext(activity);
        return intent == null ? null : AppStart.start(intent);
    }

    /**
     * Drains the main looper so that pending adapter updates land first. It then forces a measure
     * and a 1000 by 2000 layout. Without a layout pass the RecyclerView binds no view holders, and
     * findViewHolderForAdapterPosition would find nothing.
     */
    static RecyclerView laidOut(Activity activity, int listId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Clicks the whole row view of a laid-out list. If the position was not bound, for example a
     * row below the 2000 pixel height, the holder lookup returns null and the call throws.
     */
    static void tapRow(Activity activity, int listId, int position) {
        laidOut(activity, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Home's Categories tile, then the first category: the new term list. */
    static Activity firstCategoryTerms(Activity home) throws Exception {
        home.findViewById(R.id.cat_box).performClick();
        Activity categories = next(home);
        tapRow(categories, R.id.recycler_view, 0);
        return next(categories);
    }

    /**
     * Idles first so that text set by posted work is included. It then walks the whole decor view,
     * so toolbar titles are collected along with the content.
     */
    static java.util.List<String> texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> texts = new ArrayList<>();
        AppStart.collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Finds a menu item in a NavigationView drawer, so a test can pass it straight to a screen's
     * onNavigationItemSelected without opening the drawer.
     */
    static android.view.MenuItem drawerItem(Activity activity, int drawerId, int itemId) {
        return ((com.google.android.material.navigation.NavigationView) activity.findViewById(drawerId)).getMenu().findItem(itemId);
    }

    /**
     * Lays the list out again on every call, so the row it returns reflects redraws such as a
     * change of lock colour.
     */
    static TextView rowName(Activity terms, int position) {
        return laidOut(terms, R.id.term_list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_value);
    }

    static String termName(Activity detail) {
        return ((TextView) detail.findViewById(R.id.term_name)).getText().toString();
    }

    /**
     * Opens a term list and a detail twice: once through the old drawer and its expandable
     * category list, and once through the home tile and its RecyclerView of categories.
     */
    @Test
    public void oldAndNewPathsOpenCategoryTermsAndDetail() throws Exception {
        Activity home = home();
        ((HomeActivity) home).onNavigationItemSelected(drawerItem(home, R.id.nv, R.id.cat_box));
        Activity categories = next(home);
        // Advances the main looper by one second so that delayed posts on the categories screen
        // run before the expandable list is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ExpandableListView) categories.findViewById(R.id.categorylist)).performItemClick(null, 2, 0);
        Activity terms = next(categories);
        assertEquals(1, java.util.Collections.frequency(texts(terms), "Columns")); // the title once
        // The old term list uses the termlist id; the newer list reached from the tile uses
        // term_list.
        tapRow(terms, R.id.termlist, 1);
        assertEquals("Column", termName(next(terms)));

        // The second path reuses the same home screen, which is still usable after the first round
        // of screens.
        home.findViewById(R.id.cat_box).performClick();
        categories = next(home);
        tapRow(categories, R.id.recycler_view, 1);
        terms = next(categories);
        tapRow(terms, R.id.term_list, 0);
        assertEquals("Compaction", termName(next(terms)));
    }

    @Test
    public void backFromCategoriesAfterItsAdLeavesThemInsteadOfReopeningTerms() throws Exception {
        // The field is private and static, so reflection is needed and the value is set on null.
        java.lang.reflect.Field ad = com.seltavik.ld.dict.activity.NavigationActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(null, null); // a new process has no interstitial loaded
        Activity home = home();
        Activity categories = null;
        for (int i = 0; i < 3; i++) { // the third visit earns an interstitial on back
            ((HomeActivity) home).onNavigationItemSelected(drawerItem(home, R.id.nv, R.id.cat_box));
            // Only the last categories screen is kept for the rest of the test.
            categories = next(home);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ExpandableListView list = categories.findViewById(R.id.categorylist);
        for (int i = 0; i < 2; i++) { // the second tap loads an ad and still opens the terms at once
            list.performItemClick(null, 2, 0);
            // Each tap must start TermsActivity at once. The test checks only the intent's
            // component and does not start the screen.
            assertEquals(TermsActivity.class.getName(), AppStart.waitForNext(categories).getComponent().getClassName());
        }
        // Back must finish the categories screen and start nothing, not open the terms again.
        categories.onBackPressed();
        // Lets work posted by the back press run before the test checks that no activity was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(categories).getNextStartedActivity());
        assertTrue(categories.isFinishing());
    }

    @Test
    public void quoteSearchListsEachQuoteOnceAndLeavingWhileLoadingClosesTheDialog() throws Exception {
        home();
        ArrayList<Runnable> held = new ArrayList<>();
        // Queues AsyncTask work in a list instead of running it. This keeps the loading dialog
        // showing and lets the test choose when the query finishes.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesListActivity.class)
                .putExtra("catname", "Quotes").putExtra("subcatname", "Engineering Quotes");
        // setup runs create, start and resume. While the task is held, the latest dialog is the
        // loading one.
        ActivityController<QuotesListActivity> left = Robolectric.buildActivity(QuotesListActivity.class, intent).setup();
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying this first screen while its task is still queued must dismiss its dialog.
        left.pause().stop().destroy();
        assertTrue(!loading.isShowing());

        Activity quotes = AppStart.start(intent);
        // Runs every held task only now, including the one queued by the screen that was
        // destroyed.
        held.forEach(Runnable::run);
        // Three rows means each quote appears once even though two screens loaded the list.
        assertEquals(3, laidOut(quotes, R.id.quotes_list).getAdapter().getItemCount());
        ((TextView) quotes.findViewById(R.id.quotes_search)).setText("bu"); // each is "On building well.", one says "but"
        // Every quote matches "bu" through "building", so all three rows stay. The one that also
        // contains "but" must not be listed twice.
        assertEquals(3, ((RecyclerView) quotes.findViewById(R.id.quotes_list)).getAdapter().getItemCount());
    }

    /** Screens left open here must not be restarted by a later test's theme change. */
    @org.junit.After
    public void forgetTheScreens() throws Exception {
        // Clears AppCompatDelegate's private static collection of live delegates. A later change
        // of night mode recreates every activity registered there.
        java.lang.reflect.Field open = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        open.setAccessible(true);
        ((java.util.Collection<?>) open.get(null)).clear();
    }

    /**
     * Before each test, drops the rewarded ads singleton and the static manager that
     * ActionBarImplementation keeps, so no video state from the previous test carries over.
     */
    @org.junit.Before
    public void forgetTheLastRunsVideo() throws Exception {
        java.lang.reflect.Field field = support.RewardedAdsManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        com.seltavik.ld.dict.activity.ActionBarImplementation.rewardedAdsManager = null;
    }

    @Test
    public void lockedTermOffersPremiumOrAVideoThatUnlocksAnHour() throws Exception {
        Activity home = home();
        Activity terms = firstCategoryTerms(home);
        tapRow(terms, R.id.term_list, 2); // Buckling, not lite
        // A locked term starts no screen; a dialog is shown instead.
        assertNull(AppStart.waitForNext(terms));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button of that dialog leads to the premium screen.
        assertEquals(PremiumActivity.class.getName(), AppStart.waitForNext(terms).getComponent().getClassName());

        // The lock colour marks rows that are still locked, and row 2 must have it before the
        // video is watched.
        int locked = terms.getColor(R.color.lockSearchTerms);
        assertEquals(locked, rowName(terms, 2).getCurrentTextColor());
        tapRow(terms, R.id.term_list, 2);
        // The negative button takes the video route, which unlocks the terms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locked != rowName(terms, 2).getCurrentTextColor()); // the rows redraw unlocked
        // The stored time must be more than 3,500,000 ms ahead, a little under the 3,600,000 ms in
        // an hour, to leave slack for the time the test itself takes.
        assertTrue(home.getSharedPreferences("myPref", 0).getLong("terms_unlocked_using_rewarded_video_till", 0)
                > System.currentTimeMillis() + 3500000); // an hour
        // With the unlock stored, the same row now opens its detail.
        tapRow(terms, R.id.term_list, 2);
        assertEquals("Buckling", termName(next(terms)));
    }

    @Test
    public void newTermListAndDetailOfferTheWordForContribution() throws Exception {
        Activity home = home();
        Activity terms = firstCategoryTerms(home);
        ((TextView) terms.findViewById(R.id.search_edit_text)).setText("Slump");
        // Advances the looper by one second so that anything the text change posted with a delay
        // runs before the contribute button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        terms.findViewById(R.id.contribute_button).performClick();
        Intent contribute = AppStart.waitForNext(terms);
        assertEquals(ContributeActivity.class.getName(), contribute.getComponent().getClassName());
        // The word typed in the search box is passed to the contribute screen as wordName.
        assertEquals("Slump", contribute.getStringExtra("wordName"));

        ((TextView) terms.findViewById(R.id.search_edit_text)).setText("");
        // With the search cleared, row 0 is Beam again. The detail's contribute button passes the
        // term's own name.
        tapRow(terms, R.id.term_list, 0);
        Activity detail = next(terms);
        detail.findViewById(R.id.contribute_button).performClick();
        assertEquals("Beam", AppStart.waitForNext(detail).getStringExtra("wordName"));
    }

    @Test
    public void termDetailStepsSpeaksPlaysSharesAndKeepsFavourites() throws Exception {
        Activity home = home();
        Activity terms = firstCategoryTerms(home);
        tapRow(terms, R.id.term_list, 0);
        Activity detail = next(terms);
        assertEquals("Beam", termName(detail));
        // On the first term the previous button is dimmed, not hidden.
        assertTrue(detail.findViewById(R.id.previous_button).getAlpha() < 1);
        detail.findViewById(R.id.next_button).performClick();
        assertEquals("Bending moment", termName(detail)); // the next lite term
        detail.findViewById(R.id.previous_button).performClick();
        assertEquals("Beam", termName(detail));
        // Starts speech and auto-play. Five seconds of looper time let auto-play step on to the
        // next term.
        detail.findViewById(R.id.speak_button).performClick();
        detail.findViewById(R.id.auto_play_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Bending moment", termName(detail));
        java.util.List<String> sections = texts(detail); // attributes in the control table's order
        // Definition must be collected, and it must come before SI unit.
        assertTrue(sections.indexOf("Definition") >= 0 && sections.indexOf("Definition") < sections.indexOf("SI unit"));
        // its 16 px picture from dbimages/, not the 48 px default
        assertEquals(16, ((android.widget.ImageView) detail.findViewById(R.id.term_image)).getDrawable().getIntrinsicWidth());

        // Adding a favourite selects the button and writes a document, named after the term's
        // entity id, under the guest user's favourite collection.
        detail.findViewById(R.id.favorite_button).performClick();
        assertTrue(detail.findViewById(R.id.favorite_button).isSelected());
        com.google.firebase.firestore.DocumentReference remote = GlobalApplication.getUserFirestore()
                .document("user_contribution/dict/user_collection/" + AppUtils.getUserId() + "/favourite_collection/entity_master_3");
        assertTrue(remote.get().getResult().exists()); // the guest's favourite is in the cloud
        // Idles so the snackbar is showing before its action is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The snackbar's action opens the favourites list, which must contain the term.
        Activity favourites = next(detail);
        assertTrue(texts(favourites).contains("Bending moment"));
        // Tapping again removes the favourite both on the button and in the remote collection.
        detail.findViewById(R.id.favorite_button).performClick();
        assertTrue(!detail.findViewById(R.id.favorite_button).isSelected());
        assertTrue(!remote.get().getResult().exists());

        // The share intent can arrive after the click returns. The loop therefore polls up to
        // fifty times, 100 ms apart, about five seconds in all.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = null;
        for (int i = 0; i < 50 && chooser == null; i++) { // the chooser names no component
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(detail).getNextStartedActivity();
        }
        // The chooser wraps the real share intent in EXTRA_INTENT. Its stream must be a content
        // URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void demoTermDetailOpenedBeforeTheSplashOnlyRestartsTheApp() throws Exception {
        Activity home = home();
        SplashActivity.launchState = 0; // the app's process was started again on this screen
        // Reads the stored interstitial count so the test can show that the cold screen did not
        // change it.
        int opened = storage.Prefs.getInterstitialCount(home);
        // The screen is created and destroyed without being resumed, as when a process restarts on
        // it.
        Activity cold = Robolectric.buildActivity(DemoTermsDetailLargeImageActivity.class).create().destroy().get();
        // Restores launchState before the asserts, so a failure cannot leave it at 0 for later
        // tests.
        SplashActivity.launchState = 1;
        assertEquals(SplashActivity.class.getName(), shadowOf(cold).getNextStartedActivity().getComponent().getClassName());
        assertEquals(opened, storage.Prefs.getInterstitialCount(home));
    }

    @Test
    public void linksWithoutAnIdOrAnExtensionOpenTheirTerm() throws Exception {
        Activity home = home();
        // The link's last path segment has no numeric id and no extension, so the term is resolved
        // by name. The list then starts the detail with a one-element wordIds list.
        Activity terms = AppStart.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.biography.com/engineering/column"))
                .setClass(home, TermsActivity.class));
        assertEquals(Arrays.asList(5), AppStart.waitForNext(terms).getSerializableExtra("wordIds"));
        terms = AppStart.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://civil.example/t/bending-moment"))
                .setClass(home, TermsActivity.class));
        assertEquals(Arrays.asList(3), AppStart.waitForNext(terms).getSerializableExtra("wordIds"));
    }

    @Test
    public void linksAndPushOpenTheirTerm() throws Exception {
        Activity home = home();
        // Asks the package manager which activity handles this browsable link, so the manifest's
        // intent filter is tested and not only the activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.biography.com/engineering/bending-moment-42"))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(home.getPackageName());
        android.content.pm.ActivityInfo target = home.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo;
        Activity terms = AppStart.start(view.setClassName(target.packageName, target.name));
        assertEquals(TermsActivity.class, terms.getClass());
        // The trailing 42 does not set the id: the word is 3, the same as for the plain
        // bending-moment link.
        assertEquals(Arrays.asList(3), AppStart.waitForNext(terms).getSerializableExtra("wordIds"));
        // This link starts a screen that lists several terms instead of one detail.
        Activity linked = AppStart.start(new Intent(view).setData(Uri.parse("https://www.biography.com/engineering/c-5")));
        assertTrue(texts(linked).containsAll(Arrays.asList("Cantilever", "Column", "Compaction")));
        ((TextView) linked.findViewById(R.id.searchterm)).setText("col"); // the filter works on the linked list
        assertTrue(texts(linked).contains("Column") && !texts(linked).contains("Cantilever"));
        // The newer TermsActivity, given a link ending in .html, collects exactly two texts, and
        // the second is the term's name.
        Activity newTerms = AppStart.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://civil.example/t/bending-moment.html"))
                .setClass(home, com.seltavik.ld.dict.archit.ui.activities.TermsActivity.class));
        assertEquals("Bending moment", texts(newTerms).get(1));
        assertEquals(2, texts(newTerms).size());

        // A launch carrying fromGcm and entityId, as a push would send, must end on the detail of
        // entity 17.
        Activity push = AppStart.follow(AppStart.launcherIntent().putExtra("fromGcm", true).putExtra("entityId", "17"));
        assertEquals("Rebar", termName(push));
    }
}
