/*
 * Stand-in for Google sign-in's result reader. The sign-in screen answers with an intent that names
 * the account (EXTRA_ACCOUNT), or carries a failure's message (EXTRA_STATUS_MESSAGE) or none.
 */
package com.google.android.gms.auth.api.signin;

import android.app.ActivityThread;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_STATUS_MESSAGE = "statusMessage";

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null)
            return new GoogleSignInResult(null, new Status(data.getStringExtra(EXTRA_STATUS_MESSAGE)));
        GoogleSignIn.store(ActivityThread.currentApplication()).edit().putString(EXTRA_ACCOUNT, name).apply();
        return new GoogleSignInResult(new GoogleSignInAccount(name), new Status(null));
    }
}
