/*
 * Paints a game frame onto a Canvas: balls in two passes so holes sit under everything else, plus
 * velocity arrows for source balls. Positions arrive in level units and are multiplied by the
 * scale; paints come from PaintManager and images from BitmapManager. When built from a Context,
 * the BitmapManager is created on the first drawBalls call with that call's scale and then kept,
 * so later scale changes are not reflected.
 */
package com.tallerio.consequence.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.balls.Ball;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TimedHoleBall;
import com.tallerio.consequence.domain.balls.time.Delayed;
import com.tallerio.consequence.lite.R;

import java.util.List;

public class DrawManager {
    private PaintManager paintManager;
    private BitmapManager bitmapManager;
    private Context context;

    public DrawManager(BitmapManager bitmapManager, PaintManager paintManager) {
        this.bitmapManager = bitmapManager;
        this.paintManager = paintManager;
    }

    /**
     * Leaves bitmapManager null; drawBalls creates it lazily from this context.
     */
    public DrawManager(Context context, PaintManager paintManager) {
        this.context = context;
        this.paintManager = paintManager;
    }

    /**
     * Each source ball gets its previous velocity drawn in the previous-arrow paint. Its current
     * velocity is then drawn as stacked lines that narrow by 2 px while the colour moves from the
     * edge colour to the middle colour, giving a shaded arrow. The width and colour of the
     * returned arrow paint are changed along the way.
     */
    public void drawVelocities(Canvas canvas, List<Ball> balls, float scale) {
        for (Ball ball : balls) {
            if (ball.is(SourceBall.class)) {
                drawVelocity(canvas, ball.getLocation(), ball.getPreviousVelocity(), scale, paintManager.getPreviousArrowPaint(scale));
                Paint paint = paintManager.getArrowPaint(scale);
                float strokeWidth = paint.getStrokeWidth();
                int startColor = paintManager.getResources().getColor(R.color.velocityEdge);
                int endColor = paintManager.getResources().getColor(R.color.velocityMiddle);
                int deltaRed = Color.red(endColor) - Color.red(startColor);
                int deltaGreen = Color.green(endColor) - Color.green(startColor);
                int deltaBlue = Color.blue(endColor) - Color.blue(startColor);
                // Number of steps: with stroke width 9, len is 4, so five lines are drawn at
                // widths 9, 7, 5, 3 and 1, and the last one uses exactly the middle colour.
                float len = (int) (strokeWidth / 2);
                for (int i = 0; i < len + 1; i++) {
                    paint.setStrokeWidth(strokeWidth);
                    int r = Color.red(startColor) + (int) (deltaRed * i / len);
                    int g = Color.green(startColor) + (int) (deltaGreen * i / len);
                    int b = Color.blue(startColor) + (int) (deltaBlue * i / len);
                    paint.setColor(Color.rgb(r, g, b));
                    drawVelocity(canvas, ball.getLocation(), ball.getVelocity(), scale, paint);
                    strokeWidth -= 2;
                    // Keeps the width from going negative on the last steps; a width of 0 draws a
                    // hairline.
                    if (strokeWidth < 0) {
                        strokeWidth = 0;
                    }
                }
            }
        }
    }

    public void drawBalls(Canvas canvas, List<Ball> balls, float scale) {
        if (bitmapManager == null) {
            bitmapManager = new BitmapManager(context, scale);
        }
        // draw holes first so the other balls appear in front of them
        drawBalls(canvas, true, balls, scale);
        drawBalls(canvas, false, balls, scale);
    }

    /**
     * Draws only the balls whose hole flag equals holes, converting centre and radius to pixels.
     */
    private void drawBalls(Canvas canvas, boolean holes, List<Ball> balls, float scale) {
        for (Ball ball : balls) {
            Coord location = ball.getLocation().scale(scale);
            float radius = ball.getRadius() * scale;
            boolean isHole = ball.getBallDef().isHole();
            if (isHole == holes) {
                drawBall(canvas, ball, location, radius);
            }
        }
    }

    /**
     * Layers for a non-hole ball, bottom to top: the tinted solid disc, the optional symbol, the
     * timer arc, then the transparent ball image. Bitmaps are placed by their top-left corner, so
     * the centre is offset by the radius.
     */
    private void drawBall(Canvas canvas, Ball ball, Coord location, float radius) {
        Paint paint = paintManager.getPaintForBall(ball);
        if (ball.getBallDef().isHole()) {
            canvas.drawBitmap(bitmapManager.holeBitmap, location.x - radius, location.y - radius, paint);
        } else {
            canvas.drawBitmap(bitmapManager.solidBallBitmap, location.x - radius, location.y - radius, paint);

            if (SymbolsManager.getInstance().isSymbolsOn()) {
                Bitmap symbolBitmap = bitmapManager.symbolForBall(ball.getBallDef());
                if (symbolBitmap != null) {
                    canvas.drawBitmap(symbolBitmap, location.x - radius, location.y - radius, paintManager.symbolPaint);
                }
            }

            BallDef ballDef = ball.getBallDef();

            if (ballDef instanceof Delayed) {
                Delayed delayedBall = (Delayed) ballDef;
                int timeDelay = delayedBall.getTimeDelay();
                // Delayed balls with no delay get no arc.
                if (timeDelay > 0) {
                    float arcRadius = radius * 3 / 4;

                    RectF rect = new RectF(location.x - arcRadius, location.y - arcRadius, location.x + arcRadius, location.y + arcRadius);
                    // a full circle corresponds to 50 timer ticks
                    float sweepAngle = 360.0f * ball.getTimeListener().getTimerCount() / TimedHoleBall.MAX_TIME_DELAY;
                    Paint timeDelayPaint = paintManager.getTimeDelayPaint(radius / 10);
                    // Starts at -90 degrees, the top, and sweeps clockwise in proportion to the
                    // timer count.
                    canvas.drawArc(rect, -90, sweepAngle, false, timeDelayPaint);
                }
            }

            canvas.drawBitmap(bitmapManager.ballBitmap, location.x - radius, location.y - radius, paintManager.transparentSpherePaint);
        }
    }

    private void drawVelocity(Canvas canvas, Coord start, Coord velocity, float scale, Paint paint) {
        float startX = start.scale(scale).x;
        float startY = start.scale(scale).y;
        // On screen the arrow is the velocity times scale divided by 0.75, so it ends at the finger
        // that set it. A velocity of (10, 0) at scale 6 becomes an 80 px line.
        float endX = startX + velocity.scale(scale / GameView.VELOCITY_DISPLAY_SCALE).x;
        float endY = startY + velocity.scale(scale / GameView.VELOCITY_DISPLAY_SCALE).y;
        canvas.drawLine(startX, startY, endX, endY, paint);
    }
}
