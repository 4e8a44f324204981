/*
 * Home screen with buttons to exit, pick a built-in level, pick an online level, read the
 * instructions and open the level editor. The built-in picker reads "nextLevel" from shared
 * preferences, clamped to LEVEL_COUNT, unlocks the positions below it and starts GameActivity for
 * the chosen level. The online picker starts the game from the tapped tile's level definition and
 * stops the adapter's thread when the dialog is cancelled. A static counter tracks live instances,
 * and one created while another is alive calls finish(). Each navigation sets ignoreNextFocusLost
 * first so the music keeps playing.
 */
package com.tallerio.consequence.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Toast;

import com.admob.android.ads.AdManager;
import com.tallerio.consequence.domain.levels.LevelBuilder;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.LevelView;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.mobclix.android.sdk.MobclixSimpleAdViewListener;

import org.json.JSONException;

public class HomePageActivity extends AbstractActivity {


	public static final String PREFS_NAME = "consequence.prefs";

	public static final int ONLINE_LEVEL_PICKER_DIALOG = 102;

	private static final int LEVEL_PICKER_DIALOG = 101;

	/**
	 * Shared by all instances and accessed only through the synchronized methods below.
	 */
	private static int instanceCounter = 0;

	private int layoutResourceId = R.layout.homepage;
	private int finishButtonResourceId = R.id.btn_exit;

	private synchronized void incrementInstanceCounter() {
		instanceCounter ++;
	}

	private synchronized int getInstanceCounter() {
		return instanceCounter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Decremented on destroy so the count reflects live instances only.
		decrementInstanceCounter();
	}

	private synchronized void decrementInstanceCounter() {
		instanceCounter --;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Registers the emulator as a test device for the ad library.
		AdManager.setTestDevices(new String[]
				{
			    "emulator",
				});

		incrementInstanceCounter();
		// A count above 1 means another home screen is still alive.
		if (getInstanceCounter() > 1) {
			finish();
		}

        setContentView(layoutResourceId);

        button(finishButtonResourceId).setOnClickListener(new ActivityFinisher(this));

        showDialogForButton(LEVEL_PICKER_DIALOG, R.id.btn_new_game);
        showDialogForButton(ONLINE_LEVEL_PICKER_DIALOG, R.id.btn_new_game_online_levels);

        button(R.id.btn_instructions)
			.setOnClickListener(new InstructionsButtonListener(this));
        button(R.id.btn_level_editor)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HomePageActivity.this,
							LevelEditorActivity.class);
					// Set before starting the editor so the focus loss does not stop the music.
					ignoreNextFocusLost();
					startActivityForResult(intent, 0);
				}});
        doMobclixStuff();
	}

	/**
	 * The ad banner is made visible once an ad loads successfully.
	 */
	private void doMobclixStuff() {
		MobclixMMABannerXLAdView adview =
			(MobclixMMABannerXLAdView)
			findViewById(R.id.mobclix_banner_adview);
        adview.addMobclixAdViewListener(new MobclixSimpleAdViewListener() {
        	@Override
    		public void onSuccessfulLoad(MobclixAdView adView) {
    			super.onSuccessfulLoad(adView);
    	        adView.setVisibility(View.VISIBLE);
    		}
        });
	}

	private AlertDialog createLevelPickerDialog() {
		final Gallery gallery = inflateLevelPickerGallery();

		// Missing preference defaults to 1; the clamp keeps unlocking and selection within the
		// level count. With nextLevel 4, positions 0 to 3 are playable and index 3 is selected.
		final int nextLevel = Math.min(
				getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt("nextLevel", 1),
				LevelBuilder.LEVEL_COUNT);
		gallery.setAdapter(new GameViewAdapter(HomePageActivity.this,
				getResources(), nextLevel));
		gallery.setSelection(nextLevel - 1, false);

		final Toast levelLockedToast = Toast.makeText(this, "Level locked", Toast.LENGTH_SHORT);

 		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
 			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
 				// position is 0-based, so level position + 1 is started.
 				if (position < nextLevel) {
 					// Removed so the next open rebuilds the dialog with fresh preferences.
 					removeDialog(LEVEL_PICKER_DIALOG);
 					startGame(position + 1);
 				} else {
 					levelLockedToast.show();
 				}
 			}
 		});
        AlertDialog.Builder b = new AlertDialog.Builder(HomePageActivity.this)
			.setView(gallery)
			.setTitle("Select level");
		return b.create();
	}

	private AlertDialog createOnlineLevelPickerDialog() {
		final Gallery gallery = inflateLevelPickerGallery();

		final OnlineGameViewAdapter adapter = new OnlineGameViewAdapter(HomePageActivity.this,
				getResources());
		gallery.setAdapter(adapter);

 		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
 			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
 				LevelView levelView = (LevelView) v.findViewById(R.id.level_view);
 				// Tiles without a level view are ignored.
 				if (levelView != null) {
 					try {

						Intent intent = GameActivity.onlineLevelIntent(HomePageActivity.this,
								levelView.getLevelDef());
						removeDialog(ONLINE_LEVEL_PICKER_DIALOG);
						ignoreNextFocusLost();
						startActivityForResult(intent, 0);

 					} catch (JSONException e) {
 						Log.e("Consequence", "Problem marshalling level", e);
 					}
 				}
 			}
 		});
        AlertDialog.Builder b = new AlertDialog.Builder(HomePageActivity.this)
			.setView(gallery)
			.setTitle("Select level");
        AlertDialog dialog = b.create();
        // When the dialog is cancelled, the Handler created here runs the runnable, which stops
        // the adapter's thread.
        dialog.setCancelMessage(Message.obtain(new Handler(), new Runnable() {

			@Override
			public void run() {
				adapter.cancelThread();
			}
        }));
		return dialog;
	}


	private Gallery inflateLevelPickerGallery() {

        LayoutInflater factory = (LayoutInflater)getSystemService(
				LAYOUT_INFLATER_SERVICE);
		return (Gallery) factory.inflate(R.layout.level_picker, null);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog;
		switch (id) {
		case LEVEL_PICKER_DIALOG:
			dialog = createLevelPickerDialog();
			break;
		case ONLINE_LEVEL_PICKER_DIALOG:
			// Remove the old one if it exists:
			removeDialog(ONLINE_LEVEL_PICKER_DIALOG);
			dialog = createOnlineLevelPickerDialog();
			break;
		default:
			// Unknown ids yield no dialog.
			dialog = null;
		}
		return dialog;
	}

	public void startGame(int levelNumber) {
		ignoreNextFocusLost();
		startActivityForResult(GameActivity.builtInLevelIntent(this, levelNumber), 0);
	}

	@Override
	protected boolean onBackPressedIgnoreFocusLost() {
		return false;
	}

}
