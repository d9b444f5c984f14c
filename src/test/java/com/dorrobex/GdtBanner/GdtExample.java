/*
 * Drives the module through Robolectric. page builds an activity holding a UZWebView with a module
 * on it, and call invokes a jsmethod_ by reflection with a fresh context. finishStarted runs
 * whichever activity the module started for a result and hands that result to the module. run
 * calls each method in turn and prints each context with its result and any error; the splash and
 * permission contexts are printed only after finishStarted has delivered their activity results.
 */
package com.dorrobex.GdtBanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.qq.e.ads.splash.SplashAD;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The example: plays the engine's part for GdtModule. A page on an Activity, each js method
 * called with JSON arguments, the started activities run and their results handed back.
 * Run: mvn test -Dtest=GdtExample
 */
@RunWith(RobolectricTestRunner.class)
public class GdtExample {

    /**
     * Returns the module through the one-element array, because the method already returns the
     * activity.
     */
    static Activity page(GdtModule[] module) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UZWebView page = new UZWebView(activity);
        activity.setContentView(page);
        module[0] = new GdtModule(page);
        return activity;
    }

    static UZModuleContext call(GdtModule module, String method, String json) throws Exception {
        UZModuleContext context = new UZModuleContext(json);
        // Looks up the public method jsmethod_<name> taking one UZModuleContext; a misspelt name
        // throws NoSuchMethodException.
        GdtModule.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        return context;
    }

    /** Runs the activity the module started and hands its result to onActivityResult. */
    static Activity finishStarted(Activity page, GdtModule module) {
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // Only the class name's suffix picks the type: any started activity whose name does not
        // end in SplashActivity is run as RequestPermissionActivity.
        Class<? extends Activity> type = started.intent.getComponent().getClassName().endsWith("SplashActivity")
                ? SplashActivity.class : RequestPermissionActivity.class;
        Activity activity = Robolectric.buildActivity(type, started.intent).setup().get();
        if (type == SplashActivity.class) {
            // Lets the main looper run everything posted within SplashAD.DURATION ms before the
            // result is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashAD.DURATION));
        } else {
            // Grants on the shadow application so later checkSelfPermission calls report them as
            // held.
            shadowOf(activity.getApplication()).grantPermissions(RequestPermissionActivity.PERMISSIONS);
            // The answer is given by hand with three grants, matching PERMISSIONS in order.
            activity.onRequestPermissionsResult(1, RequestPermissionActivity.PERMISSIONS,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                            PackageManager.PERMISSION_GRANTED});
        }
        ShadowActivity shadow = shadowOf(activity);
        // Passes the started request code back unchanged, so the module sees the code it started
        // with.
        module.onActivityResult(started.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        return activity;
    }

    private static void print(String method, UZModuleContext context) {
        System.out.println(method + " " + context + " -> " + context.getResult()
                + (context.getError() != null ? " error " + context.getError() : ""));
    }

    @Test
    public void run() throws Exception {
        GdtModule[] module = new GdtModule[1];
        Activity page = page(module);
        // Left unclosed so each call appends its own fields or the closing brace.
        String ids = "{\"appId\":\"app-1\",\"posId\":\"pos-1\"";
        print("startBanner", call(module[0], "startBanner", ids + ",\"x\":0,\"y\":80,\"w\":640,\"h\":100}"));
        // A second startBanner with posId alone and no appId.
        print("startBanner", call(module[0], "startBanner", "{\"posId\":\"pos-1\"}"));
        for (String method : new String[] {"hideBanner", "showBanner", "closeBanner"}) {
            print(method, call(module[0], method, "{}"));
        }
        print("showInterstitial", call(module[0], "showInterstitial", ids + "}"));
        print("closeInterstitial", call(module[0], "closeInterstitial", "{}"));
        UZModuleContext splash = call(module[0], "showSplash", ids + "}");
        finishStarted(page, module[0]);
        print("showSplash", splash);
        UZModuleContext permission = call(module[0], "requestPermission", "{}");
        finishStarted(page, module[0]);
        print("requestPermission", permission);
    }
}
