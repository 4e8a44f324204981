/*
 * Displays a level without editing: setLevel or setLevelDef turns each ball definition into a
 * runtime Ball, and onDraw hands that list and the pixel scale to the DrawManager. setDrawManager
 * must be called before the first draw.
 */
package com.tallerio.consequence.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tallerio.consequence.domain.balls.Ball;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.levels.LevelBuilder;
import com.tallerio.consequence.domain.levels.LevelDef;
import com.tallerio.consequence.lite.R;

import java.util.ArrayList;
import java.util.List;

public class LevelView extends FixedAspectRatioView {
	private LevelDef levelDef;
	private List<Ball> balls = new ArrayList<Ball>();
	private float scale;
	private DrawManager drawManager;

	public LevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(R.drawable.background);
	}

	public void setDrawManager(DrawManager drawManager) {
		this.drawManager = drawManager;
	}

	public void setLevel(int level) {
		setLevelDef(LevelBuilder.getLevel(level));
	}

	public LevelDef getLevelDef() {
		return levelDef;
	}

	/**
	 * Replaces any previous balls with one Ball per definition, in definition order.
	 */
	public void setLevelDef(LevelDef levelDef) {
		this.levelDef = levelDef;
		List<BallDef> ballDefs = levelDef.getBalls();
		balls.clear();
		for (BallDef ballDef : ballDefs) {
			balls.add(new Ball(ballDef));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Pixels per level unit, taken from the view width.
		scale = w / LevelDef.WIDTH;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawManager.drawBalls(canvas, balls, scale);
	}
}
