// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served by the package registry here. The in-memory stand-in never cancels a listener, so nothing
// creates one today; it exists because callers implement ValueEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
