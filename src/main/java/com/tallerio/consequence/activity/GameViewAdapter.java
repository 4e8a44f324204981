/*
 * Supplies the level-picker gallery with one tile per built-in level, LEVEL_COUNT in all. Each
 * tile shows the 1-based level number, the level drawn by a LevelView that uses one DrawManager
 * shared across all tiles, and a lock overlay on levels not yet unlocked. getItem and getItemId
 * return fixed placeholders, so listeners work from the position alone.
 */
package com.tallerio.consequence.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallerio.consequence.domain.levels.LevelBuilder;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.DrawManager;
import com.tallerio.consequence.view.LevelView;
import com.tallerio.consequence.view.PaintManager;

public class GameViewAdapter extends BaseAdapter {

	private DrawManager drawManager;

	private HomePageActivity hpa;
	/**
	 * Positions below this value are unlocked; with 3, indexes 0 to 2 (levels 1 to 3) are
	 * playable.
	 */
	private int lastUnlockedLevel;

	public GameViewAdapter(HomePageActivity hpa, Resources resources, int lastUnlockedLevel) {
		this.hpa = hpa;
		this.lastUnlockedLevel = lastUnlockedLevel;
		this.drawManager = new DrawManager(hpa, new PaintManager(resources));
	}
	
	@Override
	public int getCount() {
		return LevelBuilder.LEVEL_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int levelIndex, View convertView, ViewGroup parent) {
		LinearLayout layout;
		LevelView levelView;
        // Only a LinearLayout is reused; the draw manager is set on inflation, so reused tiles
        // keep the one they already have.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
	        LayoutInflater inflater = (LayoutInflater) hpa
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflater.inflate(R.layout.level_picker_view, null);
			levelView = (LevelView) layout.findViewById(R.id.level_view);
			levelView.setDrawManager(drawManager);
        } else {
        	// We can reuse this view:
        	layout = (LinearLayout) convertView;
			levelView = (LevelView) layout.findViewById(R.id.level_view);
        }
		TextView nameLabel = (TextView) layout.findViewById(R.id.level_number_label);
		nameLabel.setText(String.valueOf(levelIndex + 1));
		View lockedView = layout.findViewById(R.id.locked_level_overlay);
		// With lastUnlockedLevel 3, index 2 hides the overlay and index 3 shows it.
		lockedView.setVisibility(levelIndex < lastUnlockedLevel
				? View.INVISIBLE : View.VISIBLE);

		// LevelView takes 1-based level numbers.
		levelView.setLevel(levelIndex + 1);

		return layout;
	}

}
