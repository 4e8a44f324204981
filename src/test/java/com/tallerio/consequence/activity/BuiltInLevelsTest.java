/*
 * Robolectric tests that pick built-in levels from the home page and play them in GameActivity,
 * with touches and time driven through GameHost. Each test starts from the home activity that
 * FromHomePageTest builds. It then opens either the level picker or a game intent directly, and
 * checks dialogs, toasts, the info bar and the "nextLevel" value in the preferences named
 * HomePageActivity.PREFS_NAME. Game time moves only while GameHost.run idles the main looper, so
 * ticks and result dialogs appear only after such a call.
 */
package com.tallerio.consequence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.TextView;

import com.tallerio.consequence.GameHost;
import com.tallerio.consequence.activity.strategy.BuiltInGameStrategy;
import com.tallerio.consequence.domain.GameResult;
import com.tallerio.consequence.lite.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking a built-in level on the home page and playing it.
 */
public class BuiltInLevelsTest extends FromHomePageTest {

    /**
     * Clicks New Game and takes the newest dialog as the picker. The title check fails if some
     * other dialog is newest, and the gallery is looked up inside that dialog, not the activity.
     */
    private Gallery openLevelPicker() {
        home.get().findViewById(R.id.btn_new_game).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Select level", title(dialog));
        return (Gallery) dialog.findViewById(R.id.level_picker_listview);
    }

