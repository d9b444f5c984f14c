// Stand-in for the ad SDK's splash listener (com.qq.e): an ad service is not rebuilt here.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADDismissed();

    void onNoAD(AdError adError);
}
