/*
 * Implements a drag-and-drop editor for a level's balls: a top panel holds one template of each
 * ball kind, and the board area shows the balls of levelDef. Touches go from onTouchEvent either
 * straight into drag handling, while a ball is selected, or into a GestureDetector whose onDown
 * picks a board ball or clones a panel template into the level. Dragging moves the ball's initial
 * location in level units, and releasing it over the trash can deletes it. A long press on a
 * source or delayed board ball opens a dialog that edits its velocity factor or time delay.
 * setPaintManager must be called, and the view sized, before it draws, since drawing uses the
 * paint manager, the scale and both bitmap managers.
 */
package com.tallerio.consequence.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tallerio.consequence.activity.AbstractActivity;
import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.BlackHole;
import com.tallerio.consequence.domain.balls.FixedBall;
import com.tallerio.consequence.domain.balls.InsideBall;
import com.tallerio.consequence.domain.balls.NeutralBall;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TargetBall;
import com.tallerio.consequence.domain.balls.TimedBlackBall;
import com.tallerio.consequence.domain.balls.TimedHoleBall;
import com.tallerio.consequence.domain.balls.TimedWhiteBall;
import com.tallerio.consequence.domain.balls.WhiteHole;
import com.tallerio.consequence.domain.balls.time.Delayed;
import com.tallerio.consequence.domain.levels.LevelDef;
import com.tallerio.consequence.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LevelEditorView extends FixedAspectRatioView {

	private LevelDef levelDef = new LevelDef();
	private GestureDetector gestureDetector;
	/**
	 * Ball being dragged; drawBalls skips it and onDraw draws it last, so it paints over
	 * everything else.
	 */
	private BallDef selectedBallDef = null;
	private List<BallDef> editorPaneBallDefs;
	private PaintManager paintManager;
	private float scale;
	/**
	 * Offset from the selected ball's centre to the touch point, in level units, so a dragged ball
	 * keeps the spot where it was grabbed.
	 */
	private Coord delta;
	private BitmapManager boardBitmapManager;
	private BitmapManager panelBitmapManager;
	private int width;
	private int height;
	private Coord trashCanLocation;
	/**
	 * True only while the last move left the selected ball within reach of the trash can; reset at
	 * the start of every touch event.
	 */
	private boolean onTrashCan;
	/**
	 * False only for a board ball that has been picked up but not yet dragged past the small-move
	 * threshold; panel clones start as true, so they never open the properties dialog.
	 */
	private boolean selectedBallMoved;
	private AbstractActivity activity;

	public AbstractActivity getActivity() {
		return activity;
	}

	public void setActivity(AbstractActivity activity) {
		this.activity = activity;
	}

	public LevelEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Building the panel model here also sets trashCanLocation, so the trash can position
		// exists before any draw or touch.
		this.editorPaneBallDefs = getEditorPanelModel();
	}

	public LevelDef getLevelDef() {
		return levelDef;
	}

	public void setPaintManager(PaintManager paintManager) {
		this.paintManager = paintManager;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.width = w;
		this.height = h;
		// Pixels per level unit: level coordinates and radii are multiplied by it for drawing, and
		// touch coordinates are divided by it.
		scale = w / LevelDef.WIDTH;

		boardBitmapManager = new BitmapManager(getContext(), scale);
		// Panel bitmaps are drawn at 70% of the board size.
		panelBitmapManager = new BitmapManager(getContext(), scale * .7f, true);
	}

	private static Paint createFillPaint(int color) {
		Paint result = new Paint();
		result.setStyle(Paint.Style.FILL);
		result.setColor(color);
		result.setAlpha(190);
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Board first, then panel, then the selected ball and trash can, so the dragged ball stays
		// on top.
		drawBoard(canvas);
		drawPanel(canvas);
		if (selectedBallDef != null) {
			float radius = selectedBallDef.getRadius() * scale;
			drawBall(boardBitmapManager, canvas, selectedBallDef, selectedBallDef.getInitialLocation().scale(scale),
					radius, false);
			drawTrashCan(canvas);
		}
	}

	private void drawPanel(Canvas canvas) {
		// The panel strip covers the top sixth of the view.
		int panelHeight = height / 6;
		canvas.drawRect(0f, 0f, width, panelHeight, paintManager.levelEditorPanelPaint);
		// Holes are drawn in a first pass and solid balls in a second, so solids always paint over
		// holes; drawBoard uses the same two passes.
		drawBalls(panelBitmapManager, editorPaneBallDefs, canvas, true, false);
		drawBalls(panelBitmapManager, editorPaneBallDefs, canvas, false, false);
	}

	private void drawTrashCan(Canvas canvas) {
		Coord currentTrashCanLocation = trashCanLocation.scale(scale);
		Bitmap trashCan;
		if (onTrashCan) {
			trashCan = panelBitmapManager.redTrashCanBitmap;
		} else {
			trashCan = panelBitmapManager.trashCanBitmap;
		}
		// Centres the bitmap on the trash can point, using half its height for both offsets.
		float offset = trashCan.getHeight() / 2;
		canvas.drawBitmap(trashCan, currentTrashCanLocation.x - offset, currentTrashCanLocation.y - offset,
				paintManager.discardPaint);
	}

	private void drawBoard(Canvas canvas) {
		drawBalls(boardBitmapManager, levelDef.getBalls(), canvas, true, true);
		drawBalls(boardBitmapManager, levelDef.getBalls(), canvas, false, true);
	}

	private void drawBalls(BitmapManager manager, List<BallDef> balls, Canvas canvas, boolean holes,
			boolean drawTimerDelayArc) {
		for (BallDef ballDef : balls) {
			Coord location = ballDef.getInitialLocation().scale(scale);
			float radius = ballDef.getRadius() * scale;
			if (ballDef.isHole() == holes && ballDef != selectedBallDef) {
				drawBall(manager, canvas, ballDef, location, radius, drawTimerDelayArc);
			}
		}
	}

	/**
	 * Solid balls are layered as coloured body, optional timer arc, then a translucent sphere
	 * bitmap; a hole is a single bitmap. Both are placed with their top-left corner at location
	 * minus radius.
	 */
	private void drawBall(BitmapManager manager, Canvas canvas, BallDef ballDef, Coord location, float radius,
			boolean drawTimeDelayArc) {
		Paint ballPaint = paintManager.getPaintForBall(ballDef);
		if (ballDef.isHole()) {
			canvas.drawBitmap(manager.holeBitmap, location.x - radius, location.y - radius, ballPaint);
		} else {
			canvas.drawBitmap(manager.solidBallBitmap, location.x - radius, location.y - radius, ballPaint);

			if (drawTimeDelayArc) {
				if (ballDef instanceof Delayed) {
					if (((Delayed) ballDef).getTimeDelay() > 0) {
						float circlePer = .75f;
						// The timer ring is drawn at 75% of the ball's radius.
						float circleRadius = radius * circlePer;
						RectF boundary = new RectF(location.x - circleRadius, location.y
								- circleRadius, location.x + circleRadius, location.y + circleRadius);
						// The arc's share of a full circle equals the delay's share of
						// TimedHoleBall.MAX_TIME_DELAY: a delay of half the maximum sweeps 180
						// degrees, starting at -90, the top of the circle.
						float sweepAngle = 360f * ((Delayed) ballDef).getTimeDelay() / TimedHoleBall.MAX_TIME_DELAY;
						Paint paint = paintManager.getTimeDelayPaint(scale);
						canvas.drawArc(boundary, -90, sweepAngle, false, paint);
					}
				}
			}

			canvas.drawBitmap(manager.ballBitmap, location.x - radius, location.y - radius,
					paintManager.transparentSpherePaint);
		}
	}

	/**
	 * Lays out nine templates in a row at y 10, spaced WIDTH / 11 apart: slots 1 to 9 hold balls
	 * and slot 10 holds the trash can, leaving one slot of margin at each end.
	 */
	private List<BallDef> getEditorPanelModel() {
		List<BallDef> result = new ArrayList<BallDef>();
		float nBalls = 9;
		float sep = LevelDef.WIDTH / (nBalls + 2);
		int index = 1;
		result.add(new SourceBall(new Coord(sep * index++, 10), 1));
		result.add(new NeutralBall(new Coord(sep * index++, 10)));
		result.add(new TargetBall(new Coord(sep * index++, 10)));
		result.add(new InsideBall(new Coord(sep * index++, 10)));
		result.add(new FixedBall(new Coord(sep * index++, 10)));
		result.add(new TimedBlackBall(new Coord(sep * index++, 10)));
		result.add(new TimedWhiteBall(new Coord(sep * index++, 10)));
		result.add(new BlackHole(new Coord(sep * index++, 10), LevelDef.BALL_RADIUS));
		result.add(new WhiteHole(new Coord(sep * index++, 10), LevelDef.BALL_RADIUS));

		trashCanLocation = new Coord(sep * index++, 8);

		return result;
	}

	/**
	 * Returns the first ball in list order whose circle contains the point, or null; since board
	 * holes are kept after solid balls, a solid ball overlapping a hole is found first.
	 */
	private BallDef findBallAt(Coord coord, List<BallDef> ballDefs) {
		for (BallDef ballDef : ballDefs) {
			if (coord.distanceTo(ballDef.getInitialLocation()) < ballDef.getRadius()) {
				return ballDef;
			}
		}
		return null;
	}

	private boolean isOnTrashCan(BallDef ballDef) {
		return ((ballDef != null) && isOnTrashCan(ballDef.getInitialLocation()));
	}

	/**
	 * The trash can reacts within 8 level units of its centre.
	 */
	private boolean isOnTrashCan(Coord coord) {
		return (coord.distanceTo(trashCanLocation) < 8f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		initGestureDetector();
		// Cleared on every event so the red trash can shows only while a move keeps the ball over
		// it.
		onTrashCan = false;

		if (selectedBallDef != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (selectedBallDef != null) {
					// Small movements right after selecting a board ball are ignored
					if ((!selectedBallMoved)
							&& getCoordFromEvent(event).distanceTo(selectedBallDef.getInitialLocation()) < 7f) {
						return false;
					} else {
						selectedBallMoved = true;
						// New location is the touch point after round(), minus the grab offset.
						selectedBallDef.setInitialLocation(getCoordFromEvent(event).round().diff(delta));
						onTrashCan = isOnTrashCan(selectedBallDef);
						invalidate();
						return true;
					}
				}

			case MotionEvent.ACTION_UP:
				if (selectedBallDef != null) {
					selectedBallDef.setInitialLocation(getCoordFromEvent(event).round().diff(delta));
					invalidate();
					// Releasing over the trash can deletes the ball from the level.
					if (isOnTrashCan(selectedBallDef)) {
						removeBallDef(selectedBallDef);
					}
					// Clearing the selection hands later events, starting with the next down, back
					// to the gesture detector.
					selectedBallDef = null;
					return true;
				}
			}
		}

		// With nothing selected the detector decides; its onDown performs the selection.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Board balls are searched before the panel, so a touch picks an existing ball first; a panel
	 * hit adds a clone to the level, which is then dragged like any board ball.
	 */
	private void selectBallDef(MotionEvent event) {
		selectedBallMoved = false;
		selectedBallDef = findBallAt(getCoordFromEvent(event), levelDef.getBalls());
		if (selectedBallDef == null) {
			selectedBallDef = findBallAt(getCoordFromEvent(event), editorPaneBallDefs);
			if (selectedBallDef != null) {
				selectedBallMoved = true;
				// Cloning keeps the panel template unchanged.
				selectedBallDef = selectedBallDef.clone();
				if (selectedBallDef.isHole()) {
					// Holes on the board use HOLE_RADIUS, while the panel templates use
					// BALL_RADIUS.
					selectedBallDef.setRadius(LevelDef.HOLE_RADIUS);
				}
				levelDef.getBalls().add(selectedBallDef);
				// Keep holes after the solid balls
				Collections.sort(levelDef.getBalls(), new Comparator<BallDef>() {
					@Override
					public int compare(BallDef o1, BallDef o2) {
						// The comparator returns 0 within a group, and Collections.sort is stable,
						// so balls keep their earlier order within each group.
						return o1.isHole() == o2.isHole() ? 0 : o1.isHole() ? 1 : -1;
					}
				});
			}
		}
		if (selectedBallDef != null) {
			VibrationManager.getInstance().vibrate();
			// Grab offset is fixed here and used by every later move and the release.
			delta = getCoordFromEvent(event).diff(selectedBallDef.getInitialLocation());
		}
		invalidate();
	}

	/**
	 * The detector is created lazily on the first touch.
	 */
	private void initGestureDetector() {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onDown(MotionEvent event) {
					selectBallDef(event);
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					// Only a board ball that has not been dragged opens the properties dialog.
					if (!selectedBallMoved) {
						ballProperties(e);
					}
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return false;
				}

			});
		}
	}

	/**
	 * Opens the dialog only for source or delayed balls, and clears the selection so the rest of
	 * the gesture is not treated as a drag.
	 */
	private boolean ballProperties(MotionEvent event) {
		boolean result = false;
		if (selectedBallDef != null) {
			if (selectedBallDef instanceof SourceBall || selectedBallDef instanceof Delayed) {
				chooseVelocityFactor(selectedBallDef);
				selectedBallDef = null;
				result = true;
			}
		}
		return result;
	}

	/**
	 * The dialog writes into ballDef only on OK: the velocity slider is shown only for source
	 * balls and the delay slider enabled only for delayed ones; closing it another way leaves the
	 * ball unchanged.
	 */
	private void chooseVelocityFactor(final BallDef ballDef) {
		Context mContext = getContext();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.velocity_factor_dialog, (ViewGroup) findViewById(R.id.inflateme));
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(layout);
		builder.setTitle("Properties");

		final SeekBar velocitySeekBar = (SeekBar) layout.findViewById(R.id.velocity_seekbar);
		if (ballDef instanceof SourceBall) {
			velocitySeekBar.setVisibility(VISIBLE);
			layout.findViewById(R.id.velocity_seekbar_label).setVisibility(VISIBLE);
			// Slider range 0 to 40 covers velocity factors 0.5 to 1.5 in steps of 1/40.
			velocitySeekBar.setMax(40);
			velocitySeekBar.setProgress(convertVelocityFactorToProgress((SourceBall) ballDef));
		}

		final SeekBar timeDelaySeekBar = (SeekBar) layout.findViewById(R.id.time_delay_seekbar);
		if (ballDef instanceof Delayed) {
			timeDelaySeekBar.setEnabled(true);
			// The delay slider maps one-to-one onto the delay value.
			timeDelaySeekBar.setMax(TimedHoleBall.MAX_TIME_DELAY);
			timeDelaySeekBar.setProgress(convertTimeDelayToProgress((Delayed) ballDef));
		} else {
			timeDelaySeekBar.setEnabled(false);
		}

		layout.invalidate();
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (ballDef instanceof SourceBall) {
					setVelocityFactorFromProgress(velocitySeekBar.getProgress(), (SourceBall) ballDef);
				}
				if (ballDef instanceof Delayed) {
					setTimeDelayFromProgress(timeDelaySeekBar.getProgress(), (Delayed) ballDef);
				}
				dialog.dismiss();
				invalidate();
			}
		});
		DialogUtil.showDialog(builder, activity);
	}

	/**
	 * Maps factor 0.5 to 1.5 onto 0 to 40: a factor of 1.0 is 0.5 above the minimum, giving
	 * progress 20.
	 */
	private int convertVelocityFactorToProgress(SourceBall ballDef) {
		float aboveMinimum = ballDef.getVelocityFactor() - .5f;
		return Math.round(40 * aboveMinimum);
	}

	private int convertTimeDelayToProgress(Delayed ballDef) {
		return ballDef.getTimeDelay();
	}

	/**
	 * Inverse of convertVelocityFactorToProgress: progress 20 gives 0.5 + 0.5 = 1.0, progress 40
	 * gives 1.5.
	 */
	private void setVelocityFactorFromProgress(int progress, SourceBall ballDef) {
		float aboveMinimum = progress / 40f;
		ballDef.setVelocityFactor(aboveMinimum + .5f);
	}

	private void setTimeDelayFromProgress(int progress, Delayed ballDef) {
		ballDef.setTimeDelay(progress);
	}

	private void removeBallDef(BallDef ballDef) {
		levelDef.getBalls().remove(ballDef);
	}

	/**
	 * Converts a touch position from pixels to level units.
	 */
	private Coord getCoordFromEvent(MotionEvent event) {
		return new Coord(event.getX(), event.getY()).scale(1 / scale);
	}

}