    /**
     * Builds the item view through the adapter and clicks it at that position. Returns the intent
     * the home page started next, or null when the click started nothing, which is how a locked
     * level shows.
     */
    private Intent pick(Gallery gallery, int position) {
        View item = gallery.getAdapter().getView(position, null, gallery);
        gallery.performItemClick(item, position, 0);
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private String infoBar(GameActivity activity) {
        return ((TextView) activity.findViewById(R.id.builtInInfoBarText)).getText().toString();
    }

    /**
     * Returns 1 when no progress has been stored yet.
     */
    private int nextLevel() {
        return home.get().getSharedPreferences(HomePageActivity.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt("nextLevel", 1);
    }

    @Test
    public void levelsUpToTheProgressStartAndLaterOnesAreLocked() {
        // Committed before the picker opens, so it reads progress 3: levels 1 to 3 are open, and 4
        // onward are locked.
        home.get().getSharedPreferences(HomePageActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("nextLevel", 3).commit();
        Gallery gallery = openLevelPicker();
        // There are 70 built-in levels, and positions are zero-based, so position 2 is level 3,
        // the stored next level, which the picker preselects.
        assertEquals(70, gallery.getAdapter().getCount());
        assertEquals(2, gallery.getSelectedItemPosition());

        // Position 3 is level 4, one past the progress, so it shows the lock overlay.
        View locked = gallery.getAdapter().getView(3, null, gallery);
        assertEquals("4", ((TextView) locked.findViewById(R.id.level_number_label)).getText().toString());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.locked_level_overlay).getVisibility());
        // Picking a locked level starts no activity and only shows a toast.
        assertNull(pick(gallery, 3));
        assertEquals("Level locked", ShadowToast.getTextOfLatestToast());

        Intent intent = pick(gallery, 2);
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Level 3", infoBar(play(intent)));
    }

    @Test
    public void aimingAtTheTargetWinsLevelOneAndMovesOnToLevelTwo() {
        GameActivity activity = play(pick(openLevelPicker(), 0));
        assertEquals("Level 1", infoBar(activity));

        // Aims by dragging from (20, 50) to (100, 50) in level units; GameHost scales these by the
        // view's width over LevelDef.WIDTH.
        GameHost.drag(activity.findViewById(R.id.gameView), 20, 50, 100, 50);
        Button start = (Button) activity.findViewById(R.id.runButton);
        start.performClick();
        // The button reads STOP while running; 10 s of looper time lets the shot end and the
        // result show.
        assertEquals("STOP", start.getText().toString());
        GameHost.run(10000);

        AlertDialog result = latestDialog();
        assertEquals("Consequence Level 1", title(result));
        assertEquals(activity.getString(R.string.levelComplete), message(result));
        // A success moves both the info bar and the stored progress to level 2, and the button
        // returns to START.
        assertEquals("Level 2", infoBar(activity));
        assertEquals(2, nextLevel());
        assertEquals("START", start.getText().toString());
    }

    @Test
    public void stopForcesAnEndAndDontShowAgainTurnsTheResultIntoAToast() {
        // Opens level 1 directly by intent, skipping the picker.
        GameActivity activity = play(GameActivity.builtInLevelIntent(home.get(), 1));
        Button start = (Button) activity.findViewById(R.id.runButton);

        GameHost.drag(activity.findViewById(R.id.gameView), 20, 50, 30, 50);
        start.performClick();
        // Stop becomes enabled only after ENABLE_AFTER_ITERATION_COUNT iterations; the test allows
        // 25 ms for each, then 100 ms more.
        GameHost.run(GameActivity.ENABLE_AFTER_ITERATION_COUNT * 25 + 100);
        assertTrue(start.isEnabled());
        // Counts shown dialogs before pressing STOP, so the check below proves a forced end shows
        // no result dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        start.performClick();
        GameHost.run(100);
        assertEquals("START", start.getText().toString());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Unaimed, everything stays at rest: the red ball is still in.
        start.performClick();
        GameHost.run(1000);
        AlertDialog result = latestDialog();
        assertEquals(activity.getString(R.string.levelFailedRedIn), message(result));
        ((CheckBox) result.findViewById(R.id.dontShowAgain)).setChecked(true);
        ok(result);

        start.performClick();
        GameHost.run(1000);
        assertEquals(result, latestDialog());
        assertEquals(activity.getString(R.string.levelFailedRedInShort), ShadowToast.getTextOfLatestToast());
        assertEquals(1, nextLevel());
    }

    @Test
    public void successOnTheLastLevelShowsGameCompleteAndClosesTheGame() {
        GameActivity activity = play(GameActivity.builtInLevelIntent(home.get(), 70));
        // Level 70 is the last. A separate strategy for it is linked to a throwaway info bar
        // parent, so processResult can be called with SUCCESS without playing the level.
        BuiltInGameStrategy strategy = new BuiltInGameStrategy(70);
        strategy.linkInfoBar(LayoutInflater.from(activity), new FrameLayout(activity), activity.getResources());

        strategy.processResult(GameResult.SUCCESS, activity);
        AlertDialog complete = latestDialog();
        assertEquals(activity.getString(R.string.gameComplete), message(complete));
        ok(complete);
        // Confirming the game-complete dialog finishes the GameActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLevelAndTheAimSurviveRecreation() {
        play(GameActivity.builtInLevelIntent(RuntimeEnvironment.getApplication(), 3));
        // The drag spans 40 level units along x; the checks below pin the saved x velocity at 30
        // and the y velocity at 0.
        GameHost.drag(game.get().findViewById(R.id.gameView), 20, 50, 60, 50);

        // Recreation runs a save and restore cycle, so the level and the aim must come back from
        // the saved state.
        game.recreate();
        assertEquals("Level 3", infoBar(game.get()));
        // Saves the recreated activity into a fresh bundle to read what it now holds; index 0
        // follows the x-only drag and index 1 stays 0.
        Bundle state = new Bundle();
        game.saveInstanceState(state);
        float[] velocities = state.getFloatArray("currentVelocities");
        assertEquals(30f, velocities[0], 0.01f);
        assertEquals(0f, velocities[1], 0.01f);

        // The restored aim is played once; the game that follows starts unaimed.
        game.get().findViewById(R.id.runButton).performClick();
        GameHost.run(10000);
        ok(latestDialog());
        game.saveInstanceState(state);
        // After one played game the saved velocity is back to zero.
        assertEquals(0f, state.getFloatArray("currentVelocities")[0], 0f);
    }
}
