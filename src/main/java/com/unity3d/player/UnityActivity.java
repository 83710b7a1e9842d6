package com.unity3d.player;

import android.app.Activity;

/**
 * Prepares the game for an entry screen and reports the result to its callback.
 */
public class UnityActivity {

    public static void init(Activity activity, InitCallback callback) {
        callback.onResult(LauncherUnity.success);
    }

    public interface InitCallback {
        String onResult(String result);
    }
}
