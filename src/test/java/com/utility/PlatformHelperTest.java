/*
 * Checks PlatformHelper's answers once a MainActivity has initialised it. These cover the version
 * code and name from the manifest, the device id built from Settings.Secure.ANDROID_ID, and the
 * cutout check isLiuhai. Each test builds its own activity. The device id tests change ANDROID_ID
 * only after setup, so PlatformHelper must read it when asked.
 */
package com.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.ViewRootImpl;

import com.ixtevo.dreamworks.dwuol.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelperTest
{
    @Before
    public void forgetCutout()
    {
        // isLiuhai caches its answer in static fields, which outlive each test's activity.
        ReflectionHelpers.setStaticField(PlatformHelper.class, "_isInitCutout", false);
        ReflectionHelpers.setStaticField(PlatformHelper.class, "_isCutout", false);
    }

    @Test
    public void versionComesFromManifest()
    {
        Robolectric.setupActivity(MainActivity.class);
        // The version code comes back as a String, not an int.
        assertEquals("1", PlatformHelper.getAppVersionCode());
        assertEquals("1.0", PlatformHelper.getAppVersionName());
    }

    @Test
    public void deviceIdReplacesSpecialCharacters()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "ab cd#ef");
        // A space becomes $ and # becomes ^, while letters are kept: "ab cd#ef" gives "ab$cd^ef".
        assertEquals("ab$cd^ef", PlatformHelper.getDeviceId());
    }

    @Test
    public void fallbackDeviceIdIsKept()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // An empty ANDROID_ID makes PlatformHelper fall back to a 36-character id of its own.
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        String id = PlatformHelper.getDeviceId();
        assertEquals(36, id.length());
        // A second call gives the same id, so the fallback is made once and kept.
        assertEquals(id, PlatformHelper.getDeviceId());
        controller.recreate();
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Even after recreating the activity and setting a non-empty ANDROID_ID, the earlier
        // fallback is still returned.
        assertEquals(id, PlatformHelper.getDeviceId());
    }

    @Test
    public void noCutoutWithoutOne()
    {
        Robolectric.setupActivity(MainActivity.class);
        assertFalse(PlatformHelper.isLiuhai());
    }

    @Test
    public void cutoutIsCheckedAgainOnceVisible()
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Asked before the window is visible, so this false answer must not stick.
        assertFalse(PlatformHelper.isLiuhai());
        ViewRootImpl viewRoot = controller.start().resume().visible().get().getWindow().getDecorView().getViewRootImpl();
        // Puts an 80-pixel cutout at the top, spanning x 400 to 680, into the window's insets
        // state.
        viewRoot.getInsetsController().getState().setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        // Dropping the cached insets makes the view root build them again, this time with the
        // cutout.
        ReflectionHelpers.setField(viewRoot, "mLastWindowInsets", null);
        assertTrue(PlatformHelper.isLiuhai());
    }
}
