/*
 * Stand-in for com.google.firebase.firestore.DocumentReference of Cloud Firestore
 * (com.google.firebase:firebase-firestore), which is not served here. Plain stand-in: set writes
 * the fields into the in-memory FirebaseFirestore, replacing the document.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<Void> set(Map<String, Object> data) {
        firestore.store(collectionPath, id, data);
        return Tasks.forResult(null);
    }
}
