/*
 * Plays a level received as a string representation. Each result goes through the shared
 * completion message, and since levelDef is never replaced, the same level restarts each time. The
 * info bar shows a fixed label.
 */
package com.tallerio.consequence.activity.strategy;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallerio.consequence.activity.GameActivity;
import com.tallerio.consequence.domain.GameResult;
import com.tallerio.consequence.lite.R;

public class OnlineGameStrategy extends GameStrategy {

    private TextView infoBarText;

    public OnlineGameStrategy(String representation) {
        super(representation);
    }

    public void processResult(GameResult result, final GameActivity gameActivity) {
        showCompletionMessage(result, gameActivity, "Consequence Online Level");
    }

    public void linkInfoBar(LayoutInflater inflater, ViewGroup infoBar, Resources resources) {
        View infoBarView = inflater.inflate(R.layout.info_bar_online, infoBar);
        infoBarText = (TextView) infoBarView.findViewById(R.id.onlineInfoBarText);
        // Set once here; no result changes this label.
        infoBarText.setText("Online level");
    }

}
