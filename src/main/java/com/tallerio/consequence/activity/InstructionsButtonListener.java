/*
 * Click listener that builds and shows the how-to-play dialog. It inflates the instructions
 * layout, sets up its TabHost with a game tab and a level-editor tab, each showing a scroll view
 * from the same layout, and opens on the first tab. The finished builder goes to
 * DialogUtil.showDialog for the activity, and the OK button cancels the dialog.
 */
package com.tallerio.consequence.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.DialogUtil;

class InstructionsButtonListener implements View.OnClickListener {

	private AbstractActivity activity;

	public InstructionsButtonListener(AbstractActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		View view = LayoutInflater.from(activity).inflate(R.layout.instructions, null);
		TabHost tabHost = (TabHost) view.findViewById(R.id.instructionsTabHost);
		// setup() must run before tabs are added to a TabHost found in an inflated layout.
		tabHost.setup();
		TabHost.TabSpec tabSpec = tabHost.newTabSpec("game")
			.setIndicator("Game", activity.getResources().getDrawable(R.drawable.tab_icon_game))
			.setContent(R.id.gameInstructionsScroll);
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec("editor")
		.setIndicator("Level Editor", activity.getResources().getDrawable(R.drawable.tab_icon_editor))
		.setContent(R.id.editorInstructionsScroll);
		tabHost.addTab(tabSpec);
		// Opens on the game tab, index 0.
		tabHost.setCurrentTab(0);

		builder.setTitle("Consequence - How to Play")
			.setView(view)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, final int id) {
					dialog.cancel();
				}
			});
		
		DialogUtil.showDialog(builder, activity);
	}

}
