/*
 * Hosts the level editor screen: onCreate loads the layout, gives the LevelEditorView a
 * PaintManager and a reference to this activity, and wires the two buttons. Both buttons lead to
 * tryLevel, the upload button only after a confirming dialog. tryLevel reads the edited LevelDef
 * from the view and starts GameActivity with it when the definition reports itself valid;
 * otherwise it explains in a dialog. A hint dialog is offered at the end of onCreate when the
 * message manager allows it, and its checkbox decides whether it may appear again.
 */
package com.tallerio.consequence.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.tallerio.consequence.domain.levels.LevelDef;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.DialogUtil;
import com.tallerio.consequence.view.LevelEditorView;
import com.tallerio.consequence.view.PaintManager;

import org.json.JSONException;

/**
 * @see LevelEditorView
 */
public class LevelEditorActivity extends AbstractActivity
{
    /**
     * Key under which the message manager keeps the hint dialog's show flag; read in
     * showDidYouKnowMessage and written by that dialog's OK button.
     */
    private static final String DID_YOU_KNOW_KEY = "did_you_know";

    private LevelEditorView levelEditorView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_editor);

        // setContentView must run first, or findViewById has no layout to search; the cast assumes
        // the gameView id names a LevelEditorView in level_editor.
        levelEditorView = (LevelEditorView) findViewById(R.id.gameView);
        levelEditorView.setPaintManager(new PaintManager(getResources()));
        levelEditorView.setActivity(this);

        button(R.id.tryButton).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                tryLevel();
            }
        });
        // The upload button sends nothing itself: its dialog offers Try, which runs the same
        // tryLevel as the try button, or Cancel.
        button(R.id.uploadButton).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(LevelEditorActivity.this)
                        .setTitle("Upload level")
                        .setMessage(R.string.uploadInsideEditor)
                        .setPositiveButton("Try", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                                tryLevel();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                            }
                        }).setCancelable(true);
                DialogUtil.showDialog(builder, LevelEditorActivity.this);
            }
        });
        showDidYouKnowMessage();
    }

    private void showDidYouKnowMessage()
    {
        // When showMessage returns false nothing is inflated and no dialog appears.
        if(getMessageManager().showMessage(DID_YOU_KNOW_KEY))
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent because setView makes the dialog its container.
            View messageView = inflater.inflate(R.layout.message_view_checkbox, null);
            final CheckBox checkBox = (CheckBox) messageView.findViewById(R.id.dontShowAgain);
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Did you know?")
                    .setMessage(R.string.didYouKnow)
                    .setView(messageView)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            // The flag is stored inverted: ticking the checkbox stores false for
                            // DID_YOU_KNOW_KEY, leaving it unticked stores true. Dismissing with
                            // back skips this handler, so the stored flag stays as it was.
                            getMessageManager().setShowMessage(DID_YOU_KNOW_KEY, !checkBox.isChecked());
                            dialogInterface.dismiss();
                        }
                    });
            DialogUtil.showDialog(builder, this);
        }
    }

    /**
     * Either launches the current level in GameActivity or shows why it cannot; getLevelDef may
     * throw JSONException, which is only logged.
     */
    private void tryLevel()
    {
        try
        {
            LevelDef levelDef = levelEditorView.getLevelDef();
            if(levelDef.isValid())
            {
                // starting the game activity takes the focus away from this one
                ignoreNextFocusLost();

                // Request code 0; the intent built by GameActivity.editorLevelIntent carries the
                // levelDef to the game.
                startActivityForResult(GameActivity.editorLevelIntent(this, levelDef), 0);
            }
            else
            {
                // An invalid level gets an OK-only dialog with the invalidLevel text, titled like
                // the upload dialog since that path also ends here.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Upload level")
                    .setMessage(R.string.invalidLevel).setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {

                        public void onClick(DialogInterface dialogInterface, int i)
                        {

                            dialogInterface.dismiss();
                        }
                    }).setCancelable(true);
                DialogUtil.showDialog(builder, LevelEditorActivity.this);
            }
        }
        catch (JSONException e)
        {
            // The user sees no dialog in this case; the editor simply stays as it was.
            Log.e("Consequence", "failure marshalling level", e);
        }
    }
}
