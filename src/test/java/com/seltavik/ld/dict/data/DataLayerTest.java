/*
 * Exercises the dictionary's two stores against the sample databases shipped in assets.
 * EntityDatabase serves terms, categories, datasets and push updates, and DictionaryDatabase holds
 * favourites, score cards and contributions. Before each test both files are copied fresh into the
 * paths GlobalApplication sets up and both singletons are reopened, so every test starts from the
 * shipped rows and edits made in one test do not reach the next. The expected names, ids and
 * counts are tied to the contents of those asset files.
 */
package com.seltavik.ld.dict.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.model.Category;
import com.seltavik.ld.dict.model.Contribution;
import com.seltavik.ld.dict.model.EventItem;
import com.seltavik.ld.dict.model.QuizScore;
import com.seltavik.ld.dict.model.Term;

import com.google.firebase.auth.FirebaseAuth;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The data layer's rules, run on the shipped sample databases. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Term, category and dataset store, reopened before each test.
     */
    private EntityDatabase entities;
    /**
     * Favourites, score cards and contributions store, reopened before each test.
     */
    private DictionaryDatabase user;

    /** Installs the asset databases as the splash screen does and opens them afresh. */
    @Before
    public void installDatabases() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signOut(); // no account left signed in by another test
        // The database paths are set up only after internalDbPath points at the app's files
        // directory, and the copies below write to those paths.
        GlobalApplication.preferences = app.getSharedPreferences("myPref", 0);
        GlobalApplication.preferences.edit().putString("internalDbPath", app.getFilesDir().getPath()).commit();
        GlobalApplication.initDbPaths(app);
        copy(app.getAssets().open("User.db"), GlobalApplication.userDbPath);
        // The dictionary ships zipped; only the ld_dictionary.db entry is written out and any
        // other entry is skipped.
        ZipInputStream zip = new ZipInputStream(app.getAssets().open("ld_dictionary.zip"));
        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
            if (e.getName().equals("ld_dictionary.db")) {
                copy(zip, GlobalApplication.dbPath);
            }
        }
        zip.close();
        // DictionaryDatabase keeps a static instance; clearing it through reflection keeps the
        // next getInstance call from reusing a handle from an earlier test.
        Field field = DictionaryDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // EntityDatabase exposes reopenInstance, so it needs no reflection.
        entities = EntityDatabase.reopenInstance();
        user = DictionaryDatabase.getInstance();
    }

    /**
     * Copies in 8 KB chunks until read returns 0 or less; the input is left open so the zip stream
     * can still move to later entries.
     */
    private static void copy(InputStream in, String path) throws Exception {
        OutputStream out = new FileOutputStream(path);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        out.close();
    }

    /**
     * Reduces terms to their names so lists can be compared in order.
     */
    private static ArrayList<String> names(ArrayList<Term> terms) {
        ArrayList<String> names = new ArrayList<>();
        for (Term term : terms) {
            names.add(term.getName());
        }
        return names;
    }

    @Test
    public void termsByCategoryAndSubcategory() {
        ArrayList<Category> categories = entities.getCategories();
        assertEquals("Structural Engineering", categories.get(0).getName());
        // The stored subcategory name carries a leading space, yet getEntitiesBySubcategory finds
        // its four terms from the lower-case "beams", so the lookup does not need the stored
        // spelling.
        assertEquals(" Beams", entities.getSubcategories("Structural Engineering").get(0).getName());
        assertEquals(Arrays.asList("Beam", "Bending moment", "Cantilever", "Shear force"),
                names(entities.getEntitiesBySubcategory("beams", "structural engineering")));
        // The category holds 7 terms in all, 4 of them under Beams.
        assertEquals(7, entities.getEntitiesByCategory("Structural Engineering").size());

        assertTrue(entities.isCategoryWise());
        // Here the subcategory is passed with its leading space, and each quote comes back with
        // author and description filled.
        ArrayList<Term> quotes = entities.getTermsByCategory("Quotes", " Engineering Quotes");
        assertEquals(3, quotes.size());
        assertEquals("R. Mason", quotes.get(0).getAuthor());
        assertEquals("On building well.", quotes.get(0).getDescription());
        assertEquals(3, entities.getTermsBySubCategory("engineering quotes").size());
    }

    @Test
    public void searchMatchesWordStartsAndLeavesOutQuotes() {
        // searchTerms matches word starts: "be" gives three terms in order, a limit of 2 caps the
        // result at 2, a limit of 0 still returns both "foundation" terms (matched as their second
        // word), and "measure" finds nothing because it appears only in a quote.
        assertEquals(Arrays.asList("Beam", "Benchmark", "Bending moment"), names(entities.searchTerms("be", null, 200)));
        assertEquals(2, entities.searchTerms("be", null, 2).size());
        assertEquals(Arrays.asList("Pile foundation", "Raft foundation"), names(entities.searchTerms("foundation", null, 0)));
        assertTrue(entities.searchTerms("measure", null, 0).isEmpty());
        // Prefix search on "beam" returns Beam alone.
        assertEquals(1, entities.searchEntitiesByPrefix("beam").size());
    }

    @Test
    public void nonPremiumUsersGetOnlyLiteTerms() {
        ArrayList<String> all = new ArrayList<>();
        for (Category category : entities.getCategories()) {
            all.add(category.getName());
        }
        // With ispremium unset, every one of up to 50 random ids drawn from all categories must
        // belong to a term whose getIsFree() is 1.
        for (int id : entities.getRandomEntityIds(all, 50)) {
            assertEquals(1, entities.getEntitiesByIds(new ArrayList<>(Arrays.asList(id))).get(0).getIsFree());
        }
        // Only 4 of the 7 Structural Engineering terms are free, so asking for 50 lite ids yields
        // just 4; the count is capped by what exists.
        assertEquals(4, entities.getRandomLiteEntityIds(new ArrayList<>(Arrays.asList("Structural Engineering")), 50).size());

        // With ispremium on, all 7 terms are drawn; the flag is turned off again before the lite
        // check below.
        GlobalApplication.preferences.edit().putBoolean("ispremium", true).commit();
        assertEquals(7, entities.getRandomEntityIds(new ArrayList<>(Arrays.asList("Structural Engineering")), 50).size());
        GlobalApplication.preferences.edit().putBoolean("ispremium", false).commit();

        // markAsLite on id 2 adds one free term, so the non-premium draw grows from 4 to 5.
        entities.markAsLite(2);
        assertEquals(5, entities.getRandomEntityIds(new ArrayList<>(Arrays.asList("Structural Engineering")), 50).size());
    }

    @Test
    public void favouritesAndQuotes() {
        // The user database starts with no active categories; after word 1 is added to category 3,
        // that category shows as My Favourites holding Beam.
        assertEquals(0, user.getActiveCategories().size());
        user.insertCatWord(3, 1);
        assertTrue(user.existsCatWord(3, 1));
        assertTrue(user.isFavourite(1));
        ArrayList<Category> active = user.getActiveCategories();
        assertEquals("My Favourites", active.get(0).getName());
        assertEquals("Beam", active.get(0).getWords().get(0).getName());
        assertEquals(Arrays.asList(1), user.getUnsyncedWordIds());
        assertTrue(user.getSyncedFavouriteIds().isEmpty());

        // The assertion finds word 6 in category 4, so insertCatWords filled the category just
        // created, and the user then has two categories.
        user.insertCategory("Site words", "");
        user.insertCatWords(new ArrayList<>(Arrays.asList(5, 6)));
        assertTrue(user.existsCatWord(4, 6));
        assertEquals(2, user.getUserCategories().size());

        user.insertCatWord(user.getCategoryId(), 101);
        // Id 101 resolves through getTermsByIds to a quote's text, expected first among the
        // favourite ids.
        assertEquals("Measure twice and pour once.", entities.getTermsByIds(user.getFavoriteWordIds()).get(0).getName());

        user.deleteFavourite(1);
        assertFalse(user.isFavourite(1));
    }

    @Test
    public void cleanupLeavesTheQuotesAndTimelineWordsAlone() {
        // A saved quote this dictionary lacks: the Quotes list keeps it, as the Timeline list would.
        user.insertCatWord(user.getCategoryId(), 104);
        user.cleanupFavourites();
        assertTrue(user.existsCatWord(user.getCategoryId(), 104));
    }

    @Test
    public void scoreCardsKeepTheLastFive() {
        // Seven cards go in with a right count that follows i, and the ninth argument works out to
        // 100*i/(i+1), for example 75.0 when i is 3.
        for (int i = 1; i <= 7; i++) {
            user.insertScoreCard("day " + i, i, 0, 0, 1, i, i + 1, 1.0, 100.0 * i / (i + 1), 1);
        }
        user.insertScoreCard("other", 1, 0, 0, 0, 1, 1, 1.0, 100, 0);
        // deleteOldScoreCards(1) trims the cards selected by 1 to the newest five: day 1 and day 2
        // go, day 3 comes first and day 7 last with 7 right, while the card read by
        // getScoreCards(0) stays.
        user.deleteOldScoreCards(1);
        ArrayList<QuizScore> scores = user.getScoreCards(1);
        assertEquals(5, scores.size());
        assertEquals("day 3", scores.get(0).getDate());
        assertEquals(7, scores.get(4).getRightCount());
        assertEquals(1, user.getScoreCards(0).size());

        // The card is addressed by its id, and the average is stored and read back as text.
        user.updateScoreCardGrowth(scores.get(4).getId(), "87.5", 1);
        assertEquals("87.5", user.getScoreCards(1).get(4).getAverageScore());
        assertEquals(1, user.getScoreCards(1).get(4).getArrowState());
        // getQuizTypeNames returns five names in this fixed order.
        assertEquals(Arrays.asList("Fill in the blanks", "Guess the term", "Identify the name from image",
                "Identify the image from name", "Choose the right answer"), user.getQuizTypeNames());
    }

    @Test
    public void contributionsAreKeptUntilUploaded() {
        // The fourth constructor argument comes back as the post details; deleteContribution is
        // given the same date string, and afterwards nothing is left.
        user.insertContribution(new Contribution("Grout", "", "", "A fluid mortar.", "2024-01-02", "civil", "Concrete"));
        ArrayList<Contribution> saved = user.getContributions();
        assertEquals(1, saved.size());
        assertEquals("Grout", saved.get(0).getTitle());
        assertEquals("A fluid mortar.", saved.get(0).getPostDetails());
        user.deleteContribution("2024-01-02");
        assertTrue(user.getContributions().isEmpty());
    }

    @Test
    public void pushMessageUpdatesAndDeletesRows() {
        // updateField takes table, row id, column and value as strings.
        entities.updateField("entity_master", "1", "entity_name", "Steel beam");
        assertEquals("Steel beam", entities.getEntityName(1));
        entities.updateField("usp_master", "1", "attribute1", "Ada S.");
        assertEquals("Ada S.", entities.getUspName(1, "People"));
        // An update to the category table leaves the category name as it was.
        entities.updateField("category", "1", "category_name", "x");
        assertEquals("Structural Engineering", entities.getCategories().get(0).getName());

        assertEquals("beam.png", entities.getImagePath("entity_master", "1"));
        entities.deleteRow("entity_master", "2");
        // After deleteRow, getEntityId(2) yields 0; the cast picks the numeric assertEquals.
        assertEquals(0, (int) entities.getEntityId(2));
        entities.deleteRow("usp_master", "1");
        assertFalse(entities.uspExists(1));
    }

    @Test
    public void datasetsAttributesAndDefinitions() {
        // Dataset names come back in this order, with their stored case.
        assertEquals(Arrays.asList("event", "Experiment", "Invention", "People"),
                entities.getDatasetNames());
        ArrayList<EventItem> events = entities.getEvents("World Engineering Day", 3);
        assertEquals(2, events.size());
        assertEquals("Talks on engineering for a better world.", events.get(0).getDetail());
        // A null filter lists all three People rows; "mi" narrows to a row whose image file
        // getCategoryImage returns, and attribute search on "shells" reports the person through
        // getParent.
        assertEquals(3, entities.searchUsps("People", null).size());
        assertEquals("people_mira.png", entities.searchUsps("People", "mi").get(0).getCategoryImage());
        assertEquals("Tomas Keller", entities.searchUspsByAttribute("shells").get(0).getParent());

        Term beam = entities.getEntityWithAttributes(3);
        // Entity 3 carries three attribute names in this order.
        assertEquals(Arrays.asList("Definition", "SI unit", "Formula"), beam.getAttributeNames());
        assertEquals("The sum of the moments of all forces on one side of a section.", entities.getDefinitionText(3, null));
        // getDefinition(1) spans several lines, and its second line is the one checked here.
        assertEquals("It transfers the loads to columns or walls.",
                entities.getDefinition(1).split("\n")[1]);
        // An id with no row gives null rather than an empty term.
        assertNull(entities.getEntityWithAttributes(999));
    }

    @Test
    public void datasetsWithoutNameOrImageAndTermsWithoutDefinitionGiveEmptyResults() {
        assertTrue(entities.searchUsps("event", null).isEmpty()); // event has no Image attribute
        assertNull(entities.getUspName(1, "Quotes")); // nor has Quotes a Name attribute
        assertTrue(entities.getNamesByDataset("Quotes").isEmpty());
        assertTrue(entities.getIdsByDataset("Quotes").isEmpty());
        // With the definition column set to null, getDefinitionText returns an empty string, not
        // null.
        entities.updateField("entity_master", "3", "definition", null);
        assertEquals("", entities.getDefinitionText(3, null));
    }
}
