/*
 * Walks through search and favourites as a user meets them, using BrowseTest helpers to reach
 * home, take the next screen, read visible texts and tap rows. It checks every shown entry point
 * to search, how matches are listed, that free terms open while locked ones lead to premium, and
 * the no-result contribute path. It also checks that bracket characters in search text are
 * matched, that favourites are grouped under their categories, and that favourites sync with
 * Firestore. The After hook reuses BrowseTest's cleanup so screens do not carry over between
 * tests. sync starts SyncEdubankWithFirebaseService the way the app does, then waits until its
 * listener reports one hide.
 */
package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.QuerySnapshot;
import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.activity.ContributeActivity;
import com.seltavik.ld.dict.activity.FavoritesActivity;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.PremiumActivity;
import com.seltavik.ld.dict.activity.QuotesListActivity;
import com.seltavik.ld.dict.activity.SearchActivity;
import com.seltavik.ld.dict.activity.TermsActivity;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.listener.VisibilityListener;
import com.seltavik.ld.dict.services.SyncEdubankWithFirebaseService;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search, the favourites list and its cloud sync, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class SearchFavouritesTest {

    @org.junit.After
    public void forgetTheScreens() throws Exception {
        // A throwaway BrowseTest instance is used only to reach its cleanup.
        new BrowseTest().forgetTheScreens();
    }

    @Test
    public void searchListsMatchesOpensFreeOnesAndOffersTheRest() throws Exception {
        Activity home = BrowseTest.home();
        // Four entry points are checked: home's action bar, the home drawer, the categories drawer
        // and the categories action bar. Each one must open SearchActivity.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(SearchActivity.class, BrowseTest.next(home).getClass());
        ((HomeActivity) home).onNavigationItemSelected(BrowseTest.drawerItem(home, R.id.nv, R.id.search));
        assertEquals(SearchActivity.class, BrowseTest.next(home).getClass());
        home.findViewById(R.id.cat_box).performClick();
        Activity categories = BrowseTest.next(home);
        ((ActionBarImplementation) categories).onNavigationItemSelected(BrowseTest.drawerItem(categories, R.id.nav_view, R.id.nav_search));
        assertEquals(SearchActivity.class, BrowseTest.next(categories).getClass());
        categories.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        Activity search = BrowseTest.next(categories);
        EditText box = search.findViewById(R.id.searching);
        box.setText("be");
        // The first visible text is skipped. The next three must be these matches, in this order.
        assertEquals(Arrays.asList("Beam", "Benchmark", "Bending moment"),
                BrowseTest.texts(search).subList(1, 4));
        BrowseTest.tapRow(search, R.id.searched, 0);
        Intent detail = BrowseTest.next(search).getIntent();
        // Tapping the first match opens the detail screen with only the free term ids, 1 and 3, so
        // the locked matches are left out.
        assertEquals(Arrays.asList(1, 3), detail.getSerializableExtra("wordIds")); // free terms only

        box.setText("zzz");
        // With no match the empty layout shows, and contribute carries the typed text as wordName.
        assertEquals(View.VISIBLE, search.findViewById(R.id.noResultLayout).getVisibility());
        search.findViewById(R.id.contributeButton).performClick();
        Intent contribute = AppStart.waitForNext(search);
        assertEquals(ContributeActivity.class.getName(), contribute.getComponent().getClassName());
        assertEquals("zzz", contribute.getStringExtra("wordName"));

        box.setText("bu");
        BrowseTest.tapRow(search, R.id.searched, 0); // Buckling, not lite
        // A locked term shows a dialog. Its positive button opens PremiumActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PremiumActivity.class.getName(), AppStart.waitForNext(search).getComponent().getClassName());
    }

    @Test
    public void searchTextWithABracketIsMatchedAsTyped() throws Exception {
        Activity home = BrowseTest.home();
        // Adds two free rows whose text contains brackets: term 21 in Structural Engineering and
        // quote 104 in Engineering Quotes.
        EntityDatabase.getInstance().getDatabase().execSQL("insert into entity_master (entity_id, entity_name, entity_category, entity_subcategory, lite, definition, author) values"
                + " (21, 'Crushing load (P)', 'Structural Engineering', 'Columns', 1, null, null), (104, 'Check the load (twice).', 'Quotes', 'Engineering Quotes', 1, 'On loads.', 'L. Stone')");
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        Activity search = BrowseTest.next(home);
        ((EditText) search.findViewById(R.id.searching)).setText("load (p");
        assertTrue(BrowseTest.texts(search).contains("Crushing load (P)"));

        Activity linked = AppStart.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.biography.com/engineering/c-5"))
                .setClass(home, TermsActivity.class));
        ((EditText) linked.findViewById(R.id.searchterm)).setText("(p");
        assertTrue(BrowseTest.texts(linked).contains("Crushing load (P)"));

        Activity quotes = AppStart.start(new Intent(home, QuotesListActivity.class)
                .putExtra("catname", "Quotes").putExtra("subcatname", "Engineering Quotes"));
        ((EditText) quotes.findViewById(R.id.quotes_search)).setText("(twice");
        // A quote row shows its text, then " Author - ", then the author.
        assertTrue(BrowseTest.texts(quotes).contains("Check the load (twice). Author - L. Stone"));
    }

    @Test
    public void favouritesAreListedByTheirCategoriesAndOpen() throws Exception {
        Activity home = BrowseTest.home();
        DictionaryDatabase user = DictionaryDatabase.getInstance();
        // Word 1 is put in category 3. Word 14 goes in a new category whose id is
        // getNextCategoryId() - 1. By the texts expected below, these show as My Favourites with
        // Beam and Site words with Concrete.
        user.insertCatWord(3, 1);
        user.insertCategory("Site words", "");
        user.insertCatWord(user.getNextCategoryId() - 1, 14);
        ((HomeActivity) home).onNavigationItemSelected(BrowseTest.drawerItem(home, R.id.nv, R.id.fav_box));
        assertEquals(FavoritesActivity.class, BrowseTest.next(home).getClass());
        home.findViewById(R.id.cat_box).performClick();
        Activity categories = BrowseTest.next(home);
        ((ActionBarImplementation) categories).onNavigationItemSelected(BrowseTest.drawerItem(categories, R.id.nav_view, R.id.nav_favourites));
        assertEquals(FavoritesActivity.class, BrowseTest.next(categories).getClass());
        // feature1_box on the home screen opens the favourites list.
        home.findViewById(R.id.feature1_box).performClick();
        Activity favourites = BrowseTest.next(home);
        assertTrue(BrowseTest.texts(favourites).containsAll(Arrays.asList("My Favourites", "Beam", "Site words", "Concrete")));

        ArrayList<View> found = new ArrayList<>();
        favourites.getWindow().getDecorView().findViewsWithText(found, "Concrete", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick(); // the word's row
        assertEquals("Concrete", BrowseTest.termName(BrowseTest.next(favourites)));
    }

    @Test
    public void longPressOnAFavouriteOpensNothing() throws Exception {
        Activity home = BrowseTest.home();
        DictionaryDatabase.getInstance().insertCatWord(3, 1);
        home.findViewById(R.id.feature1_box).performClick();
        Activity favourites = BrowseTest.next(home);
        ArrayList<View> found = new ArrayList<>();
        favourites.getWindow().getDecorView().findViewsWithText(found, "Beam", View.FIND_VIEWS_WITH_TEXT);
        View row = (View) found.get(0).getParent();
        long down = SystemClock.uptimeMillis();
        // Presses and holds the row for one second of looper time, then lifts at the same point. A
        // long press must start no activity.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // held past the long-press time
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(favourites).getNextStartedActivity());
    }

    @Test
    public void syncSendsUnsyncedFavouritesOnceAndTakesInRemoteOnes() throws Exception {
        Activity home = BrowseTest.home();
        // Favourites saved while signed out are stored as unsynced.
        FirebaseAuth.getInstance().signOut(); // favourites kept while signed out wait for the sync
        DictionaryDatabase user = DictionaryDatabase.getInstance();
        user.insertCatWord(3, 1);
        user.insertCatWord(3, 14);
        // The email is made unique with nanoTime so it never meets an existing account. Creating
        // the account also signs it in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(System.nanoTime() + "@example.com", "secret1");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        CollectionReference remote = GlobalApplication.getUserFirestore().collection("user_contribution")
                .document("dict").collection("user_collection").document(uid).collection("favourite_collection");

        sync(home);
        QuerySnapshot sent = remote.get().getResult();
        // Both unsynced favourites are sent, and the first document carries the name Beam.
        assertEquals(2, sent.size());
        assertEquals("Beam", sent.getDocuments().get(0).getData().get("name"));
        // The unsynced list is emptied, so a later sync does not send these again.
        assertTrue(user.getUnsyncedWordIds().isEmpty());

        // Entity 1 is rewritten remotely without a name, and entity 17 is added. After the next
        // sync, entity 1 must still lack a name, which shows it was not re-sent. Rebar, entity 17,
        // must appear as the third word in the first active category.
        remote.document("entity_master_1").set(Collections.singletonMap("entity_id", 1)); // changed elsewhere
        remote.document("entity_master_17").set(Collections.singletonMap("entity_id", 17));
        sync(home);
        assertFalse(remote.document("entity_master_1").get().getResult().getData().containsKey("name"));
        assertEquals("Rebar", user.getActiveCategories().get(0).getWords().get(2).getName()); // listed
    }

    /** Starts the sync as ActionBarImplementation does and runs it as the job host would. */
    private static void sync(Activity activity) throws Exception {
        // Counts calls to onHide. The sync is treated as finished when onHide fires.
        AtomicInteger hidden = new AtomicInteger();
        Intent intent = new Intent(activity, SyncEdubankWithFirebaseService.class);
        SyncEdubankWithFirebaseService.start(activity, intent, new VisibilityListener() {
            public void onShow() { }
            public void onHide() { hidden.incrementAndGet(); }
            public void onDismiss() { }
        });
        // onHandleWork is protected and is reached by reflection. It runs with the same intent
        // that was passed to start.
        Method work = SyncEdubankWithFirebaseService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(SyncEdubankWithFirebaseService.class), intent);
        // Polls up to 100 rounds of 50 ms sleep plus 100 ms of looper time, about 5 s of wall
        // time, and stops as soon as a hide arrives.
        for (int i = 0; i < 100 && hidden.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // Exactly one hide is required, so a sync that hides twice fails this check.
        assertEquals(1, hidden.get());
    }
}
