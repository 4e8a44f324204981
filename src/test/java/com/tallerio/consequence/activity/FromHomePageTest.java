/*
 * Base for activity tests. Before each test it registers the music with Robolectric and builds the
 * home activity through setup. play builds a GameActivity from an intent and keeps its controller
 * in game so closeAll destroys it too. The static helpers read the newest recorded dialog, its
 * title and its message. ok presses the positive button, then idles the looper 100 ms so the work
 * posted by the click runs.
 */
package com.tallerio.consequence.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.tallerio.consequence.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the launcher before each test, as a user starts the game, and closes what was opened after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FromHomePageTest {

    protected ActivityController<HomePageActivity> home;
    protected ActivityController<GameActivity> game;

    @Before
    public void startHome() {
        // Done before setup, because the home page creates its music then, and unknown media would
        // give null.
        GameHost.knowTheMusic();
        home = Robolectric.buildActivity(HomePageActivity.class).setup();
    }

    @After
    public void closeAll() {
        // game is null when a test never called play or has already destroyed and cleared it.
        if (game != null) {
            game.destroy();
        }
        home.destroy();
    }

    protected GameActivity play(Intent intent) {
        game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        return game.get();
    }

    /**
     * The newest dialog shown by any activity; the cast assumes an AlertDialog.
     */
    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    protected static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    protected static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.run(100);
    }
}
