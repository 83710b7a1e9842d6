// Stand-in for the Unity engine's UnityPlayerActivity, which runs the game: a plain Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
