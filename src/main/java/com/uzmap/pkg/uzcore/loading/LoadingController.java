/*
 * Shows a full-screen loading overlay over an activity and decides when it may go away. show adds
 * the overlay once and arms an auto-hide timer. The timer, user closes and outside callers all go
 * through hide, which either dismisses the overlay or only makes it skippable. An optional
 * ResultChecker decides whether a non-forced close passes and whether a close tip appears
 * afterwards.
 */
package com.uzmap.pkg.uzcore.loading;

import android.app.Activity;

import com.uzmap.pkg.common.util.UiThread;
import com.uzmap.pkg.uzcore.CompleteCallback;
import com.uzmap.pkg.uzcore.Res;
import com.uzmap.pkg.uzcore.external.SdkInfo;

public class LoadingController {
	
	private Activity activity;

	private LoadingView dialog;
	
	private LoadingTip tip;
	
	private ResultChecker checker;
	
	private Runnable hideRunnable = new Runnable() {

		@Override
		public void run() {
			hide(false, null);
		}

	};
	
	public LoadingController(Activity act) {
		activity = act;
	}

	public void setChecker(ResultChecker check) {
		checker = check;
	}

	public void show(boolean skip) {
		
		if (dialog == null) {
			dialog = new LoadingView( activity);
			activity.addContentView(dialog, SdkInfo.layoutParams(SdkInfo.MATCH_PARENT, SdkInfo.MATCH_PARENT));
			long time = dialog.getDuration();
			// A duration of zero or less falls back to 3000 ms.
			if (time <= 0) time = 3000;
			if (skip) dialog.setSkippable(true);// 直接默认跳过
			UiThread.postDelayed(hideRunnable, time);
						
			dialog.setListener(new LoadingView.LoadingListener() {
	
				@Override
				public void onClose(boolean forceClose) {
					if (dialog != null && !dialog.isClosed()) {
						if (forceClose) {
							hide(true, null);
						} else {
							Object extra = dialog.getExtra();
							boolean pass = false;
							// Without a checker, a non-forced close always fails verification and
							// the overlay stays.
							if (checker != null) pass = checker.verify(extra);
							dialog.setVerified(pass);
							if (pass) {
								hide(false, null);
							}
						}
					}
				}
				
			});
		}
		
	}
	
	public void hide(boolean force, CompleteCallback callback) {
		if (dialog != null) {
			if (force) {
				if (!dialog.isClosing()) hideLoading(callback);
			} else if (dialog.canDismiss()) {
				hideLoading(callback);
			} else {
				dialog.setSkippable(true);
			}
			
		}
	}
	
	private void hideLoading(CompleteCallback callback) {
		if (dialog != null) {
			dialog.dismiss(callback);
			// The auto-hide timer stops once the overlay closes, so it cannot cut a later one short.
			UiThread.remove(hideRunnable);
			// Clearing the field lets a later show create a fresh overlay.
			dialog = null;
			if (checker != null && checker.canClose()) {
				showTip(Res.CLOSE_TIP);
			}
		}
	}
	
	public static abstract class ResultChecker {
		
		public abstract boolean verify(Object extra);
		
		public abstract boolean canClose();
	}
	
	public final void dismissTip() {
		UiThread.post(new Runnable() {

			@Override
			public void run() {
				if (tip != null) {
					tip.hide();
				}
			}
			
		});
	}
	
	private final void showTip(String text) {
		if (tip == null) tip = new LoadingTip(activity);
		tip.setText(text);
		UiThread.post(new Runnable() {

			@Override
			public void run() {
				tip.show();
			}
			
		});
	}

	public void cancelAutoHide() {
		UiThread.remove(hideRunnable);
	}

}
