package volume.sound.booster.equalizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Passes the artist and track of a music player's "meta changed" broadcast to its listener.
 */
public class SongInfoReceiver extends BroadcastReceiver {

    private final OnMetaChanged listener;

    private SongInfoReceiver(OnMetaChanged listener) {
        this.listener = listener;
    }

    public static void init(Context context, OnMetaChanged listener) {
        IntentFilter filter = new IntentFilter("com.android.music.metachanged");
        // The broadcast comes from another app, so Android 13+ wants the receiver exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new SongInfoReceiver(listener), filter,
                    Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new SongInfoReceiver(listener), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onMetaChanged(intent.getStringExtra("artist"),
                intent.getStringExtra("track"));
    }

    public interface OnMetaChanged {
        void onMetaChanged(String artist, String track);
    }
}
