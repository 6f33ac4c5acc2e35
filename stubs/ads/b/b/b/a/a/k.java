// Stand-in for the ads SDK's interstitial ad: there is no ad network here, so every load fails,
// told to the listener on the main looper, and the ad is never loaded.
package b.b.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class k {

    public c_2 listener;

    public k(Context context) {
    }

    // Sets the ad unit id
    public void d(String unitId) {
    }

    // Loads the ad; the failure arrives after the caller has set its listener
    public void b(e request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.c(new l());
            }
        });
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }

    // Whether the ad is loaded
    public boolean a() {
        return false;
    }

    // Shows the ad
    public void f() {
    }
}
