package standin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad networks' servers, shared by the Facebook Audience Network and Google
 * Mobile Ads stand-ins in this folder. There is no ad service here, so every load ends in its
 * error callback, unless a test's own call sets fill: loads then succeed with placeholder ads.
 */
public final class AdService {

    /** Set only by a test's own call. */
    public static boolean fill = false;

    /** How many interstitials were shown. */
    public static int interstitialsShown = 0;

    private AdService() {
    }

    /** Answers a load later on the main thread, never inside the call. */
    public static void answer(Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(fill ? loaded : failed);
    }
}
