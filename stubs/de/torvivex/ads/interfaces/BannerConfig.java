// Plain stand-in for the maker's ad library (an ad service, not rebuilt here): where a banner goes.
package de.torvivex.ads.interfaces;

public interface BannerConfig {
    /** The id of the ViewGroup that holds the banner. */
    int containerId();
}
