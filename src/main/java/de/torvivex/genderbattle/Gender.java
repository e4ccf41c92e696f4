/*
 * Two player sides, each with the short code placed in the registration URL.
 */
package de.torvivex.genderbattle;

public enum Gender {
    Male("m"), Female("w");

    private final String abbr;

    Gender(String abbr) {
        this.abbr = abbr;
    }

    public String getAbbreviation() {
        return abbr;
    }
}
