/*
 * Runs the app the way a device session would, inside Robolectric, starting from the launcher
 * activity or the one named by -Dactivity. Each step builds the next activity, pauses the current
 * one, sets up the next, then stops the current one and destroys it if it is finishing. settle
 * then runs services and the looper until another activity start is recorded, and show prints the
 * screen. The loop ends when nothing more starts or when an intent has no component class to
 * build, and that intent is printed.
 */
package volume.sound.booster.equalizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric (there is no device here): opens the manifest's
 * LAUNCHER activity, or the one named by -Dactivity, runs the main looper and the services the
 * app starts, follows each activity it starts, as Android would, and prints the activity on
 * screen with the texts it shows, its dialogs and its notifications.
 * mvn -q test -Dtest=Start [-Dactivity=com.unity3d.player.LauncherUnity]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        // getLaunchIntentForPackage returns null when no launcher activity resolves. The loop then
        // never runs and nothing is printed.
        Intent intent = name == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        ActivityController<? extends Activity> shown = null;
        // Intents without a component, such as a store or music-player link, cannot be built into
        // an activity here, so they end the loop.
        while (intent != null && intent.getComponent() != null) {
            ActivityController<? extends Activity> next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent);
            // Pausing before setup and stopping after it matches Android's order when one activity
            // opens another.
            if (shown != null) {
                shown.pause();
            }
            next.setup();
            if (shown != null) {
                shown.stop();
                // Only finishing activities are destroyed. The others stay stopped, like entries
                // on a back stack.
                if (shown.get().isFinishing()) {
                    shown.destroy();
                }
            }
            shown = next;
            // Settling before printing makes the screen reflect posted work and services. The
            // returned intent drives the next step.
            intent = settle(app);
            show(shown.get());
        }
        if (intent != null) {
            System.out.println("Started: " + intent);
        }
    }

    /** Runs the started services and the main looper until an activity is started, or 10 s on. */
    static Intent settle(Application app) throws Exception {
        // The first pass runs only tasks that are due. The second advances the clock 10 s, so
        // delayed work such as the splash's 3 s show fires.
        for (Duration step : new Duration[] {Duration.ZERO, Duration.ofSeconds(10)}) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // Services run after the looper. A service started while another runs is picked up by
            // the same loop.
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(Service.class), service).create().startCommand(0, 0);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        // Null means nothing was started within 10 s, which ends the loop in start.
        return null;
    }

    static void show(Activity activity) {
        System.out.println("On screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView(), "  ");
        // getShownDialogs also returns dialogs that were later dismissed, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  Dialog:");
                printTexts(dialog.getWindow().getDecorView(), "    ");
            }
        }
        NotificationManager manager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Each line reads title / text followed by the first action's title in brackets.
            System.out.println("  Notification: "
                    + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " ["
                    + notification.actions[0].title + "]");
        }
    }

    private static void printTexts(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become " / " so each text stays on one output line.
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
