/*
 * Click listener that finishes the activity and, like the back key, first sets the focus-loss flag
 * when the activity asks for it.
 */
package com.tallerio.consequence.activity;

import android.view.View;

public class ActivityFinisher implements View.OnClickListener {

	private AbstractActivity activity;
	
	public ActivityFinisher(AbstractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.onBackPressedIgnoreFocusLost()) {
			activity.ignoreNextFocusLost();
		}
		activity.finish();
	}

}
