// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which is not served by the
// package registry here.
package com.google.firebase.storage;

public class StorageMetadata {

    private final String contentType;

    StorageMetadata(String contentType) {
        this.contentType = contentType;
    }

    public static class Builder {
        private String contentType;

        public Builder() {
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(contentType);
        }
    }
}
