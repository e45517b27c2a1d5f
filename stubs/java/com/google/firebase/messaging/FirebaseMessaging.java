// Stand-in for the cloud messaging client: hands out this install's push token, a random UUID made on
// the first request and kept for the life of the process. No server is contacted.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Returns a task already completed with the token.
     */
    public Task<String> getToken() {
        synchronized (this) {
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            return Tasks.forResult(token);
        }
    }
}
