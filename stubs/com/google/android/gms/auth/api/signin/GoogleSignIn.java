// Stand-in for Google Sign-In's GoogleSignIn, which no registry here serves. The sign-in result
// carries the extras "id" and "idToken"; the last account is kept in the app's SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn
{
    private static final int SIGN_IN_CANCELLED = 12501;
    private static Context _context;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        _context = activity.getApplicationContext();
        return new GoogleSignInClient(options);
    }

    private static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("id", null);
        return id == null ? null : new GoogleSignInAccount(id, prefs.getString("idToken", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        String id = data == null ? null : data.getStringExtra("id");
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (id == null || idToken == null)
        {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        // Saving uses the context kept by getClient, so this stub needs getClient called first;
        // the real GoogleSignIn does not.
        prefs(_context).edit().putString("id", id).putString("idToken", idToken).apply();
        return Tasks.forResult(new GoogleSignInAccount(id, idToken));
    }
}
