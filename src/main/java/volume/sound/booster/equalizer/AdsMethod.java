package volume.sound.booster.equalizer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Holds the ad objects in static fields, so one interstitial of each kind at a time is shared by
 * every activity that calls in.
 */
public class AdsMethod {

    public static com.facebook.ads.AdView adView;
    public static InterstitialAd interstitialAd,splashInterstitialAd;
    // Set by the show method that was called, so that only showInterstitialAds2's ad opens the
    // music player when it is dismissed.
    private static boolean openPlayerOnDismiss;

    public static void facebookBannerCall(LinearLayout linearLayout, Context context) {

        // Each call builds a new banner and overwrites adView; an earlier banner stays in its old
        // layout.
        adView = new com.facebook.ads.AdView(context, FacebookID.BANNER_ID, AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(adView);
        adView.loadAd();

    }


    public static void LoadInterstitial(final Context context) {
        InterstitialFacebook(context);
    }

    /**
     * LoadInterstitial must have run first, because interstitialAd is dereferenced without a null
     * check.
     */
    public static void showInterstitialAds() {
        if (interstitialAd.isAdLoaded()) {
            openPlayerOnDismiss = false;
            interstitialAd.show();
        }
    }


    /**
     * Both branches end at the music player: directly when no ad is loaded, or from
     * onInterstitialDismissed once the ad closes.
     */
    public static void showInterstitialAds2(final Context context) {
        if (interstitialAd.isAdLoaded()) {
            openPlayerOnDismiss = true;
            interstitialAd.show();
        } else {

            openMusicPlayer(context);


        }
    }



    /**
     * Opens the music player, or shows a toast when there is none.
     */
    static void openMusicPlayer(Context context) {
        try {
            context.startActivity(new Intent("android.intent.action.MUSIC_PLAYER"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Unable to find a music player app", Toast.LENGTH_LONG).show();
        }
    }

    private static void InterstitialFacebook(final Context context) {

        // Creates and loads a new ad unless the held one is loaded; that one is kept with the
        // Context it captured.
        if(interstitialAd!=null && interstitialAd.isAdLoaded())
        {
            return;
        }

        interstitialAd = new InterstitialAd(context,FacebookID.INTER_ID );
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");
                // Reloads right after dismissal so the next show call finds a fresh ad.
                interstitialAd.loadAd();

                if (openPlayerOnDismiss) {
                    openMusicPlayer(context);
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // No navigation here; with no ad loaded, showInterstitialAds2 takes its fallback
                // path instead, and the next LoadInterstitial call replaces this ad.
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();

    }


    /**
     * SplashLoadInterstitial must have run first, since it sets both splashInterstitialAd and
     * listener.
     */
    public static void SplashShowInterstitial() {
        // Show the ad if it's ready
        if (splashInterstitialAd.isAdLoaded()) {
            splashInterstitialAd.show();
        } else {
            if (splashInterstitialAd != null) {
                splashInterstitialAd.destroy();
            }
            listener.closeSplash();
        }
    }

    public static void SplashLoadInterstitial(Context context) {
        // The context must implement OnCloseSplash, as SplashActivity does, or this cast throws
        // ClassCastException.
        listener=(OnCloseSplash)context;
        // Request a new ad if one isn't already loaded.
        InterstitialFacebook2(context);



    }

    private static void InterstitialFacebook2(final Context context) {


        if(splashInterstitialAd!=null && splashInterstitialAd.isAdLoaded())
        {
            return;
        }

        splashInterstitialAd = new InterstitialAd(context, FacebookID.INTER_ID2);
        splashInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                Log.e("FBAudienceNetwork", "rewordfb ad dismissed.");
                // The splash is closed on dismissal, on a load error, and when no ad is ready at
                // show time.
                listener.closeSplash();
                splashInterstitialAd.destroy();


            }

            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("FBAudienceNetwork", "Interstitial2 ad failed to load: " + adError.getErrorMessage());

                listener.closeSplash();


            }

            @Override
            public void onAdLoaded(Ad ad) {

                Log.d("FBAudienceNetwork", "Interstitial vedio reword ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        });

        splashInterstitialAd.loadAd();

    }

    public interface OnCloseSplash{

        void closeSplash();

    }
    // call back


    private static OnCloseSplash listener;

}
