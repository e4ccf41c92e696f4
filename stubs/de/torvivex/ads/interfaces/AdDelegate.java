// Plain stand-in for the maker's ad library (an ad service, not rebuilt here): what an app offers to place its ads.
package de.torvivex.ads.interfaces;

public interface AdDelegate {
    void loadInterstitial(String type);

    void showInterstitial(String type, boolean reload);

    void showBanner();
}
