package com.seltavik.ld.dict.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.seltavik.ld.dict.AppStart;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.Contribution;
import com.seltavik.ld.dict.services.SaveContributionToFirebaseService;
import com.seltavik.ld.dict.services.SavePendingContributionToFirebase;

import host.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

/** A term contributed from the drawer, uploaded by the home screen a day later. */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest {

    @Test
    public void singleAndPendingSavesAreQueuedAsTwoJobs() {
        Context app = RuntimeEnvironment.getApplication();
        Contribution slump = new Contribution("Slump test", "", "", "Measures workability", "2024-01-05", "civil", "Concrete");
        SaveContributionToFirebaseService.enqueueSaveContribution(app, "contribution_2024-01-05",
                new Intent(app, SaveContributionToFirebaseService.class), null, slump);
        SavePendingContributionToFirebase.enqueueSavePending(app, new ArrayList<>(Arrays.asList(slump)),
                new Intent(app, SavePendingContributionToFirebase.class));

        // Two pending jobs: the second enqueue neither replaces nor merges with the first.
        assertEquals(2, app.getSystemService(JobScheduler.class).getAllPendingJobs().size());
    }

    @Test
    public void contributionSavedFromDrawerThenUploadedNextDay() throws Exception {
        StandInServer server = new StandInServer();
        // Signed out, the launch reaches the login screen, where the skip option can be used.
        FirebaseAuth.getInstance().signOut();
        Activity login = AppStart.follow(AppStart.launcherIntent());
        login.findViewById(R.id.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_skip_login).performClick();
        HomeActivity home = (HomeActivity) AppStart.follow(AppStart.waitForNext(login));
        // Called directly, as a drawer tap would be, so the form's intent is the next one home
        // started.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nv)).getMenu().findItem(R.id.contribute));
        Activity form = AppStart.start(AppStart.waitForNext(home));

        form.findViewById(R.id.contribute_submit).performClick();
        // An empty title is refused and nothing is stored.
        assertEquals(form.getString(R.string.contribute_title_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(DictionaryDatabase.getInstance().getContributions().isEmpty());
        ((EditText) form.findViewById(R.id.contribute_title)).setText(" Slump test ");
        ((EditText) form.findViewById(R.id.contribute_details)).setText("Measures workability");
        form.findViewById(R.id.contribute_submit).performClick();
        assertTrue(form.isFinishing());
        // The title is stored without its surrounding spaces.
        assertEquals("Slump test", DictionaryDatabase.getInstance().getContributions().get(0).getTitle());

        // A day after the last upload, the home screen sends stored contributions.
        home.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("contribution_base_url", server.url()).putLong("date_forcontribute", 1).commit();
        // The relaunch reaches home again, which finds the day passed and sends what is stored.
        AppStart.follow(AppStart.launcherIntent());
        // Polls up to 100 times at 100 ms, about ten seconds, idling the main looper so callbacks
        // posted by the upload run.
        for (int i = 0; i < 100 && !DictionaryDatabase.getInstance().getContributions().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DictionaryDatabase.getInstance().getContributions().isEmpty());
        // The recorded request is URL-decoded so the title and details can be matched as plain XML
        // tags.
        String request = URLDecoder.decode(server.requests.get(0), "UTF-8");
        assertTrue(request, request.startsWith("POST /csource/")
                && request.contains("<title>Slump test</title>") && request.contains("<details>Measures workability</details>"));
        server.stop();
    }
}
