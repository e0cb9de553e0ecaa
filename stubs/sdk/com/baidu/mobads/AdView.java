/*
 * Stand-in for the Baidu ad SDK's banner view, which can't be had here: it shows no ad, so it
 * takes no room.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
		setVisibility(GONE);
	}
}
