/*
 * Checks the launcher on its own, without FromHomePageTest: the labels of its five buttons, that
 * the banner ad view is gone, and that Exit finishes the activity. The music is registered before
 * each test because the home page creates it during setup.
 */
package com.tallerio.consequence.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.tallerio.consequence.GameHost;
import com.tallerio.consequence.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Before
    public void knowTheMusic() {
        GameHost.knowTheMusic();
    }

    @Test
    public void homePageShowsItsButtonsHidesTheAdAndExitCloses() {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        // ids and labels are paired by index, so they must keep the same order, and labels must be
        // at least as long as ids.
        int[] ids = {R.id.btn_new_game, R.id.btn_new_game_online_levels, R.id.btn_instructions,
                R.id.btn_level_editor, R.id.btn_exit};
        String[] labels = {"New Game", "Online Levels", "Instructions", "Level Editor", "Exit"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((Button) home.findViewById(ids[i])).getText().toString());
        }
        assertEquals(View.GONE, home.findViewById(R.id.mobclix_banner_adview).getVisibility());

        home.findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
        // Destroyed here because no base class closes this controller.
        controller.destroy();
    }
}
