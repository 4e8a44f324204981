package com.tallerio.consequence.domain;

/**
 * Outcome of a Game run; UNDETERMINED while play is still open.
 */
public enum GameResult {

  UNDETERMINED,
  SUCCESS,
  FAILED_GREEN_OUT,
  FAILED_TIMEOUT,
  FAILED_RED_IN,
  FORCE_END
}
