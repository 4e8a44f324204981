/*
 * Shows a running game and lets the player set a ball's velocity by dragging from it. Touches are
 * converted from pixels into level units with the scale that onSizeChanged derives from the view
 * width. setPaintManager must be called before the first size change because the DrawManager is
 * built then, and setGame before the first draw. While moving is true, touches fall through to the
 * parent and no arrows are drawn.
 */
package com.tallerio.consequence.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.Game;
import com.tallerio.consequence.domain.balls.Ball;
import com.tallerio.consequence.domain.levels.LevelDef;

public class GameView extends FixedAspectRatioView {

    private Game game;
    private PaintManager paintManager;
    private Ball startBall = null;
    private float scale;
    private boolean moving;
    private Coord startLocation = null;
    private DrawManager drawManager;

    /**
     * Velocity is the drag in level units times this factor, and convertVelocityToView undoes both
     * factors. A 120 px drag at scale 6 gives 20 units and velocity 15, shown as an arrow of 15 *
     * 6 / 0.75 = 120 px.
     */
    public static final float VELOCITY_DISPLAY_SCALE = 0.75f;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pixels per level unit; a 1000 px wide view gives about 6.0.
        scale = w / LevelDef.WIDTH;
        BitmapManager bitmapManager = new BitmapManager(getContext(), scale);
        drawManager = new DrawManager(bitmapManager, paintManager);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawManager.drawBalls(canvas, game.getBalls(), scale);
        if (!moving) {
            drawManager.drawVelocities(canvas, game.getBalls(), scale);
        }
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void setPaintManager(PaintManager paintManager) {
        this.paintManager = paintManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!moving) {
            Coord touch = new Coord(event.getX(), event.getY()).scale(1.0f / scale);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startLocation = touch;
                    // When no ball is found, startBall is null and the following moves are
                    // ignored.
                    startBall = game.findBallAt(touch);
                    return true;
                }
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP: {
                    if (startBall != null) {
                        Coord velocity = touch.diff(startLocation).scale(VELOCITY_DISPLAY_SCALE);
                        startBall.setVelocity(velocity);
                        invalidate();
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public Coord convertVelocityToView(Coord velocityFromGame) {
        return velocityFromGame.scale(scale / GameView.VELOCITY_DISPLAY_SCALE);
    }

    public Coord convertLocationToView(Coord locationFromGame) {
        return locationFromGame.scale(scale);
    }
}
