/*
 * Robolectric checks of the two Unity entry screens. The launcher must hand off to
 * UnityPlayerActivity and finish, while the start-game screen must stay open after setup.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityScreensTest {

    @Test
    public void launcherStartsTheGameAndFinishes() {
        Activity launcher = Robolectric.setupActivity(LauncherUnity.class);
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void startGameOpens() {
        Activity game = Robolectric.setupActivity(UnityStartGame.class);
        assertFalse(game.isFinishing());
    }
}
