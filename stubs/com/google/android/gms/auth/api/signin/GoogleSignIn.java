/*
 * Stand-in for Google sign-in (Google Play services is not here). It keeps one signed-in account,
 * none at first, in the app's own preferences, as the device would keep it.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GoogleSignIn {
    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = store(context).getString(GoogleSignInApi.EXTRA_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }
}
