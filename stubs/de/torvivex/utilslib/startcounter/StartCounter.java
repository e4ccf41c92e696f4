// Small working replacement for the maker's utility library: counts starts in SharedPreferences.
package de.torvivex.utilslib.startcounter;

import android.content.Context;
import android.content.SharedPreferences;

public class StartCounter {
    private final SharedPreferences prefs;

    public StartCounter(Context context) {
        prefs = context.getSharedPreferences(StartCounter.class.getName(), Context.MODE_PRIVATE);
    }

    public void incStarts() {
        prefs.edit().putInt("starts", starts() + 1).apply();
    }

    public int starts() {
        return prefs.getInt("starts", 0);
    }
}
