package support;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.seltavik.ld.dict.archit.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

import callbacks.ResultCallback;

/**
 * The signed-in user's record in Firestore ("users/{uid}") and the once-per-session favourites
 * sync flag.
 */
public class FirebaseHelper {
    private static boolean syncDone;

    private static DocumentReference userDocument(String uid) {
        return GlobalApplication.getPrimaryFirestore().collection("users").document(uid);
    }

    public static void saveUserData(FirebaseUser user, String appName, String packageName,
                                    final ResultCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("user_id", user.getUid());
        data.put("name", user.getDisplayName());
        data.put("email", user.getEmail());
        data.put("is_anonymous", user.isAnonymous());
        data.put("app_name", appName);
        data.put("package_name", packageName);
        data.put("last_login", System.currentTimeMillis());
        userDocument(user.getUid()).set(data).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) callback.onSuccess();
                else callback.onFailure(task.getException());
            }
        });
    }

    public static boolean isSyncDone() {
        return syncDone;
    }

    public static void initSync(Context context) {
        syncDone = true;
    }

    /**
     * An account is deleted when it is no longer signed in or its record is marked "is_deleted".
     */
    public static void checkUserDeleted(final UserDeletedCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            callback.onStatus(true);
            return;
        }
        userDocument(user.getUid()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                callback.onStatus(task.isSuccessful()
                        && Boolean.TRUE.equals(task.getResult().get("is_deleted")));
            }
        });
    }
}
