// Stand-in for the Facebook Audience Network SDK's AdSettings: in test mode ads load test ads.
package com.facebook.ads;

public class AdSettings {

    static boolean testMode = false;

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }
}
