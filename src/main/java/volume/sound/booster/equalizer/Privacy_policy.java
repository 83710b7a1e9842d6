/*
 * Displays the privacy policy screen by inflating its layout. It has no other behaviour.
 */
package volume.sound.booster.equalizer;

import android.app.Activity;
import android.os.Bundle;

import com.example.d.myapplication.R;

/**
 * Shows the privacy policy text.
 */
public class Privacy_policy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
