/*
 * Keeps an ongoing notification that shows the music volume as a percent of the stream maximum and
 * the stored boost, and lets that notification switch the boost. Each start reads the volume from
 * AudioManager and the boost from the "VATSpkPro" preferences. A start with ACTION_BOOST flips the
 * boost, applies it through VolumeBoosterService and calls notificationUpdate so a resumed
 * MainActivity can refresh. Every start then reposts the notification under one id and stops
 * itself.
 */
package volume.sound.booster.equalizer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import com.example.d.myapplication.R;

/**
 * Shows the current volume and boost in an ongoing notification ("action_init"); its one action
 * switches the boost between 0 and 100 % and tells an open main screen through notificationUpdate.
 */
public class NotificationService extends Service {

    /**
     * onStartCommand acts only on this action. Any other action, such as "action_init", only
     * reposts the notification with the current values.
     */
    private static final String ACTION_BOOST = "action_boost";
    private static final String CHANNEL_ID = "booster";
    /**
     * A fixed id makes each post replace the previous notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    // Set by MainActivity while it is resumed.
    public static NotificationUpdate notificationUpdate = null;

    /**
     * The caller picks the action, and onStartCommand decides from it whether to toggle or only
     * refresh.
     */
    public static void start(Context context, String action) {
        context.startService(new Intent(context, NotificationService.class).setAction(action));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The multiplication comes before the division, so the integer truncation happens once.
        // For example, 12 of 15 steps gives 1200 / 15 = 80. Dividing first would give 12 / 15 = 0.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
                / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // This is the key VolumeBoosterService.setVolume writes. It reads 0 when nothing has been
        // stored yet.
        int boost = getSharedPreferences("VATSpkPro", MODE_PRIVATE).getInt("boost", 0);

        // A null intent or a non-boost action skips the toggle and only reposts the notification.
        if (intent != null && ACTION_BOOST.equals(intent.getAction())) {
            // Any nonzero value, such as 50 from the slider, becomes 0. Only 0 becomes 100.
            boost = boost == 0 ? 100 : 0;
            // init must run before setVolume, because setVolume uses the static audio manager,
            // preferences and enhancer that init fills in.
            VolumeBoosterService.init(this);
            // The volume is written back as the same percent. For example, 80 % of 15 steps rounds
            // to 12, so the stream level stays where it was.
            VolumeBoosterService.setVolume(volume, boost);
            // The listener is null when no main screen is resumed, and then only the notification
            // reflects the change.
            if (notificationUpdate != null) {
                notificationUpdate.onNotificationUpdate();
            }
        }
        showNotification(volume, boost);
        // stopSelf(startId) stops the service only if no newer start has arrived. The posted
        // notification stays, because the service never goes foreground.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void showNotification(int volume, int boost) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels are required from Android O on. Creating one with an existing id on each start
        // does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Tapping the notification body opens the main screen.
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The action sends ACTION_BOOST back to this service, which reaches the toggle branch.
        // FLAG_IMMUTABLE satisfies newer Android's rule that a PendingIntent must state its
        // mutability.
        PendingIntent switchBoost = PendingIntent.getService(this, 0,
                new Intent(this, NotificationService.class).setAction(ACTION_BOOST),
                PendingIntent.FLAG_IMMUTABLE);
        // The action label names what pressing it will do: "Boost on" while the boost is 0.
        // Ongoing keeps the user from swiping the notification away.
        builder.setSmallIcon(R.drawable.boost_button_on)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Volume: " + volume + "%   Boost: " + boost + "%")
                .setOngoing(true)
                .setContentIntent(open)
                .addAction(R.drawable.boost_button_on, boost == 0 ? "Boost on" : "Boost off",
                        switchBoost);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    public interface NotificationUpdate {
        void onNotificationUpdate();
    }
}
