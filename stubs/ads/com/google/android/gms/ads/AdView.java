// Stand-in for the Google Mobile Ads SDK's banner view: there is no ad network here, so it stays
// an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here; the SDK's AdView is a ViewGroup.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Nothing to load, so the view stays empty
    public void loadAd(AdRequest request) {
    }
}
