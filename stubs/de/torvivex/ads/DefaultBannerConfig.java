// Plain stand-in for the maker's ad library (an ad service, not rebuilt here): a banner in the given container.
package de.torvivex.ads;

import de.torvivex.ads.interfaces.BannerConfig;

public class DefaultBannerConfig implements BannerConfig {
    private final int containerId;

    public DefaultBannerConfig(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public int containerId() {
        return containerId;
    }
}
