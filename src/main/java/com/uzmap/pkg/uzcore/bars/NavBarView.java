/*
 * Draws a navigation bar from a NavBarConfig: a vertical bar holding one horizontal row of left
 * button, title and right button, in that order. setConfig stores the config, sets the background
 * and builds the whole row; getBarHeight and every child read that stored config. The row's height
 * comes from getBarHeight, and setTopMargin later shifts the row down inside the bar.
 */
package com.uzmap.pkg.uzcore.bars;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uzmap.pkg.common.layout.LayoutUtil;
import com.uzmap.pkg.common.graphics.DrawableUtil;
import com.uzmap.pkg.uzcore.Res;

import java.util.List;

public class NavBarView extends BarView {
	
	static int DEFAULT_BACKGROUND = 0xFFFCFCFC;
	static int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

	private TextView titleView;
	
	private TextView leftButton;
	
	private TextView rightButton;
	
	private LinearLayout container;
	
	private BarModule.NavBarConfig config;

	public NavBarView(Context context) {
		super(context);
	}
	
	@Override
	public int getBarHeight() {
		// Zero or negative heights fall back to 45, so a config height of 0 gives dp(45).
		return dp(config.height > 0 ? config.height : 45);
	}

	public void setConfig(BarModule.NavBarConfig config) {
		this.config = config;
		setBackground(config.getBackgroundDrawable());
		setOrientation(VERTICAL);
		
		// The row spans the full width and is exactly the bar height. The margin set by
		// setTopMargin is applied to this row only.
		container = new LinearLayout(getContext());
		container.setOrientation(HORIZONTAL);
		LayoutParams layoutParams = LayoutUtil.linearParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				getBarHeight());
		container.setLayoutParams(layoutParams);
		addView(container);
		
		leftButton = new TextView(getContext());
		leftButton.setId(0x10000);
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		leftButton.setTextColor(config.color);
		// The back text is only a default; showButton replaces the text and colour when left
		// buttons are configured.
		leftButton.setText(Res.BACK_TEXT);
		showButton(leftButton, config.leftButtons);
		// INVISIBLE keeps the 80dp, so the title stays centred.
		if (config.hideBackButton) leftButton.setVisibility(INVISIBLE);
		leftButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		leftButton.setPadding(dp(8), 0, 0, 0);
		layoutParams = LayoutUtil.linearParams(dp(80),
				ViewGroup.LayoutParams.MATCH_PARENT);
		leftButton.setLayoutParams(layoutParams);
		container.addView(leftButton);
		leftButton.setOnClickListener(this);
		
		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(config.color);
		titleView.setText(config.getTitle());
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// With weight 1, the title takes whatever width the two 80dp buttons leave, and long
		// titles are cut with an ellipsis at the end.
		layoutParams = LayoutUtil.wrapLinearParams();
		layoutParams.weight = 1;
		titleView.setLayoutParams(layoutParams);
		container.addView(titleView);
		
		rightButton = new TextView(getContext());
		rightButton.setId(0x10001);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		rightButton.setTextColor(config.color);
		rightButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightButton.setPadding(0, 0, dp(8), 0);
		layoutParams = LayoutUtil.linearParams(dp(80),
				ViewGroup.LayoutParams.MATCH_PARENT);
		rightButton.setLayoutParams(layoutParams);
		container.addView(rightButton);
		rightButton.setOnClickListener(this);
		// The right button has no default text, so it stays empty unless right buttons are
		// configured.
		showButton(rightButton, config.rightButtons);
			
	}

	/**
	 * Shows the first configured button's text, colour and icon; the view has one button a side.
	 */
	private void showButton(TextView button, List<BarModule.BarButton> buttons) {
		if (buttons == null) return;
		BarModule.BarButton first = buttons.get(0);
		button.setText(first.text);
		button.setTextColor(first.color);
		if (!TextUtils.isEmpty(first.iconPath)) {
			button.setCompoundDrawablesWithIntrinsicBounds(DrawableUtil.fromFile(first.iconPath), null, null, null);
		}
	}

	/**
	 * true places the row 25dp lower and false resets the margin to 0; the row keeps its height
	 * from getBarHeight.
	 */
	public void setTopMargin(boolean hasTopMargin) {
		if (hasTopMargin) {
			((MarginLayoutParams)container.getLayoutParams()).topMargin = dp(25);
		} else {
			((MarginLayoutParams)container.getLayoutParams()).topMargin = 0;
		}
		// Only the params object was changed, so requestLayout is what makes the new margin take
		// effect.
		requestLayout();
	}

}
