/*
 * Checks, under Robolectric, how MessageManager's per-result don't-show-again setting is shared
 * between results.
 */
package com.tallerio.consequence.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tallerio.consequence.domain.GameResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    @Test
    public void aTimeoutSharesItsDontShowAgainWithRedInOnly() {
        // Robolectric builds a plain Activity to serve as the Context.
        MessageManager messages = new MessageManager(Robolectric.buildActivity(Activity.class).get());
        // Only this one setting changes, so any false below must come from sharing it.
        messages.setShowMessage(GameResult.FAILED_TIMEOUT, false);
        assertFalse(messages.showMessage(GameResult.FAILED_RED_IN));
        assertTrue(messages.showMessage(GameResult.FAILED_GREEN_OUT));
        assertTrue(messages.showMessage(GameResult.SUCCESS));
    }
}
