/*
 * Tests that SplashActivity leaves for MainActivity exactly once, whether its ad fails or loads.
 * Test mode false gives the failing path, and test mode true gives a loaded splash ad, checked on
 * repeated opens. The static splash ad is cleared before each test so each starts without one.
 */
package volume.sound.booster.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.ads.AdSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetAds() {
        // AdsMethod's static splash ad outlives each test's activity.
        AdsMethod.splashInterstitialAd = null;
    }

    private void assertClosesIntoMainActivityOnce(SplashActivity splash) {
        // Ten seconds passes the 3 s show delay, so the delayed show and any ad callback have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // An extra close on top of any earlier one must not start a second activity.
        splash.closeSplash();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // An empty queue proves MainActivity was started only once.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashClosesIntoMainActivityOnceAfterTheAdsError_andLoadsAnewNextTime() {
        AdSettings.setTestMode(false);
        assertClosesIntoMainActivityOnce(Robolectric.setupActivity(SplashActivity.class));
        // After the error path, the next splash must load a fresh ad.
        AdSettings.setTestMode(true);
        Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdsMethod.splashInterstitialAd.isAdLoaded());
    }

    @Test
    public void splashShowsALoadedAdAndClosesOnceItIsDismissed_eachTimeItOpens() {
        AdSettings.setTestMode(true);
        for (int opened = 0; opened < 2; opened++) {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            // idle does not advance the clock, so the 3 s show has not run and nothing has started
            // yet.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(AdsMethod.splashInterstitialAd.isAdLoaded());
            assertClosesIntoMainActivityOnce(splash);
        }
    }
}
