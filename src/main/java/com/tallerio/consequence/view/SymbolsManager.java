/*
 * Holds one global flag for whether symbols are shown. The instance is created eagerly,
 * setInstance can swap it, and the flag starts false.
 */
package com.tallerio.consequence.view;

public class SymbolsManager {

    private static SymbolsManager instance = new SymbolsManager();

    private boolean symbolsOn;

    public static SymbolsManager getInstance() {
        return instance;
    }

    public static void setInstance(SymbolsManager instance) {
        SymbolsManager.instance = instance;
    }

    public boolean isSymbolsOn() {
        return symbolsOn;
    }

    public void setSymbolsOn(boolean symbolsOn) {
        this.symbolsOn = symbolsOn;
    }
}
