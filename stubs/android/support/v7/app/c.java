// Stand-in for the support library's activity (its generated name kept): hands on to the platform Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.b.q;

public class c extends Activity {

    /** The action bar, or null when the theme has none. */
    public a f() {
        return getActionBar() == null ? null : new a(getActionBar());
    }

    public q A_() {
        return new q(getFragmentManager());
    }
}
