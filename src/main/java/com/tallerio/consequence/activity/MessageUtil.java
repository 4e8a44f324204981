/*
 * Maps a GameResult to a string resource id for the full or the short result message;
 * FAILED_RED_IN and FAILED_TIMEOUT share the red-in text.
 */
package com.tallerio.consequence.activity;

import com.tallerio.consequence.domain.GameResult;
import com.tallerio.consequence.lite.R;

public class MessageUtil
{
    public static int getMessageForResult(GameResult result)
    {
        int resID = 0;
        
        switch (result)
        {
        case FAILED_GREEN_OUT:
            resID = R.string.levelFailedGreenOut;
            break;
        case SUCCESS:
            resID = R.string.levelComplete;
            break;
        case FAILED_RED_IN:
        case FAILED_TIMEOUT:
            resID = R.string.levelFailedRedIn;
            break;
        // Any other GameResult returns 0, which is not a valid resource id, so callers must treat
        // it as no message; a null result throws NullPointerException at the switch.
        default:
            resID = 0;
            break;
        }

        return resID;
    }


    /**
     * Same cases as getMessageForResult, using the Short strings; the two switches must change
     * together.
     */
    public static int getShortMessageForResult(GameResult result)
    {
        int resID = 0;

        switch (result)
        {
        case FAILED_GREEN_OUT:
            resID = R.string.levelFailedGreenOutShort;
            break;
        case SUCCESS:
            resID = R.string.levelCompleteShort;
            break;
        case FAILED_RED_IN:
        case FAILED_TIMEOUT:
            resID = R.string.levelFailedRedInShort;
            break;
        default:
            resID = 0;
            break;
        }

        return resID;
    }
}
