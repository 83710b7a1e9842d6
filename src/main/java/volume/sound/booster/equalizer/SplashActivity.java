package volume.sound.booster.equalizer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.example.d.myapplication.R;

/**
 * Launcher screen: loads the splash interstitial, shows it after a short delay and then closes
 * into MainActivity. The ad's error, its dismissal and the delayed show may each call closeSplash;
 * only the first one opens MainActivity.
 */
public class SplashActivity extends Activity implements AdsMethod.OnCloseSplash {

    private static final int SHOW_AD_DELAY = 3000;

    private final Handler handler = new Handler();
    private final Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            AdsMethod.SplashShowInterstitial();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdsMethod.SplashLoadInterstitial(this);
        handler.postDelayed(showAdRunnable, SHOW_AD_DELAY);
    }

    @Override
    public void closeSplash() {
        // finish() below makes isFinishing() true, so a later call does nothing.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(showAdRunnable);
        super.onDestroy();
    }
}
