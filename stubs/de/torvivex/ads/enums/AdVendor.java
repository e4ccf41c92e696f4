// Plain stand-in for the maker's ad library (an ad service, not rebuilt here): the ad networks.
package de.torvivex.ads.enums;

public enum AdVendor {
    AdMob, Facebook
}
