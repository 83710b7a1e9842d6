/*
 * Launch activity that passes itself and a callback to UnityActivity.init; when the callback
 * receives "success" it opens UnityPlayerActivity by class name and closes itself, while keeping
 * the window immersive full screen.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 *  LauncherUnity.
 *  入口文件
 *
 */
public class  LauncherUnity extends Activity {

    public static final String success = "success";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityActivity.init(this, result -> {
            // The constant is on the left, so a null result fails the check instead of throwing;
            // any other result is returned as is and starts no game.
            if (success.equals(result))
                toGame(this,"com.unity3d.player.UnityPlayerActivity");
            return result;
        });

    }
    public static void toGame(Activity activity,String activityClassName) {
        try {
            // Loading by name means a missing activity class shows up only here, at run time.
            Class<?> activityClass = Class.forName(activityClassName);
            Intent intent =new Intent(activity.getApplicationContext(), activityClass);
            activity.startActivity(intent);
            // Finishing after the start drops the launcher from the back stack.
            activity.finish();
        } catch (ClassNotFoundException e) {
            // On a missing class the launcher stays open, since finish is skipped.
            e.printStackTrace();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // Sticky immersive full screen.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
