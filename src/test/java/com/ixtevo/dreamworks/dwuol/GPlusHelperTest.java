/*
 * Checks under Robolectric what GPlusHelper sends to Unity during Google sign-in. Each test starts
 * a MainActivity, then drives login, a later start or an activity result. It compares the lines
 * the UnityPlayer stub logged under the tag "Unity" with the expected messages. signIn fakes an
 * installed Play services package so that login opens the sign-in screen, then answers that screen
 * as the user would. GPlusHelper keeps its account in a static field, which one test clears by
 * hand.
 */
package com.ixtevo.dreamworks.dwuol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPlusHelperTest
{
    /**
     * Sent on failure or cancel; on success the same message carries isSuccess true plus idToken
     * and gPlusId.
     */
    static final List<String> FAILED = List.of("Singleton-FirebaseManager OnSignIn {\"isSuccess\":false}");
    static final Intent ACCOUNT = new Intent().putExtra("id", "1234").putExtra("idToken", "tok");

    static MainActivity start()
    {
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Installs Play services, logs in and answers the sign-in screen with the given result. */
    static void signIn(MainActivity activity, Intent answer)
    {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Without this package the GoogleApiAvailability stub reports Play services missing, and
        // login shows an error dialog instead.
        shadowOf(activity.getPackageManager()).installPackage(gms);
        GPlusHelper.login();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GPlusHelper.RC_SIGN_IN, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, answer);
    }

    static List<String> unityMessages()
    {
        List<String> messages = new ArrayList<>();
        // Each entry is one UnitySendMessage call, logged as object, method and message joined by
        // spaces.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
        {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void signInSendsTokenAndId()
    {
        MainActivity activity = start();
        signIn(activity, ACCOUNT);
        assertEquals(List.of("Singleton-FirebaseManager OnSignIn {\"isSuccess\":true,\"idToken\":\"tok\",\"gPlusId\":\"1234\"}"),
                unityMessages());
        assertTrue(GPlusHelper.hasLogined());
    }

    @Test
    public void cancelledSignInSendsFailure()
    {
        // With a null answer the GoogleSignIn stub fails the task as cancelled.
        signIn(start(), null);
        assertEquals(FAILED, unityMessages());
    }

    @Test
    public void dismissingMissingPlayServicesDialogSendsFailure()
    {
        start();
        GPlusHelper.login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Dialog dismiss callbacks are posted to the main looper, so the failure message only
        // arrives after idling it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FAILED, unityMessages());
    }

    @Test
    public void earlierSignInIsPickedUpOnStart()
    {
        MainActivity activity = start();
        assertFalse(GPlusHelper.hasLogined());
        signIn(activity, ACCOUNT);
        // With the static account cleared, only the sign-in saved by the GoogleSignIn stub can
        // make the next start report a login.
        GPlusHelper._account = null;
        start();
        assertTrue(GPlusHelper.hasLogined());
    }

    @Test
    public void otherActivityResultIsOnlyLogged()
    {
        MainActivity activity = start();
        Intent other = new Intent("other");
        // A request code other than RC_SIGN_IN still reaches GPlusHelper, but Unity must get
        // nothing.
        activity.startActivityForResult(other, 1);
        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(), unityMessages());
    }
}
