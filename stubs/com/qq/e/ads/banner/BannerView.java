// Stand-in for the ad SDK's banner (com.qq.e): an ad service is not rebuilt here. The "ad" is a
// solid placeholder colour; loadAD always answers onADReceiv.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public static final int PLACEHOLDER_COLOR = 0xFFFF9800;

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
        // nothing is fetched, so there is nothing to refresh
    }

    public void setShowClose(boolean show) {
        // the placeholder has no close button
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        setBackgroundColor(PLACEHOLDER_COLOR);
        if (listener != null) {
            // The listener runs before loadAD returns, unlike the SDK's networked fetch.
            listener.onADReceiv();
        }
    }

    public void destroy() {
        listener = null;
        setBackgroundColor(0);
    }
}
