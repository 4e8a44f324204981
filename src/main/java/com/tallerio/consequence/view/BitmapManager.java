/*
 * Loads the ball, hole, trash-can and symbol images from raw resources and scales each one to a
 * ball or hole diameter in pixels, given a scale in pixels per level unit. The constructor does
 * all loading at once. Each intermediate bitmap is recycled once its scaled or ALPHA_8 copy
 * exists. The results are left in public fields and in the symbolBitmaps map that DrawManager
 * reads.
 */
package com.tallerio.consequence.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.FixedBall;
import com.tallerio.consequence.domain.balls.InsideBall;
import com.tallerio.consequence.domain.balls.NeutralBall;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TargetBall;
import com.tallerio.consequence.domain.balls.TimedBlackBall;
import com.tallerio.consequence.domain.balls.TimedWhiteBall;
import com.tallerio.consequence.domain.levels.LevelDef;
import com.tallerio.consequence.lite.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BitmapManager {

    public Bitmap ballBitmap;
    public Bitmap solidBallBitmap;
    public Bitmap holeBitmap;
    public Bitmap trashCanBitmap;
    public Bitmap redTrashCanBitmap;

    /**
     * Decodes one raw resource and closes its stream whatever the outcome.
     */
    private Bitmap getBitmap(Context context, int id) {
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // The bitmap is decoded already, so a failed close loses nothing.
            }
        }
    }

    public BitmapManager(Context context, float scale) {
        initBitmaps(context, scale, false);
    }

    public BitmapManager(Context context, float scale, boolean useBallScale) {
        initBitmaps(context, scale, useBallScale);
    }

    private void initBitmaps(Context context, float scale, boolean useBallScale) {
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();

        // Ball diameter in pixels: at scale 6 this is 8 * 6 * 2 = 96, and dividing by the source
        // height gives the ratio that maps the image onto it.
        float ballWidth = LevelDef.BALL_RADIUS * scale * 2;

        ballBitmap = getBitmap(context, R.drawable.transparent_ball_large);
        bitmaps.add(ballBitmap);
        float ballRatio = ballWidth / ballBitmap.getHeight();
        ballBitmap = resizeBitmap(ballBitmap, ballRatio);

        solidBallBitmap = getBitmap(context, R.drawable.solid_ball_large);
        bitmaps.add(solidBallBitmap);
        solidBallBitmap = resizeBitmap(solidBallBitmap, ballRatio);
        bitmaps.add(solidBallBitmap);
        // An ALPHA_8 copy keeps only the shape, so drawing it takes its colour from the Paint;
        // DrawManager passes the per-ball paint here.
        solidBallBitmap = solidBallBitmap.copy(Bitmap.Config.ALPHA_8, false);

        trashCanBitmap = getBitmap(context, R.drawable.trashcan);
        bitmaps.add(trashCanBitmap);
        // Trash cans are scaled so their own height matches the ball diameter.
        float trashCanRatio = ballWidth / trashCanBitmap.getHeight();
        trashCanBitmap = resizeBitmap(trashCanBitmap, trashCanRatio);

        redTrashCanBitmap = getBitmap(context, R.drawable.trashcan_red);
        bitmaps.add(redTrashCanBitmap);
        redTrashCanBitmap = resizeBitmap(redTrashCanBitmap, trashCanRatio);

        float holeWidth = LevelDef.HOLE_RADIUS * scale * 2;

        holeBitmap = getBitmap(context, R.drawable.hole);
        bitmaps.add(holeBitmap);
        // useBallScale sizes the hole to the ball diameter instead of the hole diameter, 16 px
        // against 50 px at scale 1.
        float holeRatio = (useBallScale ? ballWidth : holeWidth) / holeBitmap.getHeight();
        holeBitmap = resizeBitmap(holeBitmap, holeRatio);
        bitmaps.add(holeBitmap);
        holeBitmap = holeBitmap.copy(Bitmap.Config.ALPHA_8, false);

        // Only bitmaps replaced by a scaled or copied version are in this list, so the kept
        // ballBitmap, the trash cans and the ALPHA_8 copies stay usable.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }

        // Symbols use the ball's ratio rather than their own heights, so they scale by the same
        // factor as the ball image.
        initSymbolBitmaps(context, ballRatio);
    }

    public HashMap<Class, Bitmap> symbolBitmaps;

    /**
     * Looks up by exact runtime class, so a subclass of a mapped class, or an unmapped class, gets
     * null, which DrawManager treats as no symbol.
     */
    public Bitmap symbolForBall(BallDef ballDef) {
        return symbolBitmaps.get(ballDef.getClass());
    }

    private void initSymbolBitmaps(Context context, float scale) {
        symbolBitmaps = new HashMap<Class, Bitmap>();
        symbolBitmaps.put(SourceBall.class, loadAndScale(context, R.drawable.ball_symbol_1, scale));
        symbolBitmaps.put(TargetBall.class, loadAndScale(context, R.drawable.ball_symbol_2, scale));
        symbolBitmaps.put(FixedBall.class, loadAndScale(context, R.drawable.ball_symbol_3, scale));
        symbolBitmaps.put(InsideBall.class, loadAndScale(context, R.drawable.ball_symbol_4, scale));
        symbolBitmaps.put(NeutralBall.class, loadAndScale(context, R.drawable.ball_symbol_5, scale));
        symbolBitmaps.put(TimedBlackBall.class, loadAndScale(context, R.drawable.ball_symbol_6, scale));
        symbolBitmaps.put(TimedWhiteBall.class, loadAndScale(context, R.drawable.ball_symbol_7, scale));
    }

    private Bitmap loadAndScale(Context context, int resourceId, float scale) {
        return resizeBitmap(getBitmap(context, resourceId), scale);
    }

    private Bitmap resizeBitmap(Bitmap bitmap, float ratio) {
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
