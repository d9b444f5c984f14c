// Stand-in for the ad SDK's interstitial listener (com.qq.e): an ad service is not rebuilt here.
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {

    public abstract void onADReceive();

    public abstract void onNoAD(AdError adError);
}
