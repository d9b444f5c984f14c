// Stand-in for the ad SDK's interstitial (com.qq.e): an ad service is not rebuilt here. The "ad"
// is a solid placeholder shown in a dialog; loadAD always answers onADReceive.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

public class InterstitialAD {

    public static final int PLACEHOLDER_COLOR = 0xFF3F51B5;

    private final Activity activity;
    private AbstractInterstitialADListener listener;
    private Dialog dialog;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            // The listener runs before loadAD returns, unlike the SDK's networked fetch.
            listener.onADReceive();
        }
    }

    public void show() {
        showAsPopupWindow();
    }

    public void showAsPopupWindow() {
        View ad = new View(activity);
        ad.setBackgroundColor(PLACEHOLDER_COLOR);
        dialog = new Dialog(activity);
        dialog.setContentView(ad, new ViewGroup.LayoutParams(600, 500));
        dialog.show();
    }

    public void closePopupWindow() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
