/*
 * Static helpers that report the app's version, a device id that stays the same, and whether the
 * screen has a display cutout. init must run first, because the other methods read the activity or
 * the application context it stores. The device id uses ANDROID_ID, or a random UUID kept in
 * shared preferences, then swaps spaces and '#' for other characters. On API 28 and later, the
 * cutout check reads the window insets once they exist and caches the answer in two static flags.
 */
package com.utility;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;
import java.util.UUID;

public class PlatformHelper
{
    /**
     * Set by init; if getDeviceId runs before init, its catch returns an empty string.
     */
    private static Activity _activity = null;
    private static Context _context = null;

    public static void init(Activity instance)
    {
        _activity = instance;
        _context = _activity.getApplicationContext();
    }

    public static String getAppVersionCode()
    {
        // Stays "0" when the app's own package is not found.
        String localVersion = "0";
        try
        {
            Context localContext = _activity.getApplicationContext();
            PackageManager packageManager = localContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(_activity.getPackageName(), 0);
            // Turns the int code into a string, so 42 becomes "42".
            localVersion = packageInfo.versionCode + "";
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return localVersion;
    }

    public static String getAppVersionName()
    {
        String localVersion = "";
        try
        {
            Context localContext = _activity.getApplicationContext();
            PackageManager packageManager = localContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(_activity.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Replaces each space with '$' and each '#' with '^', so "a b#c" becomes "a$b^c"; null gives
     * "".
     */
    private static String replaceSpecialStr(String str)
    {
        try
        {
            if (str == null)
            {
                return "";
            }
            return str.replace(" ", "$").replace("#", "^");
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            return "";
        }
    }

    private static final String PREFS_FILE = "dw_uuid.xml";
    private static final String PREFS_DEVICE_ID = "deviceId";

    public static String getDeviceId()
    {
        try
        {
            String deviceId = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Fall back to a random id when ANDROID_ID is missing or the known shared value
            if (TextUtils.isEmpty(deviceId) || "9774d56d682e549c".equals(deviceId))
            {
                // A random UUID, made once and kept in PREFS_FILE, so the id stays the same.
                SharedPreferences prefs = _context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                deviceId = prefs.getString(PREFS_DEVICE_ID, null);
                if (deviceId == null)
                {
                    deviceId = UUID.randomUUID().toString();
                    // apply writes in the background, but the new id is returned at once, and
                    // later calls read it from the preferences.
                    prefs.edit().putString(PREFS_DEVICE_ID, deviceId).apply();
                }
            }
            // Ids from both sources get the same substitution; a UUID has only hex digits and
            // hyphens, so it passes unchanged.
            return replaceSpecialStr(deviceId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown above.
        return "";
    }

    /**
     * Set to true only when a check finds at least one bounding rect, and never reset.
     */
    private static boolean _isCutout = false;

    /**
     * Sets _isInitCutout once insets are readable and sets _isCutout when the cutout has any
     * bounding rect; a Throwable is caught and printed, so callers see no failure.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static void checkIsLiuhai()
    {
        try
        {
            View decorView = _activity.getWindow().getDecorView();
            // This is null before the decor view is attached. The check then stays undone, so a
            // later call tries again.
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (null != rootWindowInsets)
            {
                // Marked done as soon as insets exist, so a screen without a cutout is also
                // checked only once.
                _isInitCutout = true;
                Log.d("checkIsCutout", "get rootWindowInsets ");
                DisplayCutout cutout = rootWindowInsets.getDisplayCutout();
                if (null != cutout)
                {
                    List<Rect> boundingRects = cutout.getBoundingRects();
                    if (null != boundingRects)
                    {
                        if (boundingRects.size() > 0)
                        {
                            Log.d("checkIsCutout", "is cutout");
                            _isCutout = true;
                        }
                    }
                }
            }
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }

    private static boolean _isInitCutout = false;

    public static boolean isLiuhai()
    {
        // Below API 28 no check runs, and the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // The check runs until it has read the insets once. Later calls return the cached
            // result.
            if (!_isInitCutout)
            {
                checkIsLiuhai();
            }
        }
        // Before the insets can be read this returns false, even on a screen with a cutout.
        return _isCutout;
    }
}
