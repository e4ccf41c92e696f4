// Stand-in for the support library's activity (its generated name kept): hands on to the platform Activity.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.b.q;

public class c extends Activity {

    /** The action bar, or null when the theme has none. */
    public a f() {
        ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new a(actionBar);
    }

    public q A_() {
        return new q(getFragmentManager());
    }
}
