/*
 * Unchecked wrapper thrown when a level representation fails to parse.
 */
package com.tallerio.consequence.activity.strategy;

public class StrategyException extends RuntimeException {

    public StrategyException(Throwable cause) {
        super(cause);
    }

}
