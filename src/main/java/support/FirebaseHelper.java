package support;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.seltavik.ld.dict.archit.GlobalApplication;
import com.seltavik.ld.dict.model.AppCollection;
import com.seltavik.ld.dict.model.UserDetail;

import callbacks.ResultCallback;

/**
 * The signed-in user's records in Firestore ("user_detail/{uid}", its "profile/login_info" and
 * "app_collection/152") and whether the favourites sync has run.
 */
public class FirebaseHelper {

    private static DocumentReference userDocument(String uid) {
        return GlobalApplication.getPrimaryFirestore().collection("user_detail").document(uid);
    }

    /** Saves the profile and this app's entry in one batch, as NavigationActivity.saveLoginDetails does. */
    public static void saveUserData(FirebaseUser user, String appName, String packageName,
                                    final ResultCallback callback) {
        // A batch commits both documents together, or neither of them.
        WriteBatch batch = GlobalApplication.getPrimaryFirestore().batch();
        // set without merge replaces the whole document, so fields missing from the map are
        // removed.
        batch.set(userDocument(user.getUid()).collection("profile").document("login_info"),
                new UserDetail(user.getUid(), user.getDisplayName(), user.getEmail(), user.getPhoneNumber(),
                        user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null).toMap());
        // "152" is used both as the document id and as the record's first field.
        batch.set(userDocument(user.getUid()).collection("app_collection").document("152"),
                new AppCollection("152", appName, packageName, null).toMap());
        batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The listener is registered without an executor, so the callback runs on the main
                // thread.
                if (task.isSuccessful()) callback.onSuccess();
                else callback.onFailure(task.getException());
            }
        });
    }

    /** True once this process has synced the favourites; sign-out clears it. */
    public static boolean isSyncDone() {
        return GlobalApplication.isEdubankSynced;
    }

    /** Nothing to prepare: SyncEdubankWithFirebaseService does the whole sync when started. */
    public static void initSync(Context context) {
    }

    /**
     * An account is deleted when it is no longer signed in or its "user_detail/{uid}" document is
     * marked "is_deleted".
     */
    public static void checkUserDeleted(final UserDeletedCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            // With no signed-in user, deleted is reported at once, without a Firestore read.
            callback.onStatus(true);
            return;
        }
        userDocument(user.getUid()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                // getResult is reached only after a successful read. A failed read reports false.
                // A missing document or field gives null, which also reports false. Only a stored
                // Boolean true reports true.
                callback.onStatus(task.isSuccessful()
                        && Boolean.TRUE.equals(task.getResult().get("is_deleted")));
            }
        });
    }
}
