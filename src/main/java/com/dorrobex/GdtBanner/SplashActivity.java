/*
 * Hosts one splash ad: it inflates a layout, then hands its container to the ad SDK together with
 * the appId and posId extras. After that it waits for the SDK's listener calls, and both dismissal
 * and no-ad set a RESULT_OK result and finish the activity.
 */
package com.dorrobex.GdtBanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.milarex.yht.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Shows the splash ad for the extras appId and posId, then finishes with RESULT_OK and "status",
 * plus "errorCode" when no ad came.
 */
public class SplashActivity extends Activity implements SplashADListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdt_activity_splash);
        ViewGroup container = findViewById(R.id.splash_container);
        Intent intent = getIntent();
        // The SplashAD object is not kept; this activity receives its callbacks as the listener.
        new SplashAD(this, container, intent.getStringExtra("appId"),
                intent.getStringExtra("posId"), this);
    }

    @Override
    public void onADDismissed() {
        setResult(RESULT_OK, new Intent().putExtra("status", true));
        finish();
    }

    @Override
    public void onNoAD(AdError adError) {
        Intent data = new Intent();
        data.putExtra("status", false);
        data.putExtra("errorCode", adError.getErrorCode());
        // RESULT_OK here too, so failure shows only as "status" false.
        setResult(RESULT_OK, data);
        finish();
    }
}
