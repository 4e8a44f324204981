/*
 * Checks the try counter that decides whether an edited level may be uploaded: two successes allow
 * it, and counting stops then or after six tries.
 */
package com.tallerio.consequence.activity.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelEditorTryResultsTest {

    @Test
    public void twoSuccessesAllowUploadAndStopTheCount() {
        LevelEditorTryResults results = new LevelEditorTryResults();
        results.add(true);
        results.add(false);
        assertFalse(results.canUpload());
        results.add(true);
        assertTrue(results.canUpload());
        // This try comes after the second success, so it is not counted and executed stays at 3.
        results.add(true);
        assertEquals(2, results.getSuccessful());
        assertEquals(3, results.getExecuted());
    }

    @Test
    public void sixTriesWithoutTwoSuccessesStopTheCount() {
        LevelEditorTryResults results = new LevelEditorTryResults();
        for (int i = 0; i < 6; i++) {
            results.add(i == 0);
        }
        // A seventh try is ignored even when it succeeds, because six have already been counted.
        results.add(true);
        assertEquals(6, results.getExecuted());
        assertEquals(1, results.getSuccessful());
        assertFalse(results.canUpload());
    }
}
