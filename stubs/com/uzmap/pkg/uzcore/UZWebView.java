// Stand-in for the engine's page: it runs no page script here, it only holds the views that
// modules insert into it.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

public class UZWebView extends RelativeLayout {

	public UZWebView(Context context) {
		super(context);
	}

}
