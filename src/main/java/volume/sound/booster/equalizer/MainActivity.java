/*
 * Main screen of a volume booster: a potentiometer sets volume and a seek bar sets boost, each
 * 0–100, and either change sends both values to VolumeBoosterService.setVolume and shows them in
 * the text view. The Mute, Normal and Boost buttons apply the presets 0/0, 80/0 and 100/100, and
 * initButtons highlights whichever preset the current values match. Boost is read from the
 * "VATSpkPro" preferences, while volume is derived from the music stream level on each resume.
 * While resumed, the screen registers as NotificationService's update callback, so changes made
 * from the notification refresh the slider and text. It also shows ads through AdsMethod, a rate
 * prompt, a more-apps list and a headset reminder.
 */
package volume.sound.booster.equalizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.d.myapplication.R;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen handles the more-apps and privacy-policy taps itself through onClick; the mute,
 * normal, boost and play handlers are public methods that take a View.
 */
public class MainActivity extends Activity implements View.OnClickListener {



    SharedPreferences prefs = null;

  private  AppRater appRater=null;
    private AudioManager audio = null;
    private String artist = null;
    /**
     * Boost percentage from 0 to 100, matching boostSlider's max; read from the "boost" preference
     * in onCreate and on notification updates.
     */
    private int boost = 0;
    private ImageView boostButton = null;
    private SeekBar boostSlider = null;
    private Handler handler = null;
    private TextView infoTextView = null;
    private ImageView muteButton = null;
    private ImageView normalButton = null;
    /**
     * Works on a 0–1000 scale, ten steps per volume percent, so volume 80 is set as progress 800.
     */
    private PotentiometerView potentiometer = null;
    /**
     * Posted on handler to switch the text view back from volume info to song info.
     */
    private Runnable infoResetRunnable = null;
    private String track = null;
    private Vibrator vibrator = null;
    /**
     * Volume percentage from 0 to 100; recomputed from the music stream level in each onResume.
     */
    private int volume = 100;
    final String TAG = MainActivity.class.getSimpleName();
    LinearLayout adview;

    LinearLayout moreapps, privacy_policy;
    InterstitialAd interstitialAd;

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the window rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        AdSettings.setTestMode(true);

        // Must run before any showInterstitialAds2 call, because that method calls isAdLoaded on
        // the shared interstitial this creates.
        AdsMethod.LoadInterstitial(this);
        adview = findViewById(R.id.adview);


        // Adds a new banner view into the adview layout and starts loading it.
        AdsMethod.facebookBannerCall(adview,this);

        AdSettings.setTestMode(true);

        moreapps = findViewById(R.id.moreapps);
        moreapps.setOnClickListener(this);
        privacy_policy = findViewById(R.id.pravicypolicy);
        privacy_policy.setOnClickListener(this);

        // moreapps
        Resources resources = this.getResources();
        // The three arrays are parallel: the loop runs over the names, so links and icons need at
        // least as many entries, and a missing icon index yields resource id 0.
        moreappsnames = resources.getStringArray(R.array.moreappsnames);
        moreappslinks = resources.getStringArray(R.array.moreappslinks);
        moreappsicons = resources.obtainTypedArray(R.array.moreappsicons);
        moreappsmodels = new ArrayList<>();
        for (int i = 0; i < moreappsnames.length; i++) {
            moreappsmodels.add(new Moreappsmodel(moreappsnames[i],
                    moreappslinks[i], moreappsicons.getResourceId(i, 0)));
        }
        // The TypedArray may not be read after recycle, so the icon ids are copied into the models
        // first.
        moreappsicons.recycle();


