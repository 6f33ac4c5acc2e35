// Stand-in for the Google Mobile Ads SDK's banner view: there is no ad network here, so it stays
// an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.b.b.a.a.e;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Loads a banner request: nothing to load, so the view stays empty
    public void b(e request) {
    }
}
