// Stand-in for the Cloud Firestore client's document (see FirebaseFirestore). Its Tasks are the
// served play-services-tasks', so listeners run on the main thread as the app expects.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * Answers later on the main thread, as a server's reply comes; fails, as an unreachable server
     * would, for a document that was never set.
     */
    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        Map<String, Object> data = firestore.documents.get(path);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (data == null) {
                source.setException(new IOException("Failed to get document " + path + ": no server has it"));
            } else {
                source.setResult(new DocumentSnapshot(new HashMap<>(data)));
            }
        });
        return source.getTask();
    }

    public Task<Void> set(Map<String, Object> data) {
        firestore.documents.put(path, new HashMap<>(data));
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
