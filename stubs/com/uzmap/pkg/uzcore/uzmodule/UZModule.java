// Stand-in for the engine's module base: the engine that calls modules from page script is not
// rebuilt here. Its host hands activity results to onActivityResult and calls onClean.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

	private final UZWebView webView;

	public UZModule(UZWebView webView) {
		this.webView = webView;
	}

	/**
	 * Started from the page's Activity; its result comes back to onActivityResult.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		((Activity) webView.getContext()).startActivityForResult(intent, requestCode);
	}

	/**
	 * fixedOn and fixed name the frame and scroll behaviour of the real engine; here the view is
	 * added to the page itself.
	 */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params,
			String fixedOn, boolean fixed) {
		webView.addView(view, params);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onClean() {
	}

}
