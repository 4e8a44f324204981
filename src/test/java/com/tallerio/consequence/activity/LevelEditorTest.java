/*
 * Tests the level editor opened from the home page. Balls are built by dragging templates from the
 * panel at the top of the board, a long press edits a ball's properties, and TRY plays the level
 * in GameActivity. Tries and successes in a custom level turn RESET into UPLOAD. Positions are in
 * level units, which GameHost scales to the board's pixels. The tried level travels as a
 * marshalled LevelDef in the "editorLevelDef" extra, which levelOf unmarshals to check the balls.
 */
package com.tallerio.consequence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallerio.consequence.GameHost;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TargetBall;
import com.tallerio.consequence.domain.levels.LevelDef;
import com.tallerio.consequence.lite.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Editing a level, and trying it up to UPLOAD.
 */
public class LevelEditorTest extends FromHomePageTest {

    /** Where the top panel holds the templates, in level units: 9 templates and the trash can. */
    private static final float SEP = 166.6f / 11;
    /**
     * Row of the templates. Template n sits at x = n * SEP: template 1 (≈15.1) gives a source
     * ball, template 3 (≈45.4) a target ball, and 10 * SEP (≈151.5) is where a ball is dropped to
     * remove it.
     */
    private static final float PANEL_Y = 10;

    private ActivityController<LevelEditorActivity> editor;

    @After
    public void closeEditor() {
        if (editor != null) {
            editor.destroy();
        }
    }

    /**
     * Builds the editor from the intent the home page's button started, and keeps the controller
     * so closeEditor can destroy it.
     */
    private LevelEditorActivity openEditor() {
        home.get().findViewById(R.id.btn_level_editor).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        editor = Robolectric.buildActivity(LevelEditorActivity.class, intent).setup();
        return editor.get();
    }

    private View board() {
        return editor.get().findViewById(R.id.gameView);
    }

    private LevelDef levelOf(Intent intent) throws Exception {
        return LevelDef.unmarshal(intent.getStringExtra("editorLevelDef"));
    }

    /** Builds a source ball at (25, 50) and a target ball at (140, 50) from the panel's templates. */
    private void buildSourceAndTarget() {
        GameHost.drag(board(), SEP, PANEL_Y, 25, 50);
        GameHost.drag(board(), 3 * SEP, PANEL_Y, 140, 50);
    }

    @Test
    public void aLevelIsBuiltFromTemplatesEditedAndTried() throws Exception {
        LevelEditorActivity activity = openEditor();
        AlertDialog didYouKnow = latestDialog();
        assertEquals(activity.getString(R.string.didYouKnow), message(didYouKnow));
        ((CheckBox) didYouKnow.findViewById(R.id.dontShowAgain)).setChecked(true);
        ok(didYouKnow);

        buildSourceAndTarget();
        // A third ball from template 2 is placed at (80, 30), then dragged onto the trash can, so
        // only two balls reach the try.
        GameHost.drag(board(), 2 * SEP, PANEL_Y, 80, 30);
        GameHost.drag(board(), 80, 30, 10 * SEP, 8);
        // Moves the target from (140, 50) to (130, 70), which the tried level must reflect.
        GameHost.drag(board(), 140, 50, 130, 70);

        // Holding the touch for 1000 ms of looper time before releasing makes a long press, which
        // opens Properties for the source at (25, 50).
        GameHost.touch(board(), MotionEvent.ACTION_DOWN, 25, 50);
        GameHost.run(1000);
        GameHost.touch(board(), MotionEvent.ACTION_UP, 25, 50);
        AlertDialog properties = latestDialog();
        assertEquals("Properties", title(properties));
        SeekBar velocity = (SeekBar) properties.findViewById(R.id.velocity_seekbar);
        assertEquals(View.VISIBLE, velocity.getVisibility());
        // Progress 40 comes out as a velocity factor of 1.5 in the tried level; time delay
        // progress 10 comes out as 10.
        velocity.setProgress(40);
        ((SeekBar) properties.findViewById(R.id.time_delay_seekbar)).setProgress(10);
        ok(properties);

        activity.findViewById(R.id.tryButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        List<BallDef> balls = levelOf(intent).getBalls();
        // The balls come back with the source first and the target second.
        assertEquals(2, balls.size());
        SourceBall source = (SourceBall) balls.get(0);
        assertEquals(1.5f, source.getVelocityFactor(), 0.001f);
        assertEquals(10, source.getTimeDelay());
        assertEquals(TargetBall.class, balls.get(1).getClass());
        assertEquals(130f, balls.get(1).getInitialLocation().x, 1f);
        assertEquals(70f, balls.get(1).getInitialLocation().y, 1f);

        // Don't-show-again was ticked, so reopening the editor shows no new dialog and
        // latestDialog is still the earlier one.
        editor.destroy();
        editor = null;
        AlertDialog before = latestDialog();
        openEditor();
        assertSame(before, latestDialog());
    }

    @Test
    public void aLevelWithoutASourceIsRefusedAndUploadAsksToTryFirst() {
        LevelEditorActivity activity = openEditor();
        // Dismisses the did-you-know dialog without ticking don't-show-again; only a target is
        // then built, with no source.
        ok(latestDialog());
        GameHost.drag(board(), 3 * SEP, PANEL_Y, 140, 50);

        // UPLOAD inside the editor first asks to try the level. Confirming leads to the level
        // check, which rejects a level with no source and starts nothing.
        activity.findViewById(R.id.uploadButton).performClick();
        AlertDialog upload = latestDialog();
        assertEquals(activity.getString(R.string.uploadInsideEditor), message(upload));
        ok(upload);
        assertEquals(activity.getString(R.string.invalidLevel), message(latestDialog()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Aims from the source at (25, 50) toward (100, 50), runs, and dismisses the custom-level
     * result after 10 s of looper time.
     */
    private void win(GameActivity activity) {
        GameHost.drag(activity.findViewById(R.id.gameView), 25, 50, 100, 50);
        activity.findViewById(R.id.runButton).performClick();
        GameHost.run(10000);
        assertEquals("Consequence Custom Level", title(latestDialog()));
        ok(latestDialog());
    }

    @Test
    public void triesAreCountedAndTwoSuccessesTurnResetIntoUpload() {
        LevelEditorActivity activity = openEditor();
        ok(latestDialog());
        buildSourceAndTarget();
        activity.findViewById(R.id.tryButton).performClick();
        // The info bar shows successes over tries.
        GameActivity played = play(shadowOf(activity).getNextStartedActivity());
        TextView infoBar = (TextView) played.findViewById(R.id.editorInfoBarText);
        Button resetUpload = (Button) played.findViewById(R.id.resetUploadButton);
        assertEquals("0 / 0", infoBar.getText().toString());

        // An unaimed run fails, which adds a try but no success; RESET then sets both back to
        // zero.
        played.findViewById(R.id.runButton).performClick();
        GameHost.run(1000);
        ok(latestDialog());
        assertEquals("0 / 1", infoBar.getText().toString());
        assertEquals("RESET", resetUpload.getText().toString());
        resetUpload.performClick();
        assertEquals("0 / 0", infoBar.getText().toString());

        win(played);
        assertEquals("1 / 1", infoBar.getText().toString());
        assertEquals("RESET", resetUpload.getText().toString());
        win(played);
        // After two successes the button reads UPLOAD, and the game stays open.
        assertEquals("2 / 2", infoBar.getText().toString());
        assertEquals("UPLOAD", resetUpload.getText().toString());
        assertFalse(played.isFinishing());
    }
}
