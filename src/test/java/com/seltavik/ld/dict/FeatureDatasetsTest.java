package com.seltavik.ld.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import com.seltavik.ld.dict.activity.EventsForAllActivity;
import com.seltavik.ld.dict.activity.FeatureDetailActivity;
import com.seltavik.ld.dict.activity.HomeActivity;
import com.seltavik.ld.dict.activity.PeopleGridActivity;
import com.seltavik.ld.dict.activity.TopicsListActivity;
import com.seltavik.ld.dict.activity.UspFeaturesActivity;
import com.seltavik.ld.dict.archit.ui.activities.CategoriesActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.EntityDatabase;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The feature datasets from the drawers: people grid and search, a topic list, the events. */
@RunWith(RobolectricTestRunner.class)
public class FeatureDatasetsTest {

    static Activity home() throws Exception {
        Activity login = AppStart.follow(AppStart.launcherIntent());
        login.findViewById(R.id.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_skip_login).performClick();
        Activity home = AppStart.start(AppStart.waitForNext(login));
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** Picks a drawer item (old drawer nv, new nav_view) and follows the screens it opens. */
    static Activity pick(Activity screen, int drawer, int item) throws Exception {
        select(screen, drawer, item);
        return AppStart.follow(AppStart.waitForNext(screen));
    }

    static void select(Activity screen, int drawer, int item) {
        NavigationView nav = screen.findViewById(drawer);
        ((NavigationView.OnNavigationItemSelectedListener) screen).onNavigationItemSelected(nav.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity click(View view) throws Exception {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return AppStart.start(AppStart.waitForNext((Activity) view.getContext()));
    }

    static void shows(Activity screen, String... expected) {
        View root = screen.getWindow().getDecorView();
        root.measure(1000 | View.MeasureSpec.EXACTLY, 3000 | View.MeasureSpec.EXACTLY);
        root.layout(0, 0, 1000, 3000);
        List<String> texts = new ArrayList<>();
        AppStart.collectTexts(root, texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(expected)));
    }

    /** The dataset row showing the given name in the features list. */
    static View row(Activity features, String name) {
        RecyclerView list = features.findViewById(R.id.features_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.feature_name);
            if (name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void peopleGridSearchesAndOpensDetails() throws Exception {
        Activity features = pick(home(), R.id.nv, R.id.feature_box);
        assertEquals(UspFeaturesActivity.class, features.getClass());
        EntityDatabase.getInstance().getDatabase().execSQL("insert into usp_master values (40, 'People', 'Zoe Null', null, '1950', 'Dams', null)");

        Activity people = click(row(features, "People"));
        assertEquals(PeopleGridActivity.class, people.getClass());
        RecyclerView grid = people.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getItemCount());
        EditText search = people.findViewById(R.id.searchterm);
        // The search matches the start of any word of the name, in any case.
        search.setText("oka");
        assertEquals(1, grid.getAdapter().getItemCount());
        search.setText("kafor");
        assertEquals(View.GONE, grid.getVisibility());
        people.onBackPressed();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(4, grid.getAdapter().getItemCount());

        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        Activity detail = click(grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(FeatureDetailActivity.class, detail.getClass());
        shows(detail, "Tomas Keller", "Born", "1887");
        ImageView image = detail.findViewById(R.id.feature_image);
        detail.findViewById(R.id.next).performClick();
        shows(detail, "Zoe Null", "Born", "1950");
        assertEquals(R.drawable.default_image, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(!detail.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void topicListOpensTheChosenTopicAndEventsPageByTitle() throws Exception {
        Activity categories = click(home().findViewById(R.id.cat_box));
        assertEquals(CategoriesActivity.class, categories.getClass());
        Activity features = pick(categories, R.id.nav_view, R.id.nav_feature_selection);
        assertEquals(UspFeaturesActivity.class, features.getClass());
        // Names are listed ignoring case; the ids must follow the same order.
        EntityDatabase.getInstance().getDatabase().execSQL("insert into usp_master values (41, 'Experiment', 'box shear test', null, '1936', 'Soil sheared in a box.', null)");

        Activity topics = click(row(features, "Experiments"));
        assertEquals(TopicsListActivity.class, topics.getClass());
        ListView list = topics.findViewById(R.id.topicsList);
        list.performItemClick(null, 1, 0);
        Activity detail = AppStart.start(AppStart.waitForNext(topics));
        shows(detail, "Experiment Detail", "Cube crushing test", "Year", "1900", "Description");
        detail.findViewById(R.id.previous).performClick();
        shows(detail, "box shear test", "1936");

        Activity events = click(row(features, "Events"));
        assertEquals(EventsForAllActivity.class, events.getClass());
        ViewPager pager = events.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Bridge Safety Week", pager.getAdapter().getPageTitle(0));
        shows(events, "Inspections of old bridges.", "Load tests on new bridges.");
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("World Engineering Day", pager.getAdapter().getPageTitle(1));
    }
}
