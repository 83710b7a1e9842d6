// Stand-in for the Facebook Audience Network SDK's banner AdView. There is no ad server here: a
// banner fills only in test mode, with a "Test ad" text.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        if (AdSettings.testMode) {
            setText("Test ad");
        }
    }
}
