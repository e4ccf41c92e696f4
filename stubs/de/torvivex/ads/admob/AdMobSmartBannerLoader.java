// Plain stand-in for the maker's ad library (an ad service, not rebuilt here): a vendor's loader, only registered.
package de.torvivex.ads.admob;

public class AdMobSmartBannerLoader {
}
