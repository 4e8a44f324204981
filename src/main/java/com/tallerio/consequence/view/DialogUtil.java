/*
 * Prepares alert dialogs for fullscreen activities. The owning activity is told to ignore its next
 * focus loss, and the dialog window gets the fullscreen flag; showDialog applies both before
 * show().
 */
package com.tallerio.consequence.view;

import android.app.AlertDialog;
import android.view.WindowManager;

import com.tallerio.consequence.activity.AbstractActivity;

public class DialogUtil {

    public static void showDialog(AlertDialog.Builder builder, AbstractActivity activity) {
        AlertDialog dialog = builder.create();
        fixDialog(dialog, activity);
        dialog.show();
    }

    public static void fixDialog(AlertDialog dialog, AbstractActivity activity) {
        if (activity != null) {
            activity.ignoreNextFocusLost();
        }
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
