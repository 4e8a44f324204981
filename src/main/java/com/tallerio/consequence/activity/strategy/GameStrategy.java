/*
 * Base for the ways a round can be played. It holds the current level definition, while subclasses
 * decide in processResult what follows a round and fill the info bar in linkInfoBar. A definition
 * arrives either as an object or as a string parsed by LevelDef.unmarshal. The shared
 * showCompletionMessage reports a result and then restarts the activity from whatever levelDef
 * holds at that moment, through a dialog, a toast or directly.
 */
package com.tallerio.consequence.activity.strategy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tallerio.consequence.activity.GameActivity;
import com.tallerio.consequence.activity.MessageUtil;
import com.tallerio.consequence.domain.GameResult;
import com.tallerio.consequence.domain.levels.LevelDef;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.DialogUtil;
import com.tallerio.consequence.view.MessageManager;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.mobclix.android.sdk.MobclixSimpleAdViewListener;

public abstract class GameStrategy {

    /**
     * Subclasses may replace this between reporting a result and the restart, and the deferred
     * restart then uses the new value.
     */
    private LevelDef levelDef;

    protected GameStrategy(LevelDef levelDef) {
        this.levelDef = levelDef;
    }

    protected GameStrategy(String levelRepresentation) {
        setLevelDef(levelRepresentation);
    }

    public abstract void processResult(GameResult result, GameActivity gameActivity);

    public abstract void linkInfoBar(LayoutInflater inflater, ViewGroup view, Resources resources);

    public void setLevelDef(LevelDef levelDef) {
        this.levelDef = levelDef;
    }

    public LevelDef getLevelDef() {
        return levelDef;
    }

    /**
     * Any parse exception, checked or unchecked, is wrapped in the unchecked StrategyException, so
     * callers, including the String constructor, need no throws clause.
     */
    public void setLevelDef(String levelRepresentation) {
        try {
            this.levelDef = LevelDef.unmarshal(levelRepresentation);
        } catch (Exception e) {
            throw new StrategyException(e);
        }
    }

    protected void showCompletionMessage(final GameResult result, final GameActivity gameActivity, String title) {
        // A forced end restarts immediately with no message.
        if (result == GameResult.FORCE_END) {
            gameActivity.initFromLevelDef(getLevelDef());
        } else {
            final MessageManager messageManager = new MessageManager(gameActivity);
            // MessageManager decides per result whether the full dialog is still wanted. Once the
            // user ticks the checkbox for that result, later rounds get only a short toast.
            if (messageManager.showMessage(result)) {
                LayoutInflater inflater = (LayoutInflater) gameActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View messageLayout = inflater.inflate(R.layout.message_view, null);
                // findViewById returns null when the inflated layout has no such view, hence the
                // null check in the click handler.
                final CheckBox dontShowAgain = (CheckBox) messageLayout.findViewById(R.id.dontShowAgain);
                AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
                builder.setTitle(title).setMessage(MessageUtil.getMessageForResult(result))
                        .setCancelable(false).setView(messageLayout).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (dontShowAgain != null && dontShowAgain.isChecked()) {
                            messageManager.setShowMessage(result, false);
                        }
                        // The restart is deferred until OK is pressed and reads levelDef at that
                        // time, not when the dialog was built.
                        gameActivity.initFromLevelDef(getLevelDef());
                    }
                });

                AlertDialog alertDialog = builder.create();
                DialogUtil.fixDialog(alertDialog, gameActivity);
                alertDialog.show();
                // Looked up only after show(), because an AlertDialog builds its content views
                // when first shown. The banner is made visible only once an ad loads.
                final MobclixMMABannerXLAdView adView = (MobclixMMABannerXLAdView) alertDialog.findViewById(R.id.mobclix_dialog_banner);
                if (adView != null) {
                    adView.addMobclixAdViewListener(new MobclixSimpleAdViewListener() {
                        @Override
                        public void onSuccessfulLoad(MobclixAdView adView) {
                            super.onSuccessfulLoad(adView);
                            adView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                // The short toast does not block, so the restart follows immediately.
                Toast.makeText(gameActivity, MessageUtil.getShortMessageForResult(result), Toast.LENGTH_SHORT).show();
                gameActivity.initFromLevelDef(getLevelDef());
            }
        }
    }

}
