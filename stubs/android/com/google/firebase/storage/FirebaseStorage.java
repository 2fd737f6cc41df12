// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which is not served by the
// package registry here. No server: objects are plain files under the JVM temp dir, in
// <java.io.tmpdir>/firebase-storage/<object path>.
package com.google.firebase.storage;

import java.io.File;
import java.util.ArrayList;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(this, new ArrayList<>());
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** The folder that holds every stored object. */
    File rootDir() {
        return new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
    }
}
