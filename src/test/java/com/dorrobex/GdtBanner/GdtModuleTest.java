/*
 * Tests the ad module inside a Robolectric activity that GdtExample.page builds, with a web view
 * as the first child of the content frame. Each test sends a JSON argument string through
 * GdtExample.call and reads the answer from the returned module context: getResult holds the
 * status, getError holds the code and message. SDK listeners are read out of private fields by
 * reflection and called directly to stand for SDK callbacks. Splash and permission flows are
 * finished by passing activity results back through onActivityResult.
 */
package com.dorrobex.GdtBanner;

import static com.dorrobex.GdtBanner.GdtExample.call;
import static com.dorrobex.GdtBanner.GdtExample.finishStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GdtModuleTest {

    /**
     * The JSON here is left open on purpose. Callers append "}" for a bare call, or extra fields
     * followed by "}", so one prefix serves every argument shape.
     */
    private static final String IDS = "{\"appId\":\"a\",\"posId\":\"p\"";

    private GdtModule module;
    private Activity activity;
    private UZWebView page;

    @Before
    public void setUp() {
        // page returns the activity, so the module it creates comes back through slot 0 of this
        // one-element array.
        GdtModule[] holder = new GdtModule[1];
        activity = GdtExample.page(holder);
        module = holder[0];
        // Banner containers are added to this web view, so its child count is the number of placed
        // banners.
        page = (UZWebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * getDeclaredField only sees fields declared on owner's exact class. A field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Validation failures answer status false with code -1. Failures coming from the SDK carry
     * other codes and are checked separately.
     */
    private static void assertError(UZModuleContext context, String msg) throws Exception {
        assertFalse(context.getResult().getBoolean("status"));
        assertEquals(-1, context.getError().getInt("code"));
        assertEquals(msg, context.getError().getString("msg"));
    }

    /**
     * Each placed banner is a FrameLayout whose first child is the BannerView.
     */
    private FrameLayout banner(int index) {
        return (FrameLayout) page.getChildAt(index);
    }

    @Test
    public void startBannerPlacesBannerAndReplacesTheLast() throws Exception {
        // x, y, w and h become the container's left margin, top margin, width and height: 10, 20,
        // 300 and 50 here.
        UZModuleContext first = call(module, "startBanner", IDS + ",\"x\":10,\"y\":20,\"w\":300,\"h\":50}");
        assertTrue(first.getResult().getBoolean("status"));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner(0).getLayoutParams();
        assertEquals(10, lp.leftMargin);
        assertEquals(20, lp.topMargin);
        assertEquals(300, lp.width);
        assertEquals(50, lp.height);
        BannerView firstAd = (BannerView) banner(0).getChildAt(0);

        // A second start replaces the first banner instead of stacking a new one: the child count
        // stays 1 and the old ad's listener is cleared. With no geometry given, the size falls
        // back to the full screen width and height.
        call(module, "startBanner", IDS + "}");
        assertEquals(1, page.getChildCount());
        assertNull(field(firstAd, "listener"));
        lp = (RelativeLayout.LayoutParams) banner(0).getLayoutParams();
        assertEquals(GetDeviceInfo.getScreenWidth(activity), lp.width);
        assertEquals(GetDeviceInfo.getScreenHeight(activity), lp.height);
        // Before any ad arrives, the new ad view shows the placeholder color.
        assertEquals(BannerView.PLACEHOLDER_COLOR,
                ((android.graphics.drawable.ColorDrawable) banner(0).getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void startsWithoutIdsAnswerErrorsAndPlaceNothing() throws Exception {
        // Every entry point checks appId before posId. A failed check adds no view and starts no
        // activity.
        assertError(call(module, "startBanner", "{\"posId\":\"p\"}"), "appId不能为空");
        assertError(call(module, "startBanner", "{\"appId\":\"a\"}"), "posId不能为空");
        assertError(call(module, "showInterstitial", "{\"posId\":\"p\"}"), "appId不能为空");
        assertError(call(module, "showSplash", "{\"appId\":\"a\"}"), "posId不能为空");
        assertEquals(0, page.getChildCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void hideShowAndCloseBanner() throws Exception {
        // Before any banner is started, all three banner controls answer the same error.
        for (String method : new String[] {"hideBanner", "showBanner", "closeBanner"}) {
            assertError(call(module, method, "{}"), "横幅广告未开启");
        }
        call(module, "startBanner", IDS + "}");
        BannerView ad = (BannerView) banner(0).getChildAt(0);
        // hide and show switch the container between GONE and VISIBLE. close empties the container
        // but leaves it attached, so banner(0) still resolves afterwards.
        assertTrue(call(module, "hideBanner", "{}").getResult().getBoolean("status"));
        assertEquals(View.GONE, banner(0).getVisibility());
        call(module, "showBanner", "{}");
        assertEquals(View.VISIBLE, banner(0).getVisibility());
        assertTrue(call(module, "closeBanner", "{}").getResult().getBoolean("status"));
        assertEquals(0, banner(0).getChildCount());
        assertNull(field(ad, "listener"));
    }

    @Test
    public void onCleanReleasesBanner() throws Exception {
        call(module, "startBanner", IDS + "}");
        BannerView ad = (BannerView) banner(0).getChildAt(0);
        module.onClean();
        assertEquals(0, banner(0).getChildCount());
        assertNull(field(ad, "listener"));
    }

    @Test
    public void showAndCloseInterstitial() throws Exception {
        // Closing before any interstitial has been shown is an error, not a no-op.
        assertError(call(module, "closeInterstitial", "{}"), "插屏广告未开启");
        assertTrue(call(module, "showInterstitial", IDS + "}").getResult().getBoolean("status"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The listener is read from the module's iad field before the close, because the test
        // calls it after the close.
        AbstractInterstitialADListener listener =
                (AbstractInterstitialADListener) field(field(module, "iad"), "listener");
        assertTrue(call(module, "closeInterstitial", "{}").getResult().getBoolean("status"));
        assertFalse(dialog.isShowing());
        // an ad closed before it loaded is not shown
        listener.onADReceive();
        // The latest dialog is still the closed one, which shows that the late callback opened no
        // new dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noAdAnswersMappedOrSdkMessage() throws Exception {
        UZModuleContext bannerCall = call(module, "startBanner", IDS + "}");
        AbstractBannerADListener bannerListener =
                (AbstractBannerADListener) field(banner(0).getChildAt(0), "listener");
        // Code 501 is mapped to the module's own message in place of the SDK text, and the code is
        // passed through unchanged.
        bannerListener.onNoAD(new AdError(501, "sdk"));
        assertEquals(501, bannerCall.getError().getInt("code"));
        assertEquals("无广告返回：建议重新请求广告", bannerCall.getError().getString("msg"));

        UZModuleContext adCall = call(module, "showInterstitial", IDS + "}");
        AbstractInterstitialADListener listener =
                (AbstractInterstitialADListener) field(field(module, "iad"), "listener");
        // Code 12 has no mapping, so the SDK's own message is answered instead.
        listener.onNoAD(new AdError(12, "sdk says no"));
        assertFalse(adCall.getResult().getBoolean("status"));
        assertEquals("sdk says no", adCall.getError().getString("msg"));
    }

    @Test
    public void showSplashAnswersThroughActivityResult() throws Exception {
        UZModuleContext splash = call(module, "showSplash", IDS + "}");
        // The splash screen is started for a result, with the parsed appId and posId as intent
        // extras.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("a", started.getStringExtra("appId"));
        assertEquals("p", started.getStringExtra("posId"));
        // finishStarted completes the started activity and returns its result to the module, which
        // then answers the pending context.
        Activity splashActivity = finishStarted(activity, module);
        assertTrue(splashActivity.isFinishing());
        assertTrue(splash.getResult().getBoolean("status"));
    }

    @Test
    public void splashFailureMapsCodeAndOtherResultsAnswerNothing() throws Exception {
        UZModuleContext splash = call(module, "showSplash", IDS + "}");
        // A cancelled result answers nothing: getResult stays null and the same context stays open
        // for the next result.
        module.onActivityResult(GdtModule.SPLASH_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertNull(splash.getResult());

        // A result with status false and errorCode 600 is answered with the message mapped to that
        // code.
        module.onActivityResult(GdtModule.SPLASH_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("status", false).putExtra("errorCode", 600));
        assertEquals(600, splash.getError().getInt("code"));
        assertEquals("广告容器不可见错误：建议检查代码逻辑，保证广告容器可见", splash.getError().getString("msg"));

        // With no errorCode extra, the code falls back to -1 with the generic unknown-error
        // message.
        module.onActivityResult(GdtModule.SPLASH_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("status", false));
        assertEquals(-1, splash.getError().getInt("code"));
        assertEquals("未知错误", splash.getError().getString("msg"));
    }

    @Test
    public void splashActivityReportsNoAd() {
        SplashActivity splash = org.robolectric.Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("appId", "a").putExtra("posId", "p")).setup().get();
        // SplashActivity reports a no-ad callback as a result intent holding status false and the
        // SDK code, which is the same shape onActivityResult reads above.
        splash.onNoAD(new AdError(501, "none"));
        Intent data = shadowOf(splash).getResultIntent();
        assertFalse(data.getBooleanExtra("status", true));
        assertEquals(501, data.getIntExtra("errorCode", 0));
    }

    @Test
    public void requestPermissionAnswersGrantedOrNot() throws Exception {
        // The first request is completed with no permission denied and answers status true.
        UZModuleContext granted = call(module, "requestPermission", "{}");
        finishStarted(activity, module);
        assertTrue(granted.getResult().getBoolean("status"));

        UZModuleContext denied = call(module, "requestPermission", "{}");
        // The permissions are denied on the application shadow. The request activity is then built
        // from the started intent, and its result is routed back to the module by hand.
        shadowOf(activity.getApplication()).denyPermissions(RequestPermissionActivity.PERMISSIONS);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        RequestPermissionActivity request = org.robolectric.Robolectric
                .buildActivity(RequestPermissionActivity.class, intent).setup().get();
        // The grant results 0, -1, 0 mark the second permission as denied (-1 is
        // PERMISSION_DENIED), and that single denial makes the answer status false.
        request.onRequestPermissionsResult(1, RequestPermissionActivity.PERMISSIONS, new int[] {0, -1, 0});
        module.onActivityResult(GdtModule.PERMISSION_REQUEST_CODE, shadowOf(request).getResultCode(),
                shadowOf(request).getResultIntent());
        assertFalse(denied.getResult().getBoolean("status"));
    }
}
