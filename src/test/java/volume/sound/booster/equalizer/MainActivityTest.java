/*
 * Robolectric tests that drive MainActivity through its knob, boost slider, preset buttons,
 * notification, song info, ads, dialogs and outgoing intents. They check the system volume, the
 * stored boost, the loudness enhancer and the shown texts. The tests share the application, its
 * audio manager and the statics in AdsMethod and VolumeBoosterService. Started services and
 * activities are only recorded, so the helpers run the services and idle the main looper by hand.
 * The expected numbers follow from a music stream maximum of 15 steps.
 */
package volume.sound.booster.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.d.myapplication.R;
import com.facebook.ads.AdSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the application's audio manager, so levels set here are the ones MainActivity and
     * NotificationService read.
     */
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void resetAds() {
        // AdsMethod's static interstitial outlives each test's activity.
        AdsMethod.interstitialAd = null;
    }

    private MainActivity open() {
        // setup runs create, start and resume, so the activity is resumed and has registered
        // itself as the notification listener.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work MainActivity posted to the main looper, such as ad callbacks and dialogs,
        // before the test inspects the screen.
        idle();
        return activity;
    }

    private void idle() {
        // idle runs only tasks that are already due and does not advance the clock. Delayed work
        // needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String info(MainActivity activity) {
        // infoTextView shows either the volume and boost line or the current song.
        return ((TextView) activity.findViewById(R.id.infoTextView)).getText().toString();
    }

    /** Runs each service the app started, as the host does. */
    private void runServices() {
        // Drains the recorded startService queue. Each intent is run through NotificationService's
        // onStartCommand with that intent, so its action decides what happens.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 0);
        }
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void mainScreenShowsVolumeBannerNotificationAndHint() {
        // 12 of 15 steps, which should read as 80 %.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        MainActivity activity = open();
        // Without this, the service MainActivity asked for never runs and no notification is
        // posted.
        runServices();

        assertEquals("Speaker Booster Pro \nVolume: 80%   Boost: 0%", info(activity));
        // The banner ad is the only child added to the adview container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adview)).getChildCount());
        assertTrue(AdsMethod.interstitialAd.isAdLoaded());
        Notification notification = shadowOf((NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Volume: 80%   Boost: 0%",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With no wired headset, the hint dialog is the latest dialog shown after opening.
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No external audio device was detected.", shadowOf(hint).getTitle());
        assertTrue(shadowOf(hint).getMessage().toString().contains("your device's speakers"));
    }

    @Test
    public void hintShowsWithoutHeadsetUntilIKnow() {
        // With a headset connected, opening shows no hint at all.
        audio.setWiredHeadsetOn(true);
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        audio.setWiredHeadsetOn(false);
        open();
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        // After the positive button is pressed, a third open shows no new hint, so the latest
        // dialog is still this one.
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        open();
        assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void knobSetsSystemVolume_andSnapsItsLastTenSteps() {
        MainActivity activity = open();
        View knob = activity.findViewById(R.id.potentiometerView);
        // Right of the centre is 90 degrees clockwise from the top: progress 833 of 1000.
        touch(knob, MotionEvent.ACTION_DOWN, knob.getWidth(), knob.getHeight() / 2f);
        // 833 reads as 83 %. 83 % of a 15-step maximum is 12.45, and the test expects level 12.
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Speaker Booster Pro \nVolume: 83%   Boost: 0%", info(activity));

        // The listener is called directly to hit exact progress values that touch geometry cannot
        // easily reach.
        MainActivity.PotentiometerChangeListener listener = activity.new PotentiometerChangeListener();
        // 990 still reads as 99 %. The next value, 991, must already give the full 15 steps.
        listener.onPotentiometerChanged(990);
        assertEquals("Speaker Booster Pro \nVolume: 99%   Boost: 0%", info(activity));
        listener.onPotentiometerChanged(991);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void boostSliderSetsGainAndStoresIt_andReleaseRefreshesNotification() {
        MainActivity activity = open();
        // Clears the start from opening, so only services started by the slider are seen.
        shadowOf(app).clearStartedServices();
        SeekBar slider = activity.findViewById(R.id.boostSeekBar);
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, slider.getHeight() / 2f);
        // Pressing alone starts no service. The notification refresh comes on release.
        assertNull(shadowOf(app).getNextStartedService());
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() / 2f, slider.getHeight() / 2f);

        // A touch at the slider's middle gives progress 50.
        assertEquals(50, slider.getProgress());
        assertEquals(50, app.getSharedPreferences("VATSpkPro", Context.MODE_PRIVATE).getInt("boost", 0));
        // 50 * 1500 / 100 = 750 millibels, and a boost above 0 enables the enhancer.
        assertEquals(750, VolumeBoosterService.enhancer.getTargetGain(), 0);
        assertTrue(VolumeBoosterService.enhancer.getEnabled());
        assertEquals("action_init", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void presetsSetKnobSliderButtonsVolumeAndNotification() {
        MainActivity activity = open();
        shadowOf(app).clearStartedServices();
        SeekBar slider = activity.findViewById(R.id.boostSeekBar);

        // The boost preset sets full volume, 15 of 15 steps, and boost 100.
        activity.findViewById(R.id.boostImageView).performClick();
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(100, slider.getProgress());
        assertTrue(VolumeBoosterService.enhancer.getEnabled());
        assertLit(activity, R.drawable.mute_button_off, R.drawable.normal_button_off, R.drawable.boost_button_on);
        assertEquals("action_init", shadowOf(app).getNextStartedService().getAction());

        // The normal preset sets 12 steps (80 %) with boost 0, so the enhancer is off.
        activity.findViewById(R.id.normalImageView).performClick();
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0, slider.getProgress());
        assertFalse(VolumeBoosterService.enhancer.getEnabled());
        assertLit(activity, R.drawable.mute_button_off, R.drawable.normal_button_on, R.drawable.boost_button_off);

        // The mute preset sets the volume to 0, and the info line follows.
        activity.findViewById(R.id.muteImageView).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertLit(activity, R.drawable.mute_button_on, R.drawable.normal_button_off, R.drawable.boost_button_off);
        assertEquals("Speaker Booster Pro \nVolume: 0%   Boost: 0%", info(activity));
    }

    /**
     * Checks which drawable each preset button was created from, in the order mute, normal, boost.
     */
    private void assertLit(MainActivity activity, int mute, int normal, int boost) {
        int[] ids = {R.id.muteImageView, R.id.normalImageView, R.id.boostImageView};
        int[] expected = {mute, normal, boost};
        for (int i = 0; i < ids.length; i++) {
            ImageView button = activity.findViewById(ids[i]);
            assertEquals(expected[i], shadowOf(button.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void openingLightsThePresetThatMatchesVolumeAndBoost() {
        // 15 steps with boost 100 matches the boost preset, so only the boost button is lit.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        app.getSharedPreferences("VATSpkPro", Context.MODE_PRIVATE).edit().putInt("boost", 100).commit();
        assertLit(open(), R.drawable.mute_button_off, R.drawable.normal_button_off, R.drawable.boost_button_on);

        // 12 steps with boost 100 matches neither normal, which needs boost 0, nor boost, so all
        // three buttons stay off.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        assertLit(open(), R.drawable.mute_button_off, R.drawable.normal_button_off, R.drawable.boost_button_off);
    }

    @Test
    public void notificationActionSwitchesBoost_andTheOpenScreenFollows() throws Exception {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        MainActivity activity = open();
        // Posts the first notification, showing boost 0.
        runServices();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Firing the action's PendingIntent records a service start with the boost action.
        // runServices then performs the toggle.
        shadowOf(manager).getAllNotifications().get(0).actions[0].actionIntent.send();
        runServices();

        assertEquals(100, app.getSharedPreferences("VATSpkPro", Context.MODE_PRIVATE).getInt("boost", 0));
        // The volume stays at 12, because 80 % of 15 rounds back to 12.
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The slider and info follow because the resumed activity receives notificationUpdate.
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.boostSeekBar)).getProgress());
        assertEquals("Speaker Booster Pro \nVolume: 80%   Boost: 100%", info(activity));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Volume: 80%   Boost: 100%",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void songInfoShows_andReturnsTwoSecondsAfterAVolumeChange() {
        MainActivity activity = open();
        // The broadcast reaches the SongInfoReceiver MainActivity registered on opening.
        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("artist", "The Artist").putExtra("track", "The Track"));
        idle();
        // The track comes first and the artist second.
        assertEquals("The Track\nThe Artist", info(activity));

        activity.findViewById(R.id.normalImageView).performClick();
        // A volume change replaces the song info at once.
        assertEquals("Speaker Booster Pro \nVolume: 80%   Boost: 0%", info(activity));
        // After two seconds the song info comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("The Track\nThe Artist", info(activity));
    }

    @Test
    public void playShowsTheLoadedAdBeforeTheMusicPlayer_orOfflineOpensItAtOnce() {
        AdSettings.setTestMode(false);
        AdsMethod.LoadInterstitial(app);
        idle();
        MainActivity activity = open();
        activity.onPlayButtonClick(null);
        // With an ad loaded, the music player is not started immediately.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle();
        // The music player intent is started once the looper runs.
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(app).getNextStartedActivity().getAction());

        // checkActivities(true) makes startActivity fail when nothing resolves, so the toast path
        // runs.
        shadowOf(app).checkActivities(true);
        activity.onPlayButtonClick(null);
        idle();
        assertEquals("Unable to find a music player app", ShadowToast.getTextOfLatestToast());
        // Restores normal resolution so the offline case below can record its start.
        shadowOf(app).checkActivities(false);

        // With no active network, the player opens at once, without idling.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onPlayButtonClick(null);
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void moreAppsListsTheAppsAndOpensTheirLinks_orToastsWithNoStore() {
        MainActivity activity = open();
        activity.findViewById(R.id.moreapps).performClick();
        idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        // The list holds two entries, and the second is "Equalizers".
        assertEquals(2, list.getChildCount());
        assertEquals("Equalizers", ((TextView) list.getChildAt(1).findViewById(R.id.app_name)).getText());

        list.getChildAt(1).performClick();
        // That entry opens a market search link.
        assertEquals(Uri.parse("market://search?q=equalizer&c=apps"), shadowOf(app).getNextStartedActivity().getData());
        shadowOf(app).checkActivities(true);
        list.getChildAt(1).performClick();
        // With no store app resolving the link, a toast appears instead.
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyOpensWithItsText() {
        open().findViewById(R.id.pravicypolicy).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Privacy_policy.class.getName(), intent.getComponent().getClassName());
        Privacy_policy policy = Robolectric.buildActivity(Privacy_policy.class, intent).setup().get();
        // The first child of the content frame is the layout root, and its first child holds the
        // policy text.
        ViewGroup page = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("Privacy policy"));
    }

    @Test
    public void backAsksToRate_rateOpensTheStoreOrTheWebPage_laterGoesHome() {
        MainActivity activity = open();
        // Rating tries the store link first and falls back to the web page.
        String store = "market://details?id=com.example.d.myapplication";
        String web = "https://play.google.com/store/apps/details?id=com.example.d.myapplication";

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Our App", shadowOf(dialog).getTitle());
        // Rate opens the store link.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse(store), shadowOf(app).getNextStartedActivity().getData());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button sends a HOME intent instead of just closing.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // From here on, the market link resolves to nothing, while the web link is given a
        // browser, so Rate must fall back to the web page.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse(web), shadowOf(app).getNextStartedActivity().getData());
    }

    /**
     * Returns the last shown dialog that contains the i_love_it button, or null if none was shown.
     */
    private Dialog rateDialog() {
        Dialog found = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.findViewById(R.id.i_love_it) != null) {
                found = shown;
            }
        }
        return found;
    }

    @Test
    public void ratePrompt_maybeLaterCloses_iLoveItOpensTheStoreAndStopsPrompts() {
        open();
        Dialog dialog = rateDialog();
        // The prompt hides another_cool_app_btn.
        assertEquals(View.GONE, dialog.findViewById(R.id.another_cool_app_btn).getVisibility());
        dialog.findViewById(R.id.maybe_later).performClick();
        // Maybe later only dismisses the prompt.
        assertFalse(dialog.isShowing());

        open();
        // A new open shows a new prompt. The assertion also stores it in dialog for the steps
        // below.
        assertNotSame(dialog, dialog = rateDialog());
        dialog.findViewById(R.id.i_love_it).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.d.myapplication"),
                shadowOf(app).getNextStartedActivity().getData());
        open();
        assertSame(dialog, rateDialog());
    }
}
