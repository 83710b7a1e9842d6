/*
 * Holds the placement IDs that AdsMethod passes when it builds the banner, the main interstitial
 * and the splash interstitial.
 */
package volume.sound.booster.equalizer;

public interface FacebookID {

    String BANNER_ID = "YOUR_BANNER_PLACEMENT_ID";
    String INTER_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    String INTER_ID2 = "";
}
