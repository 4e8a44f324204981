/*
 * Plays one level. A strategy is chosen from the intent extras (online level, editor level, or a
 * built-in level number defaulting to 1), and the balls are built from its level definition. The
 * start button posts the update runnable; each tick advances the game, redraws and re-posts itself
 * after game.timeStep until the result is determined or an end is forced, then hands the result to
 * the strategy. Source-ball velocities are recorded at each start and reapplied as previous
 * velocities when the level is rebuilt; they and the current level are kept across recreation in
 * the instance-state bundle. The paused flag stops the loop, and regaining focus while moving
 * restarts it.
 */
package com.tallerio.consequence.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tallerio.consequence.activity.strategy.BuiltInGameStrategy;
import com.tallerio.consequence.activity.strategy.GameStrategy;
import com.tallerio.consequence.activity.strategy.LevelEditorGameStrategy;
import com.tallerio.consequence.activity.strategy.OnlineGameStrategy;
import com.tallerio.consequence.activity.strategy.StrategyException;
import com.tallerio.consequence.domain.Coord;
import com.tallerio.consequence.domain.Game;
import com.tallerio.consequence.domain.GameResult;
import com.tallerio.consequence.domain.SoundContactListener;
import com.tallerio.consequence.domain.VibrationContactListener;
import com.tallerio.consequence.domain.balls.Ball;
import com.tallerio.consequence.domain.balls.BallDef;
import com.tallerio.consequence.domain.balls.SourceBall;
import com.tallerio.consequence.domain.levels.LevelDef;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.view.GameView;
import com.tallerio.consequence.view.PaintManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GameActivity extends AbstractActivity {

	private static final String EXTRA_LEVEL = "level";
	private static final String EXTRA_ONLINE = "onlineLevelDef";
	private static final String EXTRA_EDITOR = "editorLevelDef";

	/**
	 * After a start the start/stop button stays disabled until more than this many ticks have run;
	 * with 10 it is re-enabled on the 11th tick.
	 */
	public static final int ENABLE_AFTER_ITERATION_COUNT = 10;

	private GameView gameView;
	private Handler mHandler;
	private Button startButton;

	private Game game;

	/**
	 * True while the update loop runs; start-button clicks read it to choose between starting and
	 * forcing an end.
	 */
	private boolean moving;
	/**
	 * Set by a click while moving; the next tick turns the result into FORCE_END and clears it.
	 */
	private boolean forceEnd;
	/**
	 * Ticks counted since the button was disabled; reset by updateMoving.
	 */
	private int disabledCounter = 0;

    private GameStrategy strategy;
	/**
	 * Source-ball velocities captured at the last start, applied as previous velocities when the
	 * balls are rebuilt.
	 */
	private List<Coord> lastLevelVelocities;
	/**
	 * Velocities restored from saved state, applied once when balls are built and cleared at the
	 * next start.
	 */
	private List<Coord> currentVelocities;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        button(R.id.howToButton).setOnClickListener(new InstructionsButtonListener(this));
        button(R.id.finishButton).setOnClickListener(new ActivityFinisher(this));

		this.game = new Game();
		game.addBallContactListeners(new VibrationContactListener(), new SoundContactListener());

		this.gameView = (GameView) findViewById(R.id.gameView);
        gameView.setGame(game);
        gameView.setPaintManager(new PaintManager(getResources()));

        mHandler = new Handler();

        startButton = button(R.id.runButton);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While moving, a click only asks for a forced end, which the next tick picks up.
				// Otherwise the current velocities are kept as the restart point, an aim restored
				// after recreation is used up, and the loop starts.
				if (moving) {
					GameActivity.this.forceEnd = true;
				} else {
					lastLevelVelocities = getSourceBallVelocities();
					currentVelocities = null;
					mHandler.post(update);
					updateMoving(true);
				}
			}
		});

		// The strategy must exist before loadPreviousState, which writes the saved level into it.
		strategy = getStrategy(getIntent());

        // Sort out the info bar:
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup infoBar = (ViewGroup) findViewById(R.id.infoBar);
        strategy.linkInfoBar(inflater, infoBar, getResources());

        // The saved level and velocities, if any, are restored before the balls are built from them.
        loadPreviousState(savedInstanceState);
		initFromLevelDef(strategy.getLevelDef());
	}

	/**
	 * Empties the list in place; does nothing while it is null.
	 */
	public void clearLastLevelVelocities() {
		if (lastLevelVelocities != null) {
			lastLevelVelocities.clear();
		}
	}

	public static Intent onlineLevelIntent(Context context, LevelDef levelDef)
			throws JSONException {
		// The level definition travels as its marshalled string; a JSONException from marshalling
		// reaches the caller.
		return intentWithExtra(context, levelDef, EXTRA_ONLINE);

	}

	public static Intent editorLevelIntent(Context context, LevelDef levelDef)
			throws JSONException {
		return intentWithExtra(context, levelDef, EXTRA_EDITOR);
	}

	/**
	 * Built-in levels travel only as their number.
	 */
	public static Intent builtInLevelIntent(Context context, int level) {
		Intent intent = new Intent(context, GameActivity.class);
		intent.putExtra(EXTRA_LEVEL, level);
		return intent;
	}

	private static Intent intentWithExtra(Context context, LevelDef levelDef,
			String extraKey) throws JSONException {

		Intent intent = new Intent(context, GameActivity.class);
		intent.putExtra(extraKey, levelDef.marshal());
		return intent;
	}

	/**
	 * The online extra is checked first, so it wins if both level extras are present; with
	 * neither, the level number comes from EXTRA_LEVEL, defaulting to 1.
	 */
	private GameStrategy getStrategy(Intent intent) throws StrategyException {

		if (intent.hasExtra(EXTRA_ONLINE)) {
			return new OnlineGameStrategy(intent.getStringExtra(EXTRA_ONLINE));
		} else if (intent.hasExtra(EXTRA_EDITOR)) {
			return new LevelEditorGameStrategy(intent.getStringExtra(EXTRA_EDITOR));
		} else {
			return new BuiltInGameStrategy(getIntent().getIntExtra(EXTRA_LEVEL, 1));
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		loadPreviousState(savedInstanceState);
	}

	/**
	 * A null bundle leaves the strategy and both velocity lists untouched; the keys match those
	 * written in onSaveInstanceState.
	 */
	private void loadPreviousState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
        	strategy.setLevelDef(savedInstanceState.getString("currentLevel"));

			lastLevelVelocities = Coord.fromFloatArray(
					savedInstanceState.getFloatArray("previousVelocities"));
			currentVelocities = Coord.fromFloatArray(
					savedInstanceState.getFloatArray("currentVelocities"));
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// If marshalling throws, the error is logged and the remaining keys are not written, but
		// the superclass still saves its state.
		try {
			outState.putString("currentLevel", strategy.getLevelDef().marshal());
			outState.putFloatArray("previousVelocities",
					Coord.toFloatArray(lastLevelVelocities));
			outState.putFloatArray("currentVelocities",
					Coord.toFloatArray(getSourceBallVelocities()));
		} catch (JSONException e) {
			Log.e("Consequence", "Failed to store state", e);
		}
		super.onSaveInstanceState(outState);
	}

	@SuppressWarnings("unused")
	private String getFormattedVelocities() {
		return DebugUtil.velocitiesToString(getSourceBallVelocities());
	}

	/**
	 * Order follows game.getBalls(); the setters below pair velocities with source balls by this
	 * index.
	 */
	private List<Coord> getSourceBallVelocities() {
		List<Coord> velocities = new ArrayList<Coord>();
        for (Ball ball : game.getBalls()) {
        	if (ball.is(SourceBall.class)) {
        		velocities.add(ball.getVelocity());
        	}
        }
		return velocities;
	}

	/**
	 * Rebuilds every ball from its definition, reapplies the kept velocities and resets the moving
	 * state and button.
	 */
	public void initFromLevelDef(LevelDef levelDef) {
    	List<Ball> balls = new ArrayList<Ball>();
    	List<Ball> sourceBalls = new ArrayList<Ball>();
        for (BallDef ballDef : levelDef.getBalls()) {
        	Ball ball = new Ball(ballDef);
        	balls.add(ball);
        	if (ball.getBallDef() instanceof SourceBall) {
				sourceBalls.add(ball);
        	}
        }
		game.setBalls(balls);

		// Start off the level with where we left off:
		setPreviousVelocities(sourceBalls);
		setCurrentVelocities(sourceBalls);

        updateMoving(false);
        gameView.invalidate();


	}

	private void setPreviousVelocities(List<Ball> sourceBalls) {
		if (lastLevelVelocities != null) {
			// Pairs by index and ignores extras on either side; with 3 source balls and 2 saved
			// velocities only the first two balls are set.
			int size = Math.min(sourceBalls.size(), lastLevelVelocities.size());
			for (int i = 0; i < size; i++) {
				sourceBalls.get(i).setPreviousVelocity(lastLevelVelocities.get(i));
			}
		}
	}

	private void setCurrentVelocities(List<Ball> sourceBalls) {
		if (currentVelocities != null) {
			int size = Math.min(sourceBalls.size(), currentVelocities.size());
			for (int i = 0; i < size; i++) {
				sourceBalls.get(i).setVelocity(currentVelocities.get(i));
			}
		}
	}

	private void updateMoving(boolean moving) {
		// Starting disables the button and stopping enables it at once; the counter restarts
		// either way.
		this.moving = moving;

		// Finally, disabled the START button
		// until we hit ENABLE_AFTER_ITERATION_COUNT:
		startButton.setText(moving
				? "STOP" : "START");

		startButton.setEnabled(!moving);
		disabledCounter = 0;

		gameView.setMoving(moving);
	}

    /**
     * While paused a tick neither advances nor re-posts, so the loop stops until
     * onWindowFocusChanged posts it again.
     */
    private Runnable update = new Runnable() {
		@Override
		public void run() {
			if (!paused) {
				game.update();
				if (!startButton.isEnabled()) {
					disabledCounter++;
					// Re-enabled on the first tick past the limit and then left enabled.
					if (disabledCounter > ENABLE_AFTER_ITERATION_COUNT) {
						startButton.setEnabled(true);
					}
				}
				gameView.invalidate();
				// processGameResult decides whether the loop continues.
				processGameResult(game.getResult());
			}
		}

	};

    private void processGameResult(GameResult result) {

    	// A forced end replaces any result, even a determined one.
    	if (forceEnd) {
    		result = GameResult.FORCE_END;
    		forceEnd = false;
    	}
    	// A determined result ends the loop by not re-posting; the strategy decides what follows.
    	if (result != GameResult.UNDETERMINED) {
        	strategy.processResult(result, this);
    		gameView.invalidate();
    	} else {
    		mHandler.postDelayed(update, game.timeStep);
    	}
    }

	/**
	 * Set by onPause, onStop and onDestroy; cleared only when the window regains focus.
	 */
	boolean paused;

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only a paused activity reposts; an unpaused one that is moving already has a tick
		// queued, and a second post would double the ticks.
		if (hasFocus && paused) {
			paused = false;
			if (moving) {
				// If we were in the middle of an action, continue:
				mHandler.postDelayed(update, game.timeStep);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		paused = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		paused = true;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		// Redraws the game once the options menu closes.
		gameView.invalidate();
		super.onOptionsMenuClosed(menu);
	}
}
