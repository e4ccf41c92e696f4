// Plain stand-in for the maker's ad library (an ad service, not rebuilt here). It asks the listener before each ad:
// a banner is one plain placeholder view in the container of config(), and an interstitial counts
// as shown only when it was loaded and is allowed. Nothing is fetched.
package de.torvivex.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import de.torvivex.ads.enums.AdVendor;
import de.torvivex.ads.enums.ErrorCode;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.utilslib.market.Market;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BaseAdManager {
    private final Map<AdVendor, Object> bannerLoaders = new EnumMap<>(AdVendor.class);
    private final Map<AdVendor, Object> interstitialLoaders = new EnumMap<>(AdVendor.class);
    private final Set<String> loadedInterstitials = new HashSet<>();

    public BaseAdManager(Context context, Market market, int frequency) {
    }

    public void addBannerVendorLoader(AdVendor vendor, Object loader) {
        bannerLoaders.put(vendor, loader);
    }

    public void addInterstitialVendorLoader(AdVendor vendor, Object loader) {
        interstitialLoaders.put(vendor, loader);
    }

    public <T extends Activity & AdListener> void showBanner(T host) {
        if (bannerLoaders.isEmpty() || !host.allowBanner()) return;
        ViewGroup container = host.findViewById(host.config().containerId());
        if (container == null) {
            host.onError(ErrorCode.NO_CONTAINER);
            return;
        }
        container.removeAllViews();
        TextView banner = new TextView(host);
        banner.setText("Ad: " + bannerLoaders.keySet().iterator().next());
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        container.addView(banner);
    }

    public <T extends Activity & AdListener> void loadInterstitial(T host, String type) {
        if (!interstitialLoaders.isEmpty()) loadedInterstitials.add(type);
    }

    public <T extends Activity & AdListener> boolean showInterstitial(T host, String type) {
        return host.allowInterstitial() && loadedInterstitials.remove(type);
    }
}
