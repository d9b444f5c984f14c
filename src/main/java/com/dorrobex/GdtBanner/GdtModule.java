/*
 * Exposes banner, interstitial and splash ads, plus a runtime permission request, to a JavaScript
 * page as a UZModule. Each jsmethod_ reads its options from its UZModuleContext and answers
 * through that context's success or error. The answer is a JSON object with status and, on
 * failure, an err object holding code and msg. Banner and interstitial state lives in mAdView,
 * mLayout and iad; the show, hide and close methods reuse it and onClean releases it. Splash and
 * permission requests launch separate activities and keep their contexts in fields, so that
 * onActivityResult can answer them by request code.
 */
package com.dorrobex.GdtBanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class GdtModule extends UZModule {
    /**
     * The two request codes tell onActivityResult which launched activity is reporting back, so
     * they must stay distinct.
     */
    static final int SPLASH_REQUEST_CODE = 1001;
    static final int PERMISSION_REQUEST_CODE = 1002;
    /**
     * Taken from the web view and cast to Activity when the ad objects are built, so the module
     * only works when that context is an Activity.
     */
    private Context selfContext;
    /**
     * The banner currently alive. It is destroyed and set to null by startBanner, closeBanner and
     * onClean.
     */
    private BannerView mAdView;
    /**
     * Wrapper that is actually inserted into the window. hideBanner and showBanner only toggle its
     * visibility, and a null value means no banner was ever started.
     */
    private FrameLayout mLayout;
    /**
     * Static, so all module instances share one map, and each constructor replaces it with a fresh
     * map holding the same entries.
     */
    private static HashMap<Integer, String> errorPublicDic = new HashMap<Integer, String>();
    /**
     * Current interstitial, or null when none is open. The listener in showInterstitial compares
     * against this field to drop ads that were superseded.
     */
    private InterstitialAD iad;
    /**
     * Kept so onActivityResult can answer the JS caller later. A second showSplash overwrites it,
     * so only the latest caller is answered.
     */
    UZModuleContext moduleSplashContext;
    private UZModuleContext permissionContext;


    public GdtModule(UZWebView webview) {
        super(webview);
        selfContext = webview.getContext();
        errorPublicDic = new HashMap<Integer, String>();
        // Keys are ad SDK error codes and values are the messages sent in err.msg in place of the
        // SDK's own text. Codes missing from the map fall back to another message.
        errorPublicDic.put(403, "HHTP状态码错误：建议检查网络状态");

        errorPublicDic.put(404, "网络超时：建议检查网络状态");
        errorPublicDic.put(405, "加载资源出错：建议网络状态");
        errorPublicDic.put(406, "图片加载出错：建议检查网络状态");
        errorPublicDic.put(500, "广告位错误：建议检查广告位是否正确");
        errorPublicDic.put(501, "无广告返回：建议重新请求广告");
        errorPublicDic.put(600, "广告容器不可见错误：建议检查代码逻辑，保证广告容器可见");
        errorPublicDic.put(601, "网络类型错误。例：开屏广告仅在wifi下展示");
        errorPublicDic.put(602, "Android权限错误：建议检查AndroidManifest是否声明了所需权限");
        errorPublicDic.put(606, "开屏广告高度不足400dp：建议检查layout布局中传给开屏广告的容器高度");
        errorPublicDic.put(607, "原生广告未先调用曝光接口，就调用了点击接口");
        errorPublicDic.put(608, "开屏广告自定义跳过按钮不符合要求，例如尺寸小于3x3dp，或者在屏幕中不可见");
        errorPublicDic.put(700, "视频素材下载错误");
        errorPublicDic.put(701, "视频素材播放错误");
        errorPublicDic.put(109506, "广告请求频次过高");
    }


    @UzJavascriptMethod
    public void jsmethod_requestPermission(final UZModuleContext moduleContext) {
        // Stored before the activity starts, because the answer only arrives later in
        // onActivityResult under PERMISSION_REQUEST_CODE.
        permissionContext = moduleContext;
        // Runtime permissions exist only from API 23. Below that, permissions are granted at
        // install time, so the call succeeds at once with status true.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(selfContext, RequestPermissionActivity.class);
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        } else {
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);

                moduleContext.success(ret, true);
            } catch (Exception e) {
            }
        }
    }


    @UzJavascriptMethod
    public void jsmethod_startBanner(final UZModuleContext moduleContext) {
        // Tears down any earlier banner first, so only one BannerView is alive at a time, and
        // detaches its FrameLayout from the page.
        if (mLayout != null) {
            mLayout.removeAllViews();
            if (mLayout.getParent() != null) {
                ((ViewGroup) mLayout.getParent()).removeView(mLayout);
            }
            if (mAdView != null) {
                mAdView.destroy();
                mAdView = null;
            }
        }
        // Defaults when an option is absent: x and y are 0, and w and h fill the screen. For
        // example, {y: 100, h: 150} gives a full-width strip 150 high that starts 100 from the
        // top.
        int screenWidth = GetDeviceInfo.getScreenWidth(selfContext);
        int screenHeight = GetDeviceInfo.getScreenHeight(selfContext);
        int x = !moduleContext.isNull("x") ? moduleContext.optInt("x", 0) : 0;
        int y = !moduleContext.isNull("y") ? moduleContext.optInt("y", 0) : 0;
        int width = !moduleContext.isNull("w") ? moduleContext.optInt("w", screenWidth) : screenWidth;
        int height = !moduleContext.isNull("h") ? moduleContext.optInt("h", screenHeight) : screenHeight;
        int refresh = moduleContext.optInt("refresh", 0);
        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed", false);
        // The close button is shown unless the caller passes false.
        boolean showCloseBtn = moduleContext.optBoolean("showCloseBtn", true);
        String appId = moduleContext.optString("appId");
        String posId = moduleContext.optString("posId");

        // Validation runs after the old banner was torn down, so a call with bad arguments still
        // removes the previous banner. appId is checked first, so when both ids are empty only the
        // appId error is reported.
        if (TextUtils.isEmpty(appId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "appId不能为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Code -1 marks argument errors raised by this module rather than by the SDK.
            moduleContext.error(ret, err, true);
        } else if (TextUtils.isEmpty(posId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "posId不能为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, true);
        } else {
            // The SDK needs an Activity, which is why selfContext is cast here.
            mAdView = new BannerView((Activity) selfContext, ADSize.BANNER, appId,
                    posId);
            mAdView.setRefresh(refresh);
            mAdView.setShowClose(showCloseBtn);
            // startBanner returns nothing useful after loadAD. The JS caller learns the outcome
            // only from these callbacks, which answer the same moduleContext.
            mAdView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onADReceiv() {
                    Log.i("AD_DEMO", "ONBannerReceive");

                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", true);
                        moduleContext.success(ret, true);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    JSONObject ret = new JSONObject();
                    JSONObject err = new JSONObject();
                    try {
                        ret.put("status", false);
                        err.put("code", adError.getErrorCode());
                        // For code 501 the mapped message is used. For a code with no map entry,
                        // adError.getErrorMsg() is sent instead.
                        err.put("msg", errorPublicDic.get(adError.getErrorCode()) == null ? adError.getErrorMsg() : errorPublicDic.get(adError.getErrorCode()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.error(ret, err, true);
                }

            });
            // The margins place the wrapper at (x, y) with size w by h. The banner inside is
            // MATCH_PARENT, so it takes exactly that box.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.leftMargin = x;
            params.topMargin = y;
            // A fresh wrapper per call lets hide, show and close act on one container, whatever
            // the SDK view does internally.
            mLayout = new FrameLayout(selfContext);
            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mLayout.addView(mAdView, bannerParams);
            // The wrapper is inserted before loadAD, so the banner is already in the window when
            // the ad arrives. fixedOn and fixed are passed through unchanged.
            insertViewToCurWindow(mLayout, params, fixedOn, fixed);
            mAdView.loadAD();
        }
    }

    /**
     * Hides the banner with GONE, so it leaves the layout without being destroyed, and showBanner
     * can bring it back. Fails with code -1 if no banner was ever started.
     */
    public void jsmethod_hideBanner(final UZModuleContext moduleContext) {
        if (mLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "横幅广告未开启");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, true);
        } else {
            mLayout.setVisibility(View.GONE);

            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                moduleContext.success(ret, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Makes a hidden wrapper visible again. This succeeds even after closeBanner, in which case
     * the container is empty.
     */
    public void jsmethod_showBanner(final UZModuleContext moduleContext) {
        if (mLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "横幅广告未开启");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, true);
        } else {
            mLayout.setVisibility(View.VISIBLE);
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                moduleContext.success(ret, true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Destroys the banner but keeps mLayout attached and non-null. Later hide and show calls
     * therefore act on an empty container, and the next startBanner detaches it.
     */
    public void jsmethod_closeBanner(final UZModuleContext moduleContext) {
        if (mLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "横幅广告未开启");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, true);
        } else {
            mLayout.removeAllViews();
            if (mAdView != null) {

                mAdView.destroy();
                mAdView = null;
            }

            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                moduleContext.success(ret, true);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Any earlier interstitial is closed, and iad is cleared first. The earlier ad's pending
     * onADReceive then fails its identity check and never shows.
     */
    public void jsmethod_showInterstitial(final UZModuleContext moduleContext) {
        if (iad != null) {
            iad.closePopupWindow();
            iad = null;
        }

        String appId = moduleContext.optString("appId");
        String posId = moduleContext.optString("posId");
        // true calls showAsPopupWindow(), and false calls show().
        final boolean isPopupWindow = moduleContext.optBoolean("isPopupWindow", true);
        if (TextUtils.isEmpty(appId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "appId不能为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, true);
        } else if (TextUtils.isEmpty(posId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "posId不能为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, true);
        } else {
            // Captured in a final local so the listener can compare this exact ad against the
            // field iad when it loads.
            final InterstitialAD ad = new InterstitialAD((Activity) selfContext, appId, posId);
            iad = ad;
            iad.setADListener(new AbstractInterstitialADListener() {

                @Override
                public void onADReceive() {
                    // An ad that a newer showInterstitial or closeInterstitial has replaced or
                    // cleared before it loaded is not shown.
                    if (ad != iad) {
                        return;
                    }
                    if (isPopupWindow) {
                        // Here iad equals ad, since the identity check above has just passed.
                        iad.showAsPopupWindow();
                    } else {
                        iad.show();
                    }


                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("status", true);
                        moduleContext.success(ret, true);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    JSONObject ret = new JSONObject();
                    JSONObject err = new JSONObject();
                    try {
                        ret.put("status", false);
                        err.put("code", adError.getErrorCode());
                        // Same message lookup as for banner failures: the mapped text if the code
                        // has an entry, otherwise the SDK's message.
                        err.put("msg", errorPublicDic.get(adError.getErrorCode()) == null ? adError.getErrorMsg() : errorPublicDic.get(adError.getErrorCode()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.error(ret, err, true);
                }

            });
            // Loading is asynchronous, and the reply to JS comes from the listener, not from this
            // method.
            iad.loadAD();
        }
    }

    /**
     * Closes through closePopupWindow whichever way the ad was shown. Setting iad to null also
     * makes an ad still loading skip display.
     */
    public void jsmethod_closeInterstitial(final UZModuleContext moduleContext) {
        if (iad == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "插屏广告未开启");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, true);
        } else {
            iad.closePopupWindow();
            iad = null;

            JSONObject ret = new JSONObject();
            try {
                ret.put("status", true);
                moduleContext.success(ret, true);
            } catch (Exception e) {
            }
        }
    }


    public void jsmethod_showSplash(final UZModuleContext moduleContext) {
        // Stored before validation, so even a call rejected for missing ids replaces the previous
        // splash caller.
        moduleSplashContext = moduleContext;

        String appId = moduleContext.optString("appId");
        String posId = moduleContext.optString("posId");

        if (TextUtils.isEmpty(appId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "appId不能为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, true);
        } else if (TextUtils.isEmpty(posId)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            try {
                ret.put("status", false);
                err.put("code", -1);
                err.put("msg", "posId不能为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.error(ret, err, true);
        } else {
            Intent intent = new Intent(selfContext, SplashActivity.class);
            intent.putExtra("appId", appId);
            intent.putExtra("posId", posId);
            // The result comes back in onActivityResult under SPLASH_REQUEST_CODE. appId and
            // posId are handed over as extras.
            startActivityForResult(intent, SPLASH_REQUEST_CODE);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == SPLASH_REQUEST_CODE){
                // Missing extras default to status false and errorCode -1. So a result with no
                // extras is reported as failure code -1 with the unknown-error text, unless the
                // map has an entry for -1.
                boolean status = data.getBooleanExtra("status",false);
                int errorCode = data.getIntExtra("errorCode",-1);
                JSONObject ret = new JSONObject();
                JSONObject err = new JSONObject();
                if (status){
                    try {
                        ret.put("status", true);
                    } catch (Exception e) {
                    }
                    if (moduleSplashContext != null){
                        moduleSplashContext.success(ret, true);
                    }
                } else {
                    try {
                        ret.put("status", false);
                        err.put("code", errorCode);
                        // Unlike the banner and interstitial paths, there is no SDK message here
                        // to fall back on, so codes outside the map get a fixed unknown-error
                        // text.
                        err.put("msg", errorPublicDic.get(errorCode) == null ? "未知错误" : errorPublicDic.get(errorCode));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (moduleSplashContext != null){
                        moduleSplashContext.error(ret, err, true);
                    }
                }
            }else if (requestCode == PERMISSION_REQUEST_CODE){
                // The permission outcome is always sent through success, and the granted state is
                // carried in status, so JS must read status instead of relying on the error path.
                boolean status = data.getBooleanExtra("status",false);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("status", status);
                } catch (Exception e) {
                }
                if (permissionContext != null){
                    permissionContext.success(ret, true);
                }
            }
        }
    }
	/**
	 * Called when the page or module is cleaned up. This releases the banner SDK view and closes
	 * the interstitial.
	 */
	@Override
    protected void onClean() {
		// Destroys the banner and closes the interstitial, and resets both fields so a later call
		// starts fresh. The mLayout wrapper is emptied but stays referenced.
		super.onClean();
        if (mLayout != null) {
            mLayout.removeAllViews();
        }
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        if (iad != null) {
            iad.closePopupWindow();
            iad = null;
        }
    }

}
