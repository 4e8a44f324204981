/*
 * Base activity that ties background music to window focus and, on creation, loads the stored menu
 * options into the shared sound, vibration and symbols singletons. Music plays whenever the window
 * gains focus and stops when it loses focus, unless the one-shot ignoreNextFocusLost flag was set
 * just before. Opening a dialog through showDialogForButton, preparing the options menu and, by
 * default, pressing back all set that flag, so those focus changes leave the music playing.
 * Subclasses override onBackPressedIgnoreFocusLost to decide whether back should set it.
 */
package com.tallerio.consequence.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.tallerio.consequence.view.MenuManager;
import com.tallerio.consequence.view.MessageManager;
import com.tallerio.consequence.view.SoundManager;
import com.tallerio.consequence.view.SymbolsManager;
import com.tallerio.consequence.view.VibrationManager;

public class AbstractActivity extends Activity {

	protected MessageManager messageManager;
	/**
	 * One-shot flag read by the next focus loss in onWindowFocusChanged; set before any action
	 * that takes window focus while the music should keep playing.
	 */
	private boolean ignoreNextFocusLost;
	private MenuManager menuManager;

	public MessageManager getMessageManager() {
		return messageManager;
	}

	protected Button button(int buttonId) {
		return (Button) findViewById(buttonId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initManagers();
	}

	private void initManagers() {
		// Routes the hardware volume keys to the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		messageManager = new MessageManager(this);
		menuManager = new MenuManager(this);
        // Each activity creation sets up the singletons from the current menu options, so every
        // screen starts with the saved settings.
        SoundManager.initInstance(getApplicationContext(),
        		menuManager.isSet(MenuManager.Option.MUSIC), menuManager.isSet(MenuManager.Option.SOUNDS));
        VibrationManager.initInstance(
        		(NotificationManager) getSystemService(NOTIFICATION_SERVICE), 
        		menuManager.isSet(MenuManager.Option.VIBRATION));
        SymbolsManager.getInstance().setSymbolsOn(menuManager.isSet(MenuManager.Option.SYMBOLS));
	}

	public void ignoreNextFocusLost() {
		this.ignoreNextFocusLost = true;
	}

	protected void showDialogForButton(final int dialogId, final int buttonId) {
		button(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing before showing makes onCreateDialog build the dialog afresh each time
				// instead of reusing the cached instance.
				AbstractActivity.this.removeDialog(dialogId);
				// Set before showDialog because the dialog takes window focus.
				AbstractActivity.this.ignoreNextFocusLost();
				AbstractActivity.this.showDialog(dialogId);
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return menuManager.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu appears as a focus lost event, so we should ignore it:
		ignoreNextFocusLost();
		return menuManager.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			SoundManager.getInstance().playMusic();
		} else {
			if (ignoreNextFocusLost) {
				// Cleared after one use, so a later real focus loss still stops the music.
				ignoreNextFocusLost = false;
			} else {
				SoundManager.getInstance().stopMusic();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackKeyPressed();
		}
		// Still passed to the superclass so the default back handling runs.
		return super.onKeyDown(keyCode, event);
	}

	public void onBackKeyPressed() {
		if (onBackPressedIgnoreFocusLost()) {
			ignoreNextFocusLost();
		}
	}

	/**
	 * Default true: leaving by back keeps the music going for the screen that regains focus.
	 * HomePageActivity returns false so that leaving it stops the music.
	 */
	protected boolean onBackPressedIgnoreFocusLost() {
		return true;
	}

}
