/*
 * Activity that adds nothing to MainActivity; its onCreate only calls the parent's.
 */
package com.unity3d.player;

import android.os.Bundle;

import org.cocos2dx.javascript.MainActivity;

public class UnityStartGame extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
