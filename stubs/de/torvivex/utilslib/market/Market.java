// Small working replacement for the maker's utility library: the store an app is published in.
package de.torvivex.utilslib.market;

public enum Market {
    GOOGLE("google");

    private final String shortName;

    Market(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }
}
