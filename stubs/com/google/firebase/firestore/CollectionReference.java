// Stand-in for Firebase's com.google.firebase.firestore.CollectionReference (no registry serves Firebase).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, FirebaseFirestore.checkPath(path + "/" + documentPath, 0));
    }

    /** Every document directly in this collection, ordered by document id. */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        String prefix = path + "/";
        synchronized (firestore.documents) {
            for (Map.Entry<String, Map<String, Object>> e : firestore.documents.tailMap(prefix).entrySet()) {
                if (!e.getKey().startsWith(prefix)) {
                    break;
                }
                if (e.getKey().indexOf('/', prefix.length()) < 0) {
                    found.add(new QueryDocumentSnapshot(new DocumentReference(firestore, e.getKey()),
                            (Map<String, Object>) FirebaseFirestore.store(e.getValue())));
                }
            }
        }
        // The Task is already complete when returned, unlike Firebase, whose get() finishes later
        // once the read is done.
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
