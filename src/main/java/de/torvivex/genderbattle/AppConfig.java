/*
 * Holds the store market passed to the ad, news and rating code.
 */
package de.torvivex.genderbattle;

import de.torvivex.utilslib.market.Market;

public class AppConfig {

    public static final Market MARKET = Market.GOOGLE;

}
