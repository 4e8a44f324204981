/*
 * Keeps four on/off options in the MENU_PREFS shared preferences and wires them to the options
 * menu. onCreateOptionsMenu attaches listeners that flip a stored value and pass the new value to
 * the matching sound, vibration or symbols manager. onPrepareOptionsMenu sets each item's toggle
 * icon from the stored value. MessageManager reads and writes the same preferences file.
 */
package com.tallerio.consequence.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

import com.tallerio.consequence.lite.R;

public class MenuManager {

	/**
	 * Each option ties a menu item id to the default used when no preference is stored; SYMBOLS
	 * starts off, the others on.
	 */
	public static enum Option {
		SOUNDS(R.id.menu_sounds),
		MUSIC(R.id.menu_music),
		VIBRATION(R.id.menu_vibration),
		SYMBOLS(R.id.menu_symbols, false),
		;
		
		private int menuResId;
		
		private boolean enabled = true;
		
		private Option(int menuResId) {
			this.menuResId = menuResId;
		}

		private Option(int menuResId, boolean enabled) {
			this.menuResId = menuResId;
			this.enabled = enabled;
		}

		public int getMenuResId() {
			return menuResId;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}
	
	private Activity activity;
    private SharedPreferences menuPreferences;

	public MenuManager(Activity activity) {
		this.activity = activity;
		this.menuPreferences = getMenuPreferences();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		activity.getMenuInflater().inflate(R.menu.menu, menu);
		// Every Option needs a matching item in R.menu.menu, since the found item is used
		// directly.
		for (final Option option : Option.values()) {
			MenuItem menuItem = menu.findItem(option.getMenuResId());
			menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Only the stored value and the manager change here; the icon follows the next
					// time onPrepareOptionsMenu runs.
					boolean isSet = toggle(option);
					switch (option) {
					case SOUNDS:
						SoundManager.getInstance().setSoundsOn(isSet);
						break;
					case VIBRATION:
						VibrationManager.getInstance().setOn(isSet);
						break;
					case MUSIC:
						SoundManager.getInstance().setMusicOn(isSet);
						break;
					case SYMBOLS:
						SymbolsManager.getInstance().setSymbolsOn(isSet);
						break;
					default:
						break;
					}
					return true;
				}
			});
		}
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		for (Option option : Option.values()) {
			menu.findItem(option.getMenuResId()).setIcon(getIcon(option));
		}
		return true;
	}

	public boolean isSet(Option option) {
		// The key is the enum constant's name; a missing key falls back to the option's default.
		return menuPreferences.getBoolean(option.toString(), option.isEnabled());
	}

	// Flips the stored value and returns the new one
	private boolean toggle(Option option) {
		boolean newValue = !isSet(option);
		// commit writes synchronously, so the next isSet reads the new value.
		menuPreferences.edit().putBoolean(option.toString(), newValue).commit();
		return newValue;
	}

	private int getIcon(Option option) {
		return isSet(option) ? R.drawable.btn_toggle_on : R.drawable.btn_toggle_off;
	}

	private SharedPreferences getMenuPreferences() {
		return activity.getSharedPreferences("MENU_PREFS", Activity.MODE_PRIVATE);
	}
	
}
