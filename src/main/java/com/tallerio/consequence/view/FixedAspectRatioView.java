package com.tallerio.consequence.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tallerio.consequence.domain.levels.LevelDef;

/**
 * Base of the views that show a level: it takes the largest size of the level's aspect ratio,
 * LevelDef.ASPECT_RATIO, that fits the space it is given.
 */
public class FixedAspectRatioView extends View {

	public FixedAspectRatioView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				|| width / LevelDef.ASPECT_RATIO <= height) {
			height = Math.round(width / LevelDef.ASPECT_RATIO);
		} else {
			width = Math.round(height * LevelDef.ASPECT_RATIO);
		}
		setMeasuredDimension(width, height);
	}
}
