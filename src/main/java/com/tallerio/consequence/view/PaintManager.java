/*
 * Builds and holds the Paint objects the view draws with, taking colours from the app resources.
 * The constructor fills a map from each ball definition class to a translucent fill paint. The
 * ball lookups and the arrow paints read that map, so it must be filled before they are called.
 * Arrow and time-delay paints are rebuilt on every call and sized by the scale passed in.
 */
package com.tallerio.consequence.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import com.tallerio.consequence.domain.balls.Ball;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.BlackHole;
import com.tallerio.consequence.domain.balls.FixedBall;
import com.tallerio.consequence.domain.balls.InsideBall;
import com.tallerio.consequence.domain.balls.NeutralBall;
import com.tallerio.consequence.domain.balls.PresetBall;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TargetBall;
import com.tallerio.consequence.domain.balls.TimedBlackBall;
import com.tallerio.consequence.domain.balls.TimedWhiteBall;
import com.tallerio.consequence.domain.balls.WhiteHole;
import com.tallerio.consequence.lite.R;

import java.util.HashMap;
import java.util.Map;

public class PaintManager {
    private Resources resources;

    public Paint transparentSpherePaint;
    /**
     * Keyed by exact class, and a HashMap lookup does not follow inheritance, so a class without
     * its own entry gets null.
     */
    private Map<Class<? extends BallDef>, Paint> ballPaints = new HashMap<Class<? extends BallDef>, Paint>();
    public Paint symbolPaint;
    public Paint levelEditorPanelPaint;
    public Paint discardPaint;

    public PaintManager(Resources resources) {
        this.resources = resources;
        transparentSpherePaint = new Paint();
        transparentSpherePaint.setColor(Color.BLACK);

        symbolPaint = new Paint();
        symbolPaint.setColor(Color.BLACK);

        // Each colour from getBallColors becomes one fill paint. The map must be complete before
        // createArrowPaint runs, since that method copies the SourceBall entry.
        for (Map.Entry<Class<? extends BallDef>, Integer> entry : getBallColors(resources).entrySet()) {
            ballPaints.put(entry.getKey(), createFillPaint(entry.getValue()));
        }

        levelEditorPanelPaint = createFillPaint(resources.getColor(R.color.editorPanelBackground));
        discardPaint = createDiscardPaint(resources);
    }

    /**
     * setAlpha comes after setColor and replaces the colour's own alpha. Every fill paint is
     * therefore drawn at 190 of 255 opacity, whatever alpha the resource colour had.
     */
    private Paint createFillPaint(int value) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(value);
        paint.setAlpha(190);
        return paint;
    }

    /**
     * The stroke width of 8 is fixed in pixels and does not follow any scale, unlike the arrow and
     * time-delay paints.
     */
    private Paint createDiscardPaint(Resources resources) {
        Paint result = new Paint();
        result.setColor(resources.getColor(R.color.discard));
        result.setStrokeWidth(8);
        result.setStyle(Paint.Style.FILL_AND_STROKE);
        result.setStrokeCap(Paint.Cap.ROUND);
        return result;
    }

    public Paint getArrowPaint(float scale) {
        return createArrowPaint(scale);
    }

    /**
     * Same paint as getArrowPaint but faded to alpha 50, so an earlier arrow shows fainter than
     * the current one at alpha 165.
     */
    public Paint getPreviousArrowPaint(float scale) {
        Paint arrowPaint = createArrowPaint(scale);
        arrowPaint.setAlpha(50);
        return arrowPaint;
    }

    /**
     * Builds a new paint on each call. The stroke width is twice the scale, so a scale of 1.5
     * gives a 3 pixel line, and alpha is forced to full opacity.
     */
    public Paint getTimeDelayPaint(float scale) {
        Paint timeDelayPaint = new Paint();
        timeDelayPaint.setColor(resources.getColor(R.color.timeDelay));
        timeDelayPaint.setStyle(Paint.Style.STROKE);
        timeDelayPaint.setStrokeCap(Paint.Cap.SQUARE);
        timeDelayPaint.setStrokeWidth(2 * scale);
        timeDelayPaint.setAlpha(255);
        return timeDelayPaint;
    }

    private Paint createArrowPaint(float scale) {
        // Copies the source ball paint so arrows share its colour. The width, style and alpha
        // changes below then leave the shared map entry untouched.
        Paint result = new Paint(ballPaints.get(SourceBall.class));
        result.setStrokeWidth(2 * scale);
        result.setStyle(Paint.Style.FILL_AND_STROKE);
        result.setStrokeCap(Paint.Cap.ROUND);
        result.setAlpha(165);
        return result;
    }

    /**
     * Looks up the paint by the class the ball reports as its definition, and returns null if that
     * class has no entry in the map.
     */
    public Paint getPaintForBall(Ball ball) {
        return ballPaints.get(ball.getBallDefClass());
    }

    /**
     * Uses the runtime class of the definition, so a subclass of a listed type finds no paint and
     * gets null.
     */
    public Paint getPaintForBall(BallDef ballDef) {
        return ballPaints.get(ballDef.getClass());
    }

    private Map<Class<? extends BallDef>, Integer> getBallColors(Resources resources) {
        HashMap<Class<? extends BallDef>, Integer> result = new HashMap<Class<? extends BallDef>, Integer>();
        result.put(SourceBall.class, resources.getColor(R.color.sourceBall));
        result.put(TargetBall.class, resources.getColor(R.color.targetBall));
        result.put(NeutralBall.class, resources.getColor(R.color.neutralBall));
        result.put(FixedBall.class, resources.getColor(R.color.fixedBall));
        result.put(InsideBall.class, resources.getColor(R.color.insideBall));
        result.put(BlackHole.class, resources.getColor(R.color.blackHole));
        result.put(WhiteHole.class, resources.getColor(R.color.whiteHole));
        // The timed balls reuse the hole colours, so a TimedBlackBall is filled exactly like a
        // BlackHole and a TimedWhiteBall like a WhiteHole.
        result.put(TimedBlackBall.class, resources.getColor(R.color.blackHole));
        result.put(TimedWhiteBall.class, resources.getColor(R.color.whiteHole));
        result.put(PresetBall.class, resources.getColor(R.color.presetBall));
        return result;
    }

    public Resources getResources() {
        return resources;
    }

}
