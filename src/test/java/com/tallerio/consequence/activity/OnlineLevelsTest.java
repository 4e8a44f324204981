/*
 * Runs the online level list and the editor's upload against a LevelStoreServer on a free local
 * port. Each test starts the server and points OnlineLevelStorage at it through a system property;
 * afterwards the server is stopped and the property cleared. Store requests run on other threads
 * and post their results to the main looper, so await alternates idling the looper and sleeping
 * until a condition holds. The list fetches more levels as the gallery asks for its last item,
 * which showLastItem imitates.
 */
package com.tallerio.consequence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tallerio.consequence.GameHost;
import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.balls.TargetBall;
import com.tallerio.consequence.domain.levels.LevelDef;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.LevelView;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import levelstore.LevelStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Online levels, and the editor's UPLOAD, against the stand-in level store on this machine.
 */
public class OnlineLevelsTest extends FromHomePageTest {

    private HttpServer store;

    @Before
    public void startStore() throws Exception {
        // Port 0 lets the system pick a free port; pointAt reads the real port back from the
        // server.
        store = LevelStoreServer.start(0);
        pointAt("/levels");
    }

    @After
    public void stopStore() {
        store.stop(0);
        // Cleared so the property does not carry over into later tests in the same JVM.
        System.clearProperty(OnlineLevelStorage.LEVELS_URL_PROPERTY);
    }

    private void pointAt(String path) {
        System.setProperty(OnlineLevelStorage.LEVELS_URL_PROPERTY,
                "http://127.0.0.1:" + store.getAddress().getPort() + path);
    }

    /** Runs the main looper until the background work that the game started has shown its result. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms looper time plus 10 ms real sleep, about 5 s of each. The
        // sleep gives the other thread time, and the idle runs what it posted. The final assert
        // fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            GameHost.run(10);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Levels differ only in the target's y, so each one can be told apart; with uploads at y = 20
     * to 31, levelJson(31) is the twelfth.
     */
    private static String levelJson(float targetY) throws Exception {
        return new LevelDef(Arrays.<BallDef>asList(new SourceBall(new Coord(25, 50), 1f),
                new TargetBall(new Coord(140, targetY)))).marshal();
    }

    private Gallery openOnlineLevels() {
        home.get().findViewById(R.id.btn_new_game_online_levels).performClick();
        return (Gallery) latestDialog().findViewById(R.id.level_picker_listview);
    }

