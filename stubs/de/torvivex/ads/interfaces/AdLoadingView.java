// Plain stand-in for the maker's ad library (an ad service, not rebuilt here): a view shown while an ad loads.
package de.torvivex.ads.interfaces;

public interface AdLoadingView {
}
