/*
 * Stand-in for com.google.firebase.firestore.CollectionReference of Cloud Firestore
 * (com.google.firebase:firebase-firestore), which is not served here. Plain stand-in: names a
 * collection of the in-memory FirebaseFirestore.
 */
package com.google.firebase.firestore;

import java.security.SecureRandom;

public class CollectionReference {

    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom random = new SecureRandom();

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * A document with a new random 20-character id, as Firestore makes them.
     */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARACTERS.charAt(random.nextInt(ID_CHARACTERS.length())));
        }
        return new DocumentReference(firestore, path, id.toString());
    }
}
