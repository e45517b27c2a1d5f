/*
 * Keeps the server's record of this device's Firebase messaging token current. When Firebase
 * reports a new token, the service fetches the current token again asynchronously. Only if that
 * task succeeds does it send the token, with the device identifier from the application object, to
 * the registration call. A failed fetch sends nothing.
 */
package com.dornero.nobatv2;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.callbacks.ReqResAPICallBacks;
import com.dornero.nobatv2.callbacks.ReqRespCallBack;

/**
 * The class is used for Register Token to Firebase Cloud Message for Receiving Notification
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);

        // The token passed in is not used; the value sent is whatever getToken returns when its
        // task completes.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                String token = task.getResult();
                Log.d(TAG, "Refreshed token: " + token);
                sendRegistrationToServer(token);
            }
        });
    }

    private void sendRegistrationToServer(String token) {
        Nobat nobat = (Nobat) getApplication();

        try {
            ReqResAPICallBacks callBacks = new ReqResAPICallBacks();
            // Both response handlers are empty, so the server's reply is ignored; only exceptions
            // thrown while starting the request are caught and printed.
            callBacks.registerUserWithToken(getApplicationContext(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String tag, String w) {

                }

                @Override
                public void onResponse(String response, String tag, String w) {

                }
            }, nobat.getIMEINumber(getBaseContext()), token, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
