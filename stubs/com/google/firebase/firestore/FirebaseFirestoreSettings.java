// Stand-in for the Cloud Firestore client's settings (see FirebaseFirestore): the stand-in keeps
// nothing on the device, so the settings change nothing.
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {
    public static class Builder {
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
