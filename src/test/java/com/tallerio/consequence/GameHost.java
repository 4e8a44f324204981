package com.tallerio.consequence;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tallerio.consequence.domain.levels.LevelDef;

import java.time.Duration;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the tests' host does for the game: media that Robolectric knows, time that passes, touches.
 */
public final class GameHost {

    /** Robolectric's MediaPlayer.create gives null for media it has not been told of, as the music. */
    public static void knowTheMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Lets the main looper run for that many milliseconds, with the game's ticks in them. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A touch at level coordinates on a view that shows a level. */
    public static void touch(View view, int action, float x, float y) {
        float scale = view.getWidth() / LevelDef.WIDTH;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x * scale, y * scale, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A drag at level coordinates, from one point to another. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }
}
