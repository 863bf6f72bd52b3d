/*
 * Stand-in for the push-token service, which no registry here serves: it makes one random token
 * for this install of the app instead of asking a server for one.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId mInstance;
    private final String mToken = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseInstanceId();
        }
        return mInstance;
    }

    public String getToken() {
        return mToken;
    }
}
