// Stand-in for the ad SDK's splash ad (com.qq.e): an ad service is not rebuilt here. The "ad" is
// a solid placeholder put in the container, dismissed after DURATION ms.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {

    public static final int PLACEHOLDER_COLOR = 0xFF009688;
    public static final long DURATION = 3000;

    public SplashAD(Activity activity, final ViewGroup container, String appId, String posId,
            final SplashADListener listener) {
        final View ad = new View(activity);
        ad.setBackgroundColor(PLACEHOLDER_COLOR);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(ad);
                // Only dismissal is reported here; the SDK also reports onNoAD.
                listener.onADDismissed();
            }
        }, DURATION);
    }
}
