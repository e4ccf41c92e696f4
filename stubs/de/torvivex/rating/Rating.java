// Small working replacement for the maker's rating library: a rated flag in SharedPreferences and
// the app's page in the market.
package de.torvivex.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.torvivex.utilslib.market.Market;

public class Rating {
    private static final String KEY_RATED = "rated";

    /** Only Google's market is known here, so the market given is not kept. */
    public Rating(Market market) {
    }

    public boolean isRated(Context context) {
        return context.getSharedPreferences(Rating.class.getName(), Context.MODE_PRIVATE).getBoolean(KEY_RATED, false);
    }

    public void rate(Context context) {
        context.getSharedPreferences(Rating.class.getName(), Context.MODE_PRIVATE).edit().putBoolean(KEY_RATED, true).apply();
    }

    /** Opens this package's page in the market (Google Play's market:// link). */
    public void openMarket(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
