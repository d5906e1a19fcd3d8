/*
 * Runs Google sign-in for a Unity game and sends the outcome back to Unity as a JSON string. init
 * must run first: it stores the activity and builds a sign-in client that asks for an ID token and
 * the email. onStart reloads the cached account from an earlier sign-in, and hasLogined reads that
 * cache. login checks Play services on the UI thread, then either shows an error dialog or starts
 * the sign-in activity. The host activity passes its results to onActivityResult, which stores the
 * account and calls callOnLoginHandler.
 */
package com.ixtevo.dreamworks.dwuol;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GPlusHelper
{
    /**
     * onActivityResult handles only results that carry this request code.
     */
    public static final int RC_SIGN_IN = 10003;
    public static int _luaGPlusOnLoginHandler = 0;
    private static final String _webClientId = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    public static Activity _activity;
    /**
     * Null until onStart finds an earlier sign-in or onActivityResult completes one.
     */
    public static GoogleSignInAccount _account;
    public static GoogleSignInClient _GoogleSignInClient;

    public static void init(Activity activity)
    {
        _activity = activity;
        // requestIdToken makes the returned account carry an ID token for this client id, which
        // callOnLoginHandler passes on.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(_webClientId)
                .requestEmail()
                .build();
        _GoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public static void onStart()
    {
        // Reads an earlier sign-in without showing any UI, and yields null if there is none.
        _account = GoogleSignIn.getLastSignedInAccount(_activity);
    }

    public static boolean hasLogined()
    {
        return _account != null;
    }

    public static void login()
    {
        // The dialog and the activity launch are UI work, so they run here, and login returns at
        // once.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(_activity);
                if (resultCode != ConnectionResult.SUCCESS)
                {
                    // The dialog uses request code 1, so its result differs from RC_SIGN_IN and
                    // onActivityResult only logs it.
                    Dialog dialog = googleApiAvailability.getErrorDialog(_activity, resultCode, 1);
                    if (dialog != null)
                    {
                        Log.w("GPlusHelper", "@@@@@@@ show Error Dialog");
                        // Failure is reported only once the user closes the dialog.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                callOnLoginHandler(false);
                            }
                        });
                        dialog.show();
                    }
                    else
                    {
                        // There is no dialog for this error code, so failure is reported at once.
                        callOnLoginHandler(false);
                    }
                }
                else
                {
                    Intent signInIntent = _GoogleSignInClient.getSignInIntent();
                    _activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != RC_SIGN_IN)
        {
            Log.w("GPlusHelper", "code;" + requestCode);
        }
        else
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            Log.w("GPlusHelper", "onActivityResult");
            try
            {
                // getResult throws ApiException when sign-in fails or is cancelled, so the
                // previous _account is kept and the failure branch runs.
                _account = task.getResult(ApiException.class);
                // Logs only the token's length, not the token.
                Log.w("GPlusHelper", "login success " + _account.getIdToken().length() + " , " + _account.getId());
                callOnLoginHandler(true);
            }
            catch (ApiException e)
            {
                Log.w("GPlusHelper", "signInResult:failed code=" + e.getStatusCode());
                callOnLoginHandler(false);
            }
        }
    }

    public static void callOnLoginHandler(boolean success)
    {
        JSONObject jo = new JSONObject();
        try
        {
            // A failure sends {"isSuccess":false}, and a success also adds idToken and gPlusId
            // from _account.
            jo.put("isSuccess", success);
            if (success)
            {
                jo.put("idToken", _account.getIdToken());
                jo.put("gPlusId", _account.getId());
            }
        }
        catch (JSONException e)
        {
            // A JSON error is only printed, and the message is still sent with the fields added so
            // far.
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("Singleton-FirebaseManager", "OnSignIn", jo.toString());
    }
}
