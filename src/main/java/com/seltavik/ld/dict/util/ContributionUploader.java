/*
 * Runs one contribution upload off the main thread and settles its local copy on the main thread
 * afterwards. doInBackground builds a Retrofit service at the base URL from prefs, posts the form
 * with the XML body from toXml, and reports only whether the HTTP status was a success.
 * onPostExecute then uses that flag and fromDb to decide whether the local database copy is
 * deleted, inserted or left alone.
 */
package com.seltavik.ld.dict.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.seltavik.ld.dict.api.DictService;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.Contribution;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Posts one user contribution to the backend's csource/ form. A stored contribution (fromDb) is
 * deleted once the backend accepts it; a new one that cannot be sent is stored for a later try.
 */
public class ContributionUploader extends AsyncTask<Void, Void, Boolean> {
    // The backend the app registers devices with; the pref overrides it.
    public static final String DEFAULT_BASE_URL = "http://push-registry.example/";

    private final Context context;
    private final Contribution contribution;
    private final String emailId;
    private final boolean fromDb;

    public ContributionUploader(Context context, Contribution contribution, String emailId, boolean fromDb) {
        // Keeps the application context, so the task holds no reference to a screen that may close
        // before it finishes.
        this.context = context.getApplicationContext();
        this.contribution = contribution;
        this.emailId = emailId;
        this.fromDb = fromDb;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        SharedPreferences prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        try {
            // A new Retrofit client is built on every run, so a changed contribution_base_url pref
            // takes effect on the next upload.
            DictService service = new Retrofit.Builder()
                    .baseUrl(prefs.getString("contribution_base_url", DEFAULT_BASE_URL))
                    .build().create(DictService.class);
            // The empty map and the literal form values are passed as they are. REG_ID falls back
            // to an empty string when no device registration is stored.
            Response<ResponseBody> response = service.submitSource(new HashMap<String, String>(),
                    "xml", "android", prefs.getString("REG_ID", ""), "contribute", emailId,
                    "152", contribution.getProductLine(), contribution.getName(),
                    "Civil Engineering", toXml()).execute();
            // The response body is closed without being read, which frees the connection.
            if (response.body() != null) {
                response.body().close();
            }
            return response.isSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        // Only two of the four outcomes act. When sent is true and fromDb is false, nothing is
        // stored. When sent is false and fromDb is true, the stored row stays for another attempt.
        if (sent && fromDb) {
            // The stored row is found by the contribution's date.
            DictionaryDatabase.getInstance().deleteContribution(contribution.getDate());
        } else if (!sent && !fromDb) {
            DictionaryDatabase.getInstance().insertContribution(contribution);
        }
    }

    /**
     * Each value is HTML-escaped, so markup characters in user text can't break the XML. Null
     * fields become empty elements.
     */
    String toXml() {
        return "<contribution>"
                + "<title>" + encode(contribution.getTitle()) + "</title>"
                + "<category>" + encode(contribution.getName()) + "</category>"
                + "<details>" + encode(contribution.getPostDetails()) + "</details>"
                + "<image>" + encode(contribution.getImagePath()) + "</image>"
                + "<audio>" + encode(contribution.getAudioPath()) + "</audio>"
                + "<date>" + encode(contribution.getDate()) + "</date>"
                + "</contribution>";
    }

    private static String encode(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }
}
