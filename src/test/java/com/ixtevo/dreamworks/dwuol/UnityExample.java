/*
 * Runs one sign-in from a fresh MainActivity and prints the helper values that Unity scripts would
 * ask for, so they can be read by eye. It asserts nothing. It borrows start, signIn and
 * unityMessages from GPlusHelperTest for the activity, the faked Play services and the logged
 * messages.
 */
package com.ixtevo.dreamworks.dwuol;

import com.utility.PlatformHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the part of the game's Unity scripts and prints each answer and each message that Unity
 * receives. Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
    @Test
    public void run()
    {
        MainActivity activity = GPlusHelperTest.start();
        // Printed before sign-in so it can be compared with the value after it.
        System.out.println("hasLogined: " + GPlusHelper.hasLogined());
        // The sign-in screen answers with an account.
        GPlusHelperTest.signIn(activity, GPlusHelperTest.ACCOUNT);
        System.out.println("hasLogined after login: " + GPlusHelper.hasLogined());
        System.out.println("getAppVersionCode: " + PlatformHelper.getAppVersionCode());
        System.out.println("getAppVersionName: " + PlatformHelper.getAppVersionName());
        System.out.println("getDeviceId: " + PlatformHelper.getDeviceId());
        System.out.println("isLiuhai: " + PlatformHelper.isLiuhai());
        System.out.println("Unity received: " + GPlusHelperTest.unityMessages());
    }
}
