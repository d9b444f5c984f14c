package com.uzmap.pkg.uzcore.bars;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar of buttons; the nav bar's left button (id 0x10000) goes back in the Activity.
 */
public abstract class BarView extends LinearLayout implements View.OnClickListener {

	public BarView(Context context) {
		super(context);
	}

	public abstract int getBarHeight();

	protected int dp(int value) {
		// dp to px, rounded. At density 2.75, 10 dp gives 27.5, which rounds to 28.
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onClick(View v) {
		// Only an Activity context goes back. In any other context the tap does nothing.
		if (v.getId() == 0x10000 && getContext() instanceof Activity) {
			((Activity) getContext()).onBackPressed();
		}
	}

}
