/*
 * Called when the Firebase registration token is refreshed, it fetches the new token and passes it
 * to AppSession's setFcmToken using the application context.
 */
package com.quavinex.investwell.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quavinex.investwell.Helper.AppSession;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String token = FirebaseInstanceId.getInstance().getToken();

        AppSession.getInstance(getApplicationContext()).setFcmToken(token);
    }
}
