package volume.sound.booster.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;

/**
 * Sets the music volume and the boost: the boost is a loudness gain on the global output
 * (session 0), stored as "boost" in "VATSpkPro", where MainActivity reads it.
 */
public class VolumeBoosterService {

    // The gain at boost 100 %, in millibels.
    private static final int MAX_GAIN = 1500;

    private static AudioManager audio;
    private static SharedPreferences settings;
    static LoudnessEnhancer enhancer;

    public static void init(Context context) {
        audio = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        settings = context.getSharedPreferences("VATSpkPro", Context.MODE_PRIVATE);
        if (enhancer == null) {
            enhancer = new LoudnessEnhancer(0);
        }
    }

    /**
     * volume and boost in percent, 0–100.
     */
    public static void setVolume(int volume, int boost) {
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max / 100f), 0);
        enhancer.setTargetGain(boost * MAX_GAIN / 100);
        enhancer.setEnabled(boost > 0);
        settings.edit().putInt("boost", boost).commit();
    }
}
