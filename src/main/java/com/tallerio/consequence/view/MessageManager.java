/*
 * Stores per-result flags, in the same MENU_PREFS file as MenuManager, telling whether a
 * game-result message should still be shown; keys are KEY_PREFIX plus the result.
 */
package com.tallerio.consequence.view;

import android.app.Activity;
import android.content.SharedPreferences;

import com.tallerio.consequence.domain.GameResult;

public class MessageManager {
    public static final String KEY_PREFIX = "message_";
    private SharedPreferences menuPreferences;

	public MessageManager(Activity activity) {
        this.menuPreferences = activity.getSharedPreferences("MENU_PREFS", Activity.MODE_PRIVATE);
	}

	public boolean showMessage(GameResult gameResult) {
		return showMessage(getPrefsKey(gameResult));
	}
	
	public boolean showMessage(String key) {
		// An unset key means show, so each message appears until it is turned off.
		return menuPreferences.getBoolean(key, true);
	}

	public void setShowMessage(GameResult gameResult, boolean enabled) {
		setShowMessage(getPrefsKey(gameResult), enabled);
	}

	public void setShowMessage(String key, boolean enabled) {
		menuPreferences.edit().putBoolean(key, enabled).commit();
	}

	// A timeout shares its message setting with FAILED_RED_IN
	private String getPrefsKey(GameResult gameResult) {
		return KEY_PREFIX + (gameResult.equals(GameResult.FAILED_TIMEOUT) ? GameResult.FAILED_RED_IN : gameResult);
	}

}
