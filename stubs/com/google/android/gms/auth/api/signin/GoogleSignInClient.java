// Stand-in for Google Sign-In's GoogleSignInClient, which no registry here serves. No sign-in
// screen is written: whoever drives the app answers the Intent (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient
{
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options)
    {
        this.options = options;
    }

    public Intent getSignInIntent()
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("idTokenClientId", options.idTokenClientId);
    }
}
