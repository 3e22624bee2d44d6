// Stand-in for the Firebase push-token client, which needs Google Play services, a Firebase
// project and Google's servers; none exist here. Only what the app calls: no token was issued.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Null on every call in this stub, while Firebase returns the token once one has been
     * generated.
     */
    public String getToken() {
        return null;
    }
}
