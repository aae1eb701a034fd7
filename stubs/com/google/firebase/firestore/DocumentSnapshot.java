// Stand-in for Firebase's com.google.firebase.firestore.DocumentSnapshot (no registry serves Firebase).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /** The field at a dotted path ("a.b" reads field b of map field a), or null. */
    @SuppressWarnings("unchecked")
    public Object get(String field) {
        Object value = data;
        // Empty segments ("a..b") give null here; Firestore rejects such paths.
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(part);
        }
        return value;
    }
}
