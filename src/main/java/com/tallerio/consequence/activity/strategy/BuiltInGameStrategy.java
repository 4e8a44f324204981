/*
 * Plays the bundled levels in order. On a win it advances the level number, records the highest
 * level reached in shared preferences and loads the next definition. When that definition has no
 * balls, the game ends with a dialog. linkInfoBar must run before processResult, because the info
 * bar text view it sets is used to show the current level.
 */
package com.tallerio.consequence.activity.strategy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallerio.consequence.activity.GameActivity;
import com.tallerio.consequence.activity.HomePageActivity;
import com.tallerio.consequence.domain.GameResult;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.levels.LevelBuilder;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.DialogUtil;

import java.util.List;

public class BuiltInGameStrategy extends GameStrategy {

    private TextView infoBarText;

    /**
     * Number of the level being played. It starts at the constructor argument and grows by one on
     * each success, so it also names the level to load next.
     */
    private int level;

    public BuiltInGameStrategy(int level) {
        super(LevelBuilder.getLevel(level));
        this.level = level;
    }

    @Override
    public void processResult(GameResult result, final GameActivity gameActivity) {
        // Captured before the increment so the dialog title names the level just played. For
        // example, winning level 3 gives the title "Consequence Level 3" while level becomes 4.
        int currentLevel = level;
        if (result == GameResult.SUCCESS) {
            ++level;
            updateInfoBar();

            // Anything that later reads the activity's intent sees the advanced level rather than
            // the one the activity was launched with.
            Intent intent = gameActivity.getIntent();
            intent.putExtra("level", level);

            SharedPreferences settings = gameActivity.getSharedPreferences(HomePageActivity.PREFS_NAME, Context.MODE_PRIVATE);
            // The -1 default puts a missing key below any level, so the first win stores it. The
            // stored value only rises, so replaying an earlier level never lowers it.
            int currentMaxLevel = settings.getInt("nextLevel", -1);
            if (level > currentMaxLevel) {
                settings.edit().putInt("nextLevel", level).commit();
            }
            gameActivity.clearLastLevelVelocities();
        }
        // For FORCE_END and for the toast path, initFromLevelDef runs at once with the definition
        // still stored. The dialog path calls it later on OK, by which time setLevelDef below has
        // stored the next level.
        showCompletionMessage(result, gameActivity, "Consequence Level " + currentLevel);
        // Also reloads on failure, when level is unchanged, so a lost level is rebuilt from a
        // fresh definition.
        setLevelDef(LevelBuilder.getLevel(level));
        List<BallDef> balls = getLevelDef().getBalls();
        // A definition with no balls marks the end of the bundled levels.
        if (balls == null || balls.isEmpty()) {
            showGameCompletionMessage(gameActivity);
        } else {
            gameActivity.initFromLevelDef(getLevelDef());
        }
    }

    @Override
    public void linkInfoBar(LayoutInflater inflater, ViewGroup infoBar, Resources resources) {
        View infoBarView = inflater.inflate(R.layout.info_bar_builtin, infoBar);
        infoBarText = (TextView) infoBarView.findViewById(R.id.builtInInfoBarText);
        updateInfoBar();
    }

    private void updateInfoBar() {
        infoBarText.setText("Level " + level);
        infoBarText.invalidate();
    }

    /**
     * The dialog is not cancelable, so the only way out is OK, which closes the activity.
     */
    private void showGameCompletionMessage(final GameActivity gameActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
        builder.setTitle("Consequence").setMessage(R.string.gameComplete).setCancelable(false).setPositiveButton(
                "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        gameActivity.ignoreNextFocusLost();
                        gameActivity.finish();
                    }
                });
        DialogUtil.showDialog(builder, gameActivity);
    }
}
