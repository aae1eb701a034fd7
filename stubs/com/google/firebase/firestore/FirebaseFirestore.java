// Stand-in for Firebase's com.google.firebase.firestore.FirebaseFirestore (no registry serves Firebase).
// One in-memory database per FirebaseApp: documents are kept by path and read, written, deleted
// and batched as Firestore would; every call returns a finished play-services Task.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class FirebaseFirestore {
    private static final Map<FirebaseApp, FirebaseFirestore> instances = new WeakHashMap<>();

    private final FirebaseApp app;
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    /** Document path (segments joined by '/') to its fields. */
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        synchronized (instances) {
            FirebaseFirestore db = instances.get(app);
            if (db == null) {
                db = new FirebaseFirestore(app);
                instances.put(app, db);
            }
            return db;
        }
    }

    public FirebaseApp getApp() {
        return app;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        // Nothing is checked here; real Firestore throws IllegalStateException if settings change
        // after the instance has been used.
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath, 1));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, checkPath(documentPath, 0));
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Joins the non-empty segments of path; their count must be odd (parity 1) or even (0). */
    static String checkPath(String path, int parity) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            // Empty segments are dropped, so "a//b" reads as "a/b"; Firebase instead rejects a
            // path containing "//".
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        if (segments.isEmpty() || segments.size() % 2 != parity) {
            throw new IllegalArgumentException("Invalid " + (parity == 1 ? "collection" : "document")
                    + " reference: " + path + " has " + segments.size() + " segments");
        }
        return String.join("/", segments);
    }

    /** Copies a written value as Firestore stores it: maps and lists copied, ints as longs. */
    @SuppressWarnings("unchecked")
    static Object store(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                copy.put(e.getKey(), store(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            ArrayList<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                copy.add(store(o));
            }
            return copy;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // Any other value is kept as is; real Firestore converts plain objects to maps and rejects
        // types it cannot store.
        return value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> storeDocument(Object data) {
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Only maps of fields can be written, not " + data);
        }
        return (Map<String, Object>) store(data);
    }
}
