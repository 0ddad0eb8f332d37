/*
 * Stand-in for com.google.firebase.firestore.FirebaseFirestore of Cloud Firestore
 * (com.google.firebase:firebase-firestore), which is not served here and whose service can't be
 * reached. Plain stand-in: documents are kept in memory for the life of the process, so a run can
 * read back what was written (getStoredDocuments).
 */
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    /**
     * Collection path to its documents, each document id to its fields.
     */
    private final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * A copy of the documents written to the collection, document id to fields, in the order
     * first written; empty when none was.
     */
    public static Map<String, Map<String, Object>> getStoredDocuments(String collectionPath) {
        synchronized (instance.collections) {
            Map<String, Map<String, Object>> copy = new LinkedHashMap<>();
            Map<String, Map<String, Object>> documents = instance.collections.get(collectionPath);
            if (documents != null) {
                for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                    copy.put(document.getKey(), new LinkedHashMap<>(document.getValue()));
                }
            }
            return copy;
        }
    }

    void store(String collectionPath, String documentId, Map<String, Object> data) {
        synchronized (collections) {
            Map<String, Map<String, Object>> documents = collections.get(collectionPath);
            if (documents == null) {
                documents = new LinkedHashMap<>();
                collections.put(collectionPath, documents);
            }
            documents.put(documentId, new LinkedHashMap<>(data));
        }
    }
}
