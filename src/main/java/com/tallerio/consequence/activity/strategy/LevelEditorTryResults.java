/*
 * Tallies play-test tries of an edited level, capped at six tries and stopping at two successes.
 * Two successes allow upload.
 */
package com.tallerio.consequence.activity.strategy;

public class LevelEditorTryResults {

    private static final int MAX_EXECUTED = 6;
    private static final int MAX_SUCCESSFUL = 2;

    private int executed;
    private int successful;

    public void add(boolean result) {
        // After either cap is reached, further results are ignored. For example, six tries with
        // one win freeze the tally at 1 / 6.
        if (executed < MAX_EXECUTED && successful < MAX_SUCCESSFUL) {
            ++executed;
            if (result) {
                ++successful;
            }
        }
    }

    public boolean canUpload() {
        return successful >= MAX_SUCCESSFUL;
    }

    public int getSuccessful() {
        return successful;
    }

    public int getExecuted() {
        return executed;
    }
}
