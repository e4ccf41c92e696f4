/*
 * Sets up ad loading for the app. The base manager receives the store market from AppConfig and
 * the value 7, and a banner loader and an interstitial loader are registered for AdMob and for
 * Facebook. MainActivity creates one instance and drives its load and show calls.
 */
package de.torvivex.genderbattle;

import android.content.Context;

import de.torvivex.ads.BaseAdManager;
import de.torvivex.ads.admob.AdMobSmartBannerLoader;
import de.torvivex.ads.admob.AdmobInterstitialLoader;
import de.torvivex.ads.enums.AdVendor;
import de.torvivex.ads.facebook.FacebookBannerLoader;
import de.torvivex.ads.facebook.FacebookInterstitialLoader;

public class AdManager extends BaseAdManager {

    public AdManager(Context context) {
        super(context, AppConfig.MARKET, 7);
        addBannerVendorLoader(AdVendor.AdMob, new AdMobSmartBannerLoader());
        addInterstitialVendorLoader(AdVendor.AdMob, new AdmobInterstitialLoader());
        addBannerVendorLoader(AdVendor.Facebook, new FacebookBannerLoader());
        addInterstitialVendorLoader(AdVendor.Facebook, new FacebookInterstitialLoader());
    }
}