    /** Asks for the gallery's last item, as the gallery does when it shows it. */
    private static void showLastItem(Gallery gallery) throws InterruptedException {
        // The observer is registered before the last view is requested, so a list change is not
        // missed. It also stops on a retrieval failure dialog, so callers check which of the two
        // happened.
        SpinnerAdapter adapter = gallery.getAdapter();
        AtomicBoolean changed = new AtomicBoolean();
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed.set(true);
            }
        });
        adapter.getView(adapter.getCount() - 1, null, gallery);
        await(() -> changed.get() || latestDialog() != null
                && "Failure retrieving levels".equals(title(latestDialog())));
    }

    /** Plays a custom level to two successes, then accepts the disclaimer of its UPLOAD. */
    private Button uploadAfterTwoWins(String levelJson) throws Exception {
        // Builds the custom level intent directly, without the editor.
        GameActivity played = play(GameActivity.editorLevelIntent(home.get(), LevelDef.unmarshal(levelJson)));
        for (int i = 0; i < 2; i++) {
            GameHost.drag(played.findViewById(R.id.gameView), 25, 50, 100, 50);
            played.findViewById(R.id.runButton).performClick();
            GameHost.run(10000);
            ok(latestDialog());
        }
        Button upload = (Button) played.findViewById(R.id.resetUploadButton);
        assertEquals("UPLOAD", upload.getText().toString());

        upload.performClick();
        AlertDialog disclaimer = latestDialog();
        assertEquals("Legal Disclaimer", title(disclaimer));
        ((CheckBox) disclaimer.findViewById(R.id.dontShowAgain)).setChecked(true);
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the newest dialog is the upload's result, neither the progress dialog nor
        // the disclaimer; the progress dialog is then second newest and must be closed.
        await(() -> !(latestDialog() instanceof ProgressDialog) && latestDialog() != disclaimer);
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        // Don't-show-again was ticked, so showMessage answers false for the disclaimer's key.
        assertFalse(played.getMessageManager().showMessage("LEGAL_DISCLAIMER_KEY"));
        return upload;
    }

    @Test
    public void anUploadedLevelIsListedOnlineAndPlayed() throws Exception {
        Button upload = uploadAfterTwoWins(levelJson(50));
        assertEquals("Level uploaded successfully", title(latestDialog()));
        Dialog progress = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        // A successful upload disables the button; the failure tests check that it stays enabled.
        assertFalse(upload.isEnabled());
        game.destroy();
        // Cleared after destroying, so closeAll does not destroy the game twice.
        game = null;

        Gallery gallery = openOnlineLevels();
        // The count is 1 before the fetch and still 1 after it, because only one level is stored;
        // position 0 then shows that level.
        assertEquals(1, gallery.getAdapter().getCount());
        showLastItem(gallery);
        assertEquals(1, gallery.getAdapter().getCount());
        LevelView levelView = (LevelView) gallery.getAdapter().getView(0, null, gallery).findViewById(R.id.level_view);
        assertEquals(LevelDef.unmarshal(levelJson(50)), levelView.getLevelDef());

        // The click goes to the item's root view, two parents above the LevelView.
        gallery.performItemClick((View) levelView.getParent().getParent(), 0, 0);
        GameActivity played = play(shadowOf(home.get()).getNextStartedActivity());
        assertEquals("Online level", ((TextView) played.findViewById(R.id.onlineInfoBarText)).getText().toString());
        played.findViewById(R.id.runButton).performClick();
        // An unaimed run; 1000 ms is enough for the online-level result dialog.
        GameHost.run(1000);
        assertEquals("Consequence Online Level", title(latestDialog()));
    }

    @Test
    public void aFullPageOfTenAsksForTheNext() throws Exception {
        for (int i = 0; i < 12; i++) {
            OnlineLevelStorage.uploadLevel(levelJson(20 + i));
        }
        Gallery gallery = openOnlineLevels();
        // The fetched page reaches the list on the main thread, not while the gallery may read it.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        gallery.getAdapter().getView(0, null, gallery);
        for (Thread retriever : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(retriever)) {
                retriever.join(5000);
            }
        }
        // The retriever has finished, but its page still waits on the main looper, which has not
        // been idled, so the count is unchanged.
        assertEquals(1, gallery.getAdapter().getCount());
        showLastItem(gallery);
        // With 12 stored levels, the first page of ten is full and the list shows 11 items. The
        // second page brings the last two, 12 in all, and no further item is added.
        assertEquals(11, gallery.getAdapter().getCount());
        showLastItem(gallery);
        assertEquals(12, gallery.getAdapter().getCount());
        LevelView last = (LevelView) gallery.getAdapter().getView(11, null, gallery).findViewById(R.id.level_view);
        assertEquals(LevelDef.unmarshal(levelJson(31)), last.getLevelDef());
    }

    @Test
    public void anUnreachableStoreFailsTheListingAndTheUpload() throws Exception {
        // Stopping the server before any request makes the listing and the upload both fail to
        // connect.
        store.stop(0);
        Gallery gallery = openOnlineLevels();
        showLastItem(gallery);
        assertEquals("Failure retrieving levels", title(latestDialog()));

        Button upload = uploadAfterTwoWins(levelJson(50));
        assertEquals("Failure uploading level", title(latestDialog()));
        assertTrue(upload.isEnabled());
    }

    @Test
    public void anErrorAnswerFromTheStoreFailsTheUpload() throws Exception {
        // Points at a path the test expects the store to answer with an error, rather than a
        // connection failure.
        pointAt("/missing");
        Button upload = uploadAfterTwoWins(levelJson(50));
        assertEquals("Failure uploading level", title(latestDialog()));
        assertTrue(upload.isEnabled());
    }
}
