// Stand-in for Unity's UnityPlayer, which can't be had here: a message for the game is logged
// under the tag "Unity" instead of being delivered to the scene.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
