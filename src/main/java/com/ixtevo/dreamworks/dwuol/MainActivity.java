/*
 * Starts the game as a Unity activity, hands itself to PlatformHelper and GPlusHelper when
 * created, and passes each start and each activity result on to GPlusHelper once the base class
 * has handled it.
 */
package com.ixtevo.dreamworks.dwuol;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.utility.PlatformHelper;

/**
 * The game's start activity. It sets up both helpers and forwards onStart and onActivityResult to
 * GPlusHelper, as its comments require.
 */
public class MainActivity extends UnityPlayerActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both helpers get the activity only after super.onCreate has set it up.
        PlatformHelper.init(this);
        GPlusHelper.init(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        GPlusHelper.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        GPlusHelper.onActivityResult(requestCode, resultCode, data);
    }
}
