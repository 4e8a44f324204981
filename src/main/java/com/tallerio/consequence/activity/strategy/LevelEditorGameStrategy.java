/*
 * Runs an editor-built level and allows upload only after play-testing. Each result is tallied in
 * LevelEditorTryResults, and the info bar shows successes over attempts with one button that reads
 * RESET until enough wins are recorded, then UPLOAD. Uploading marshals the level and sends it on
 * a background thread while a progress dialog blocks the screen, and results are posted back to
 * the UI thread through a Handler. A legal disclaimer comes first unless the user chose not to see
 * it again. linkInfoBar must run before processResult.
 */
package com.tallerio.consequence.activity.strategy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tallerio.consequence.activity.GameActivity;
import com.tallerio.consequence.activity.OnlineLevelStorage;
import com.tallerio.consequence.domain.GameResult;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.DialogUtil;

public class LevelEditorGameStrategy extends GameStrategy {

    private static final String LEGAL_DISCLAIMER_KEY = "LEGAL_DISCLAIMER_KEY";
    /**
     * Set only by processResult, so it is null until the first result arrives; the reset listener
     * checks for that.
     */
    private GameActivity gameActivity;

    /**
     * Replaced with a new instance on reset rather than cleared.
     */
    LevelEditorTryResults tryResults = new LevelEditorTryResults();

    private TextView infoBarText;
    private Button resetUploadButton;

    /**
     * Starting a fresh tally lets the author try again after the attempts run out without enough
     * wins.
     */
    private View.OnClickListener resetListener = new View.OnClickListener() {
        public void onClick(View view) {
            tryResults = new LevelEditorTryResults();
            if (gameActivity != null) {
                gameActivity.clearLastLevelVelocities();
            }
            updateInfoBar();
        }
    };

    private Resources resources;
    private ProgressDialog progressBar;

    private View.OnClickListener uploadListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Accept starts the upload, while Cancel only closes the dialog and leaves the
            // disclaimer setting unchanged.
            if (gameActivity.getMessageManager().showMessage(LEGAL_DISCLAIMER_KEY)) {
                LayoutInflater inflater = (LayoutInflater) gameActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View messageLayout = inflater.inflate(R.layout.message_view_checkbox, null);
                final CheckBox dontShowAgain = (CheckBox) messageLayout.findViewById(R.id.dontShowAgain);
                AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity).setTitle("Legal Disclaimer")
                        .setMessage(R.string.uploadDisclaimer).setView(messageLayout).setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                uploadLevel();
                                // Ticking the box stores false for the disclaimer key, so later
                                // taps go straight to uploadLevel.
                                dismissAndUpdateDontShowMessage(dialog, dontShowAgain != null && dontShowAgain.isChecked());
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                DialogUtil.showDialog(builder, gameActivity);
            } else {
                uploadLevel();
            }
        }
    };

    private void dismissAndUpdateDontShowMessage(DialogInterface dialog,
                                                 boolean checked) {
        gameActivity.getMessageManager().setShowMessage(LEGAL_DISCLAIMER_KEY, !checked);
        dialog.dismiss();
    }

    private void uploadLevel() {
        // Disabled first so a second tap cannot start another upload. It is re-enabled only if the
        // upload fails.
        resetUploadButton.setEnabled(false);
        // The Handler is created on the UI thread, so runnables posted to it from the upload
        // thread run where views may be touched.
        final Handler uiHandler = new Handler();
        Thread uploadThread = new Thread() {
            @Override
            public void run() {
                uploadLevelAndNotify(uiHandler);
            }
        };
        uploadThread.start();
        // The progress dialog is not cancelable, so the screen stays blocked until the finally
        // block of uploadLevelAndNotify posts its dismissal.
        showProgressBar();
    }

    private void uploadLevelAndNotify(final Handler uiHandler) {
        try {
            // This runs on the worker thread, and any exception from marshalling or the upload
            // lands in the catch.
            OnlineLevelStorage.uploadLevel(getLevelDef().marshal());

            showDialog(uiHandler, "Level uploaded successfully", "Try it on the main screen under \"Online Levels\"", false);
        } catch (Exception e) {
            Log.e("Consequence", "failure uploading level", e);
            showDialog(uiHandler, "Failure uploading level", "Please try again later", true);
        } finally {
            // Posted in finally so the progress dialog closes on success and on failure alike.
            uiHandler.post(new Runnable() {
                public void run() {
                    progressBar.dismiss();
                }
            });
        }
    }

    /**
     * With enableButton false, as on success, the button stays disabled, since nothing in this
     * class enables it again. True after a failure allows a retry.
     */
    private void showDialog(final Handler uiHandler, final String title,
                            final String message, final boolean enableButton) {
        uiHandler.post(new Runnable() {
            public void run() {
                resetUploadButton.setEnabled(enableButton);
                showDialog(title, message);
            }
        });
    }

    private void showDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        DialogUtil.showDialog(builder, gameActivity);
    }

    private void showProgressBar() {
        progressBar = new ProgressDialog(gameActivity);
        progressBar.setTitle("Uploading");
        progressBar.setMessage("Please wait while uploading the level...");
        progressBar.setIndeterminate(true);
        progressBar.setCancelable(false);
        progressBar.show();
    }

    public LevelEditorGameStrategy(String representation) {
        super(representation);
    }

    /**
     * Every result, FORCE_END included, counts as an executed try, and only SUCCESS also counts as
     * successful.
     */
    public void processResult(GameResult result, GameActivity gameActivity) {
        this.gameActivity = gameActivity;
        if (result.equals(GameResult.SUCCESS)) {
            gameActivity.clearLastLevelVelocities();
        }
        tryResults.add(result.equals(GameResult.SUCCESS));
        updateInfoBar();
        showCompletionMessage(result, gameActivity, "Consequence Custom Level");
    }

    public void linkInfoBar(LayoutInflater inflater, ViewGroup infoBar, Resources resources) {
        this.resources = resources;
        View infoBarView = inflater.inflate(R.layout.info_bar_editor, infoBar);
        infoBarText = (TextView) infoBarView.findViewById(R.id.editorInfoBarText);
        resetUploadButton = (Button) infoBarView.findViewById(R.id.resetUploadButton);
        updateInfoBar();
    }

    private void updateInfoBar() {
        // For example, three tries with one win show "1 / 3".
        infoBarText.setText(tryResults.getSuccessful() + " / " + tryResults.getExecuted());
        // The single button switches label and listener with the tally, and the bar turns green
        // once upload is allowed and red otherwise.
        if (tryResults.canUpload()) {
            resetUploadButton.setText("UPLOAD");
            resetUploadButton.setOnClickListener(uploadListener);
            infoBarText.setBackgroundColor(resources.getColor(R.color.editorBarBackgroundGreen));
        } else {
            resetUploadButton.setText("RESET");
            resetUploadButton.setOnClickListener(resetListener);
            infoBarText.setBackgroundColor(resources.getColor(R.color.editorBarBackgroundRed));
        }
        infoBarText.invalidate();
    }

}
