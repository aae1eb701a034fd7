/*
 * Reads "app_config/api_keys" from the primary Firestore, writes its "cross_app_api_key" through
 * the given editor, starts the cross-app Firestore and reports the outcome through the callback.
 */
package support;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.seltavik.ld.dict.archit.GlobalApplication;

import callbacks.ResultCallback;

/**
 * Fetches the cross-app project's API key from the app's Firestore, stores it in the prefs
 * ("sp_cross_app_api_key") and opens the cross-app Firestore with it.
 */
public class SyncApiKeysTask extends AsyncTask<Void, Void, Void> {
    private final SharedPreferences.Editor editor;
    private final ResultCallback callback;

    public SyncApiKeysTask(SharedPreferences.Editor editor, ResultCallback callback) {
        this.editor = editor;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Only starts the Firestore read and returns at once; the result arrives later in the
        // listener, so the task finishing does not mean the sync is done.
        GlobalApplication.getPrimaryFirestore().document("app_config/api_keys").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        if (task.isSuccessful() && task.getResult().get("cross_app_api_key") != null) {
                            editor.putString("sp_cross_app_api_key",
                                    String.valueOf(task.getResult().get("cross_app_api_key"))).apply();
                            GlobalApplication.getInstance().initCrossAppFirestore();
                            callback.onSuccess();
                        } else {
                            // A successful read without the key carries no task exception, so a
                            // new one is made and onFailure never gets null.
                            callback.onFailure(task.getException() != null ? task.getException()
                                    : new Exception("no cross-app api key stored"));
                        }
                    }
                });
        return null;
    }
}
