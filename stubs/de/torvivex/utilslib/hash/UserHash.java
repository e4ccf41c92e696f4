// Small working replacement for the maker's utility library: a stable hash for this install.
package de.torvivex.utilslib.hash;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UserHash {
    private final Context context;

    public UserHash(Context context) {
        this.context = context;
    }

    /** A name-based (MD5) UUID of the device's Android id and this package. */
    public String get() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + context.getPackageName();
        return UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
