// Stand-in for Firebase's com.google.firebase.firestore.QueryDocumentSnapshot (no registry serves Firebase).
package com.google.firebase.firestore;

import java.util.Map;

public final class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }
}
