// Plain stand-in for the maker's ad library (an ad service, not rebuilt here): what the ad manager asks of the app.
package de.torvivex.ads.interfaces;

import de.torvivex.ads.enums.ErrorCode;

public interface AdListener {
    BannerConfig config();

    AdLoadingView loadingView();

    boolean allowBanner();

    boolean allowInterstitial();

    void onError(ErrorCode code);
}