        this.vibrator = (Vibrator) this
                .getSystemService(Context.VIBRATOR_SERVICE);
        this.audio = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);

        // mySettings must be assigned before the boost read below and before checkExternalDevice.
        mySettings = getSharedPreferences("VATSpkPro", MODE_PRIVATE);

        // appRater
        appRater = new AppRater(MainActivity.this);
        // A new AppRater is made on each onCreate, so the dialog can appear again whenever the
        // activity is recreated, unless the user chose to rate.
        appRater.doRate();

        // Called before any listener below is attached, so it runs ahead of every
        // VolumeBoosterService.setVolume call from this screen.
        VolumeBoosterService.init(this);
        this.muteButton = this.findViewById(R.id.muteImageView);
        this.normalButton = this.findViewById(R.id.normalImageView);
        this.boostButton = this.findViewById(R.id.boostImageView);

        boost = mySettings.getInt("boost", 0);

        this.boostSlider = this.findViewById(R.id.boostSeekBar);
        boostSlider.setMax(100);
        // Set before the listener is attached, and the listener also ignores changes not made by
        // the user, so restoring the saved boost does not call setVolume.
        boostSlider.setProgress(boost);
        boostSlider.setOnSeekBarChangeListener(new BoostSliderListener());

        this.potentiometer = this.findViewById(R.id.potentiometerView);
        this.potentiometer
                .setPotentiometerListener(new PotentiometerChangeListener());
        this.infoTextView = this.findViewById(R.id.infoTextView);
        // Created on the UI thread in onCreate, so the delayed info reset runs there too.
        this.handler = new Handler();
        this.infoResetRunnable = new InfoResetRunnable();

        // Track changes replace the text view's content with song info through
        // MetaChangedListener.
        SongInfoReceiver.init(this, new MetaChangedListener());
        NotificationService.start(this, "action_init");

        // Needs mySettings, assigned above, for the showPopupDialog flag.
        checkExternalDevice();
    }

    @Override
    public void onClick(View view) {
        this.view = view;
        // Only the more-apps and privacy-policy rows use this listener; any other view falls to
        // the empty default.
        switch (view.getId()) {

            // moreapps
            case R.id.moreapps:
                openMoreappsDialog();
                break;
            case R.id.pravicypolicy:
                startActivity(new Intent(this, Privacy_policy.class));
                break;

            default:
                break;
        }
    }

    private Dialog popupDialog;
    private View view;
    private RecyclerView.Adapter adapter;
    /**
     * Static so MoreappsAdapter can attach it to each row it inflates; openMoreappsDialog sets it
     * before the adapter is created.
     */
    public static View.OnClickListener myOnClickListener;
    List<Moreappsmodel> moreappsmodels;
    String[] moreappsnames;
    String[] moreappslinks;
    /**
     * Recycled at the end of the loop in onCreate, so only the copied resource ids remain usable.
     */
    TypedArray moreappsicons;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    // moreapps
    private void openMoreappsUrl(String uri) {
        // Shows a toast instead of failing when no app handles the link.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(MainActivity.this, " unable to find market app",
                    Toast.LENGTH_LONG).show();
        }
    }

    // moreapps
    @SuppressWarnings("deprecation")
    public void openMoreappsDialog() {

        Dialog dialog = null;

        // The material alert theme exists only from Lollipop on; older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(this,android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            dialog = new Dialog(this);
        }

        Window window = dialog.getWindow();
        // Requested before setContentView, which the no-title feature needs in order to take
        // effect.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_moreapps);
        // Set before setAdapter so the rows built for this dialog pick up a listener tied to this
        // activity.
        myOnClickListener = new MyOnClickListener(this);
        recyclerView = dialog.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps the same list the click listener indexes, so a row's adapter position
        // picks its model.
        adapter = new MoreappsAdapter(moreappsmodels);
        recyclerView.setAdapter(adapter);
        dialog.setCancelable(true);

        // Called after setContentView so the window spans the full width and fits the list's
        // height, anchored at the bottom by the next line.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);



        dialog.show();

    }

    // moreapps
    public class MyOnClickListener implements View.OnClickListener {

        private final Context context;

        private MyOnClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            // Finds the row's position in the adapter; since the adapter and this listener share
            // moreappsmodels, position i opens the i-th link.
            int selectedItemPosition = recyclerView.getChildAdapterPosition(v);

            openMoreappsUrl(moreappsmodels.get(selectedItemPosition).getUrl());

        }

    }

    /**
     * The "VATSpkPro" preferences, holding the saved boost and the showPopupDialog flag.
     */
    private SharedPreferences mySettings;

    private void initPopupDialog() {
    }

    //
    public void showExternalDeviceInfo() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("No external audio device was detected.");
        build.setMessage("For maximum results, please plug-in your external speakers or headsets .Otherwise the effect from your device's speakers may not be that stunning.");
        // This button turns the notice off for good by storing showPopupDialog as false.
        build.setPositiveButton("I know",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor edit = mySettings.edit();
                        edit.putBoolean("showPopupDialog", false);
                        edit.commit();

                    }
                });

        // Only dismisses, so the notice returns on the next onCreate when no wired headset is
        // plugged in.
        build.setNegativeButton("Got it!",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        build.create().show();
    }

    /**
     * Returns true only when there is a connectivity manager and an active network that is
     * connected; a missing manager or network gives false.
     */
    public static boolean isNetworkStatusAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            if (netInfos != null) {
                if (netInfos.isConnected())
                    return true;
            }
        }
        return false;
    }

    //
    class PopupDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }

    //
    class PopupCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            popupDialog.dismiss();
        }
    }

    //
    class PopupAcceptListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            SharedPreferences.Editor editor = mySettings.edit();
            editor.putBoolean("showPopupDialog", false);
            editor.commit();

            popupDialog.dismiss();

        }
    }

    /**
     * Runs two seconds after a volume change to put the song info back.
     */
    class InfoResetRunnable implements Runnable {
        @Override
        public void run() {
            updateSongInfo();
        }
    }

    //
    class MetaChangedListener implements SongInfoReceiver.OnMetaChanged {
        /**
         * Shows the new song info at once, replacing any volume text still on screen.
         */
        public void onMetaChanged(String artist, String track) {
            MainActivity.this.artist = artist;
            MainActivity.this.track = track;
            updateSongInfo();
        }
    }

    //
    class NotificationUpdateListener implements
            NotificationService.NotificationUpdate {
        @Override
        public void onNotificationUpdate() {
            // Only boost is reread from preferences; volume keeps its current field value.
            MainActivity.this.boost = mySettings.getInt("boost", 0);
            MainActivity.this.boostSlider.setProgress(boost);
            initButtons();
            updateVolumeInfo();
        }
    }

    //
    class BoostSliderListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Acts only on user drags, so setProgress calls from the presets and notification
            // updates neither set the volume twice nor loop back here.
            if (fromUser) {
                MainActivity.this.boost = progress;
                // A dragged value clears all three preset highlights, even if it matches one;
                // initButtons restores them on the next resume or notification update.
                MainActivity.this.setButtons(false, false, false);
                MainActivity.this.setVolume();
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Refreshes the notification once when the drag ends rather than on every step.
            NotificationService.start(MainActivity.this,
                    "action_init");
        }
    }

    //
    class PotentiometerChangeListener implements
            PotentiometerView.PotentiometerListener {
        public void onPotentiometerChanged(int progress) {
            // Values from 991 up snap to 1000 so the top of the dial reaches 100; integer division
            // then turns 995 into 100 and 985 into 98.
            if ((1000 - 10) < progress) {
                progress = 1000;
            }
            MainActivity.this.volume = (progress / 10);
            MainActivity.this.setButtons(false, false, false);
            MainActivity.this.setVolume();
        }
    }

    //
    private void updateSongInfo() {
        String info = "";
        // Track goes on the first line and artist on the second; artist alone gives a leading
        // newline, and neither gives empty text.
        if (track != null) {
            info = track;
        }
        if (artist != null) {
            info += "\n" + artist;
        }
        this.infoTextView.setText(info);
    }

    //
    private void updateVolumeInfo() {
        this.infoTextView.setText("Speaker Booster Pro \n"+"Volume: "
                + this.volume + "%   Boost: " + this.boost + "%");
        // Volume text is temporary only when song info exists; removing the pending reset first
        // restarts the two-second delay on each change, so at most one reset is queued.
        if ((track != null) || (artist != null)) {
            handler.removeCallbacks(infoResetRunnable);
            handler.postDelayed(infoResetRunnable, 2000);
        }
    }

    //
    private void setVolume() {
        // Both values are sent together, so changing either keeps the other at its current value.
        VolumeBoosterService.setVolume(MainActivity.this.volume,
                MainActivity.this.boost);
        updateVolumeInfo();
    }

    //
    private void setButtons(boolean isMuted, boolean isNormal, boolean isBoost) {
        // Each flag picks the on or off image for its button; the presets pass exactly one true,
        // and custom values pass none.
        this.muteButton.setImageResource(isMuted ? R.drawable.mute_button_on
                : R.drawable.mute_button_off);
        this.normalButton.setImageResource(isNormal ? R.drawable.normal_button_on
                : R.drawable.normal_button_off);
        this.boostButton.setImageResource(isBoost ? R.drawable.boost_button_on
                : R.drawable.boost_button_off);
    }

    //
    public void onMuteClicked(View muteImageView) {
        // Mute preset: volume 0 and boost 0. The slider change below is not from the user, so
        // setVolume runs only once, from the call below.
        this.volume = 0;
        this.boost = 0;
        this.potentiometer.setProgress(this.volume * 10);
        this.boostSlider.setProgress(boost);
        setButtons(true, false, false);
        setVolume();
        NotificationService.start(this, "action_init");
        // A 10 ms vibration confirms the preset.
        vibrator.vibrate(10);

    }

    //
    public void onNormalClicked(View normalImageView) {
        // Normal preset: volume 80, which is potentiometer 800, and boost 0.
        this.volume = 80;
        this.boost = 0;
        this.potentiometer.setProgress(this.volume * 10);
        this.boostSlider.setProgress(boost);
        setButtons(false, true, false);
        setVolume();
        NotificationService.start(this, "action_init");
        vibrator.vibrate(10);

    }

    //
    public void onBoostClicked(View boostImageView) {
        // Boost preset: volume 100, which is potentiometer 1000, and boost 100.
        this.volume = 100;
        this.boost = 100;
        this.potentiometer.setProgress(this.volume * 10);
        this.boostSlider.setProgress(boost);
        setButtons(false, false, true);
        setVolume();
        NotificationService.start(this, "action_init");
        vibrator.vibrate(10);

    }

    //
    private void initButtons() {
        // Highlights a preset only on an exact match; for example, volume 80 with boost 0 lights
        // Normal, while 80 with boost 5 lights none.
        if ((100 == this.volume) && (100 == this.boost)) {
            setButtons(false, false, true);
        } else if ((80 == this.volume) && (this.boost == 0)) {
            setButtons(false, true, false);
        } else if ((this.volume == 0) && (this.boost == 0)) {
            setButtons(true, false, false);
        } else {
            setButtons(false, false, false);
        }
    }

    //
    protected void onResume() {
        super.onResume();

        // Float division gives the stream level as a fraction; level 7 of 15 is 0.4667, times 100
        // truncated to 46, set as potentiometer 460. Integer division would give 0 for any level
        // below the maximum.
        volume = (int) (((float) audio
                .getStreamVolume(AudioManager.STREAM_MUSIC) / audio
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 100);

        potentiometer.setProgress(volume * 10);

        initButtons();

        updateVolumeInfo();

        // Registered only while resumed, so notification changes update this screen; onPause
        // clears it.
        NotificationService.notificationUpdate = new NotificationUpdateListener();


    }


    @Override
    public void onBackPressed() {

            // Back never calls super, so the activity does not finish here; it asks for a rating
            // every time.
            AlertDialog.Builder build = new AlertDialog.Builder(MainActivity.this);
            build.setTitle("Rate Our App");
            build
                    .setMessage("If you like our app , please take a moment to rate it in play store !");
            build.setPositiveButton("Rate", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the store and dismisses the dialog, leaving this activity on screen.
                    rateApp();
                    dialog.dismiss();
                }
            });

            build.setNegativeButton("Later", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    // Later sends the user to the home screen instead of closing the activity.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);

                }
            });
            build.create().show();

    }

    public void rateApp() {
        try {
            // Tries the store app's market link first; if no activity handles it, the web store
            // page opens instead.
            startActivity(rateIntentForUrl("market://details"));
        } catch (ActivityNotFoundException e) {
            startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
        }
    }

    private Intent rateIntentForUrl(String url) {
        // Appends ?id= and this app's package name to the given base address.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK with NEW_DOCUMENT
        // opens it as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    //
    public void onPause() {
        // Cleared before pausing so notification updates stop touching this screen's views.
        NotificationService.notificationUpdate = null;
        super.onPause();
    }

    //
    protected void checkExternalDevice() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Only a wired headset is checked; the notice shows when none is plugged in and the user
        // has not turned it off.
        if (!audioManager.isWiredHeadsetOn())

            if (mySettings.getBoolean("showPopupDialog", true)) {
                showExternalDeviceInfo();
            }

    }

    public void onPlayButtonClick(View view) {
        // Any exception from either path is caught and dropped, so the tap then has no visible
        // effect.
        try {

            Log.e("myads", "onclick show ads");

            // When online, the interstitial is shown if it is loaded and the music player opens on
            // dismissal, or the player opens right away if no ad is loaded; when offline, the
            // player opens directly.
            if (isNetworkStatusAvailable(getApplicationContext())) {
                AdsMethod.showInterstitialAds2(this);
            } else {

                AdsMethod.openMusicPlayer(this);
            }

        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The static listener holds this activity; the next more-apps dialog sets a new one.
        myOnClickListener = null;
        super.onDestroy();
    }
}
