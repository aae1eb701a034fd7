// Stand-in for Firebase's com.google.firebase.firestore.DocumentReference (no registry serves Firebase).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public final class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.checkPath(path + "/" + collectionPath, 1));
    }

    @SuppressWarnings("unchecked")
    public Task<DocumentSnapshot> get() {
        synchronized (firestore.documents) {
            Map<String, Object> data = firestore.documents.get(path);
            return Tasks.forResult(new DocumentSnapshot(this,
                    data == null ? null : (Map<String, Object>) FirebaseFirestore.store(data)));
        }
    }

    public Task<Void> set(Object data) {
        // Only a Map is accepted here; real Firestore also takes a plain Java object and writes
        // its properties as fields.
        Map<String, Object> fields = FirebaseFirestore.storeDocument(data);
        synchronized (firestore.documents) {
            firestore.documents.put(path, fields);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (firestore.documents) {
            firestore.documents.remove(path);
        }
        return Tasks.forResult(null);
    }
}
