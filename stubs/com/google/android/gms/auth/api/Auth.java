/* Stand-in for Google sign-in's Auth entry point (Google Play services is not here): only GoogleSignInApi. */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
