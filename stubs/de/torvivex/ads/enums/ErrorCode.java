// Plain stand-in for the maker's ad library (an ad service, not rebuilt here): its error codes.
package de.torvivex.ads.enums;

public enum ErrorCode {
    NO_CONTAINER
}
