package com.uzmap.pkg.uzcore.loading;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milarex.yht.R;
import com.uzmap.pkg.common.util.UiThread;
import com.uzmap.pkg.uzcore.CompleteCallback;

/**
 * The full-window loading overlay: the splash art, and a skip button shown only when skippable.
 * The skip button closes it by force; a tap elsewhere asks to close it.
 */
public class LoadingView extends FrameLayout {

	private final TextView skipButton;

	private LoadingListener listener;

	private boolean verifyFailed;

	private boolean closing;

	private boolean closed;

	public LoadingView(Activity activity) {
		super(activity);
		// Padding and margins below are raw pixels, not dp.
		setBackgroundResource(R.drawable.uz_splash_bg);
		skipButton = new TextView(activity);
		skipButton.setText("跳过");
		skipButton.setTextColor(Color.WHITE);
		skipButton.setBackgroundColor(0x99000000);
		skipButton.setPadding(30, 12, 30, 12);
		skipButton.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		lp.setMargins(0, 60, 30, 0);
		addView(skipButton, lp);
		// The button takes its own clicks, so a tap on it only forces a close and does not also
		// reach the overlay's listener.
		skipButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close(true);
			}
		});
		// With a listener set the overlay is clickable, so taps do not reach the views under it.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close(false);
			}
		});
	}

	private void close(boolean forceClose) {
		// With no listener, taps do nothing.
		if (listener != null) {
			listener.onClose(forceClose);
		}
	}

	/**
	 * The overlay sets no duration of its own, so the controller's default applies.
	 */
	public long getDuration() {
		return 0;
	}

	public void setSkippable(boolean skippable) {
		skipButton.setVisibility(skippable ? VISIBLE : GONE);
	}

	public void setListener(LoadingListener l) {
		listener = l;
	}

	public Object getExtra() {
		return getTag();
	}

	public void setVerified(boolean verified) {
		// Stored inverted, so a view that was never verified can still be dismissed.
		verifyFailed = !verified;
	}

	/**
	 * False only after a failed verify.
	 */
	public boolean canDismiss() {
		return !verifyFailed;
	}

	public boolean isClosing() {
		return closing;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Removes the overlay on the UI thread; the callback runs once it has gone.
	 */
	public void dismiss(final CompleteCallback callback) {
		// Set at once, so isClosing is true while removal is pending. closed follows only when the
		// post runs on the UI thread.
		closing = true;
		UiThread.post(new Runnable() {
			@Override
			public void run() {
				// The view may already be out of its parent, as after a second dismiss. Removal is
				// then skipped, but the callback still runs.
				ViewGroup parent = (ViewGroup) getParent();
				if (parent != null) {
					parent.removeView(LoadingView.this);
				}
				closed = true;
				if (callback != null) {
					callback.onComplete();
				}
			}
		});
	}

	public interface LoadingListener {

		void onClose(boolean forceClose);

	}

}
