/*
 * Tests the instructions dialog from both the home page and a game, the options menu's toggles,
 * and the music's response to window focus. Toggles are stored in the "MENU_PREFS" preferences and
 * applied to the shared sound, symbol and vibration managers, so a screen opened later builds its
 * menu in the same state. The private soundPool and mp fields of the SoundManager singleton are
 * read by reflection to observe sounds and music, so renaming them breaks these tests. Vibration
 * is observed as a notification posted by VibrationContactListener.
 */
package com.tallerio.consequence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import com.tallerio.consequence.domain.SoundContactListener;
import com.tallerio.consequence.domain.VibrationContactListener;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.SoundManager;
import com.tallerio.consequence.view.SymbolsManager;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The instructions and the options menu, with the focus rules the music rests on.
 */
public class InstructionsAndMenuTest extends FromHomePageTest {

    private GameActivity startGame() {
        return play(GameActivity.builtInLevelIntent(home.get(), 1));
    }

    /**
     * The dialog must open on the game tab. Both tabs are checked by tag, label and content id
     * through Robolectric shadows, then the editor tab is selected to check its text. The final ok
     * must close the dialog, which lets one test call this twice.
     */
    private static void showsTwoTabs(AlertDialog dialog) {
        assertEquals("Consequence - How to Play", title(dialog));
        TabHost tabs = (TabHost) dialog.findViewById(R.id.instructionsTabHost);
        assertEquals("game", tabs.getCurrentTabTag());
        TabHost.TabSpec game = shadowOf(tabs).getSpecByTag("game");
        assertEquals("Game", shadowOf(game).getIndicatorLabel());
        assertEquals(R.id.gameInstructionsScroll, shadowOf(game).getContentViewId());
        TabHost.TabSpec editor = shadowOf(tabs).getSpecByTag("editor");
        assertEquals("Level Editor", shadowOf(editor).getIndicatorLabel());
        assertEquals(R.id.editorInstructionsScroll, shadowOf(editor).getContentViewId());
        tabs.setCurrentTab(1);
        assertEquals("editor", tabs.getCurrentTabTag());
        // The text sits in the first child of the editor's scroll view.
        TextView editorText = (TextView) ((ViewGroup) dialog.findViewById(R.id.editorInstructionsScroll)).getChildAt(0);
        assertEquals(dialog.getContext().getString(R.string.editorInstructions), editorText.getText().toString());
        ok(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void instructionsOpenFromTheHomePageAndTheGameWithTwoTabs() {
        home.get().findViewById(R.id.btn_instructions).performClick();
        showsTwoTabs(latestDialog());
        // The game's How To button opens a new dialog, which latestDialog then returns.
        startGame().findViewById(R.id.howToButton).performClick();
        showsTwoTabs(latestDialog());
    }

    /** The options menu as the window builds it for the activity. */
    private static Menu openMenu(AbstractActivity activity) {
        // The PopupMenu only supplies an empty Menu. Create then prepare is the order the window
        // uses, and prepare is what the test calls again to refresh the icons.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static int icon(Menu menu, int id) {
        // The resource the icon was made from, btn_toggle_on or btn_toggle_off, shows the toggle's
        // state.
        return shadowOf(menu.findItem(id).getIcon()).getCreatedFromResId();
    }

    private static Object soundManagerField(String name) throws Exception {
        Field field = SoundManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(SoundManager.getInstance());
    }

    /**
     * Clears every notification first, so a notification found afterwards can only come from this
     * contact.
     */
    private boolean contactVibrates() {
        NotificationManager notifications = (NotificationManager) home.get().getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        new VibrationContactListener().onContact();
        return shadowOf(notifications).getNotification(666) != null;
    }

    @Test
    public void menuTogglesAreShownStoredAndAppliedAlsoOnANewScreen() throws Exception {
        Menu menu = openMenu(home.get());
        // The defaults are sounds on and symbols off.
        assertEquals(R.drawable.btn_toggle_on, icon(menu, R.id.menu_sounds));
        assertEquals(R.drawable.btn_toggle_off, icon(menu, R.id.menu_symbols));

        // performIdentifierAction returns true when the item was handled.
        assertTrue(menu.performIdentifierAction(R.id.menu_sounds, 0));
        menu.performIdentifierAction(R.id.menu_symbols, 0);
        menu.performIdentifierAction(R.id.menu_vibration, 0);
        // The icons change only after prepare runs again.
        home.get().onPrepareOptionsMenu(menu);
        assertEquals(R.drawable.btn_toggle_off, icon(menu, R.id.menu_sounds));
        assertEquals(R.drawable.btn_toggle_on, icon(menu, R.id.menu_symbols));
        assertEquals(R.drawable.btn_toggle_off, icon(menu, R.id.menu_vibration));
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the check.
        SharedPreferences stored = home.get().getSharedPreferences("MENU_PREFS", Context.MODE_PRIVATE);
        assertFalse(stored.getBoolean("SOUNDS", true));
        assertTrue(stored.getBoolean("SYMBOLS", false));
        assertFalse(stored.getBoolean("VIBRATION", true));

        SoundPool sounds = (SoundPool) soundManagerField("soundPool");
        // Cleared once here, so the check below covers both contacts made while sounds are off.
        shadowOf(sounds).clearPlayed();
        new SoundContactListener().onContact();
        assertTrue(SymbolsManager.getInstance().isSymbolsOn());
        assertFalse(contactVibrates());

        // A new GameActivity builds its menu from the stored choices, so sounds show off there as
        // well.
        Menu gameMenu = openMenu(startGame());
        assertEquals(R.drawable.btn_toggle_off, icon(gameMenu, R.id.menu_sounds));
        new SoundContactListener().onContact();
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.hit1) || shadowOf(sounds).wasResourcePlayed(R.raw.hit2)
                || shadowOf(sounds).wasResourcePlayed(R.raw.hit3));
        assertTrue(SymbolsManager.getInstance().isSymbolsOn());
        assertFalse(contactVibrates());

        // Turning sounds and vibration back on from the game's menu reaches the shared managers,
        // so the next contact plays a hit sound and vibrates.
        gameMenu.performIdentifierAction(R.id.menu_sounds, 0);
        gameMenu.performIdentifierAction(R.id.menu_vibration, 0);
        new SoundContactListener().onContact();
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.hit1) || shadowOf(sounds).wasResourcePlayed(R.raw.hit2)
                || shadowOf(sounds).wasResourcePlayed(R.raw.hit3));
        assertTrue(contactVibrates());
    }

    @Test
    public void musicStopsWhenFocusIsLostButPlaysOnThroughADialog() throws Exception {
        MediaPlayer music = (MediaPlayer) soundManagerField("mp");
        // Gaining focus starts the music.
        home.windowFocusChanged(true);
        assertTrue(music.isPlaying());

        // The focus loss right after opening the instructions is the dialog's, so the music plays
        // on. Regaining focus and then losing it with no new dialog stops the music.
        home.get().findViewById(R.id.btn_instructions).performClick();
        home.windowFocusChanged(false);
        assertTrue(music.isPlaying());
        home.windowFocusChanged(true);
        home.windowFocusChanged(false);
        assertFalse(music.isPlaying());

        Menu menu = openMenu(home.get());
        // With music switched off from the menu, returning focus does not restart it; switching it
        // on again starts it at once.
        menu.performIdentifierAction(R.id.menu_music, 0);
        home.windowFocusChanged(true);
        assertFalse(music.isPlaying());
        menu.performIdentifierAction(R.id.menu_music, 0);
        assertTrue(music.isPlaying());
    }
}
