// Stand-in for the support library's action bar (its generated name kept): hands on to the platform ActionBar.
package android.support.v7.app;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }

    public void a(boolean show) {
        actionBar.setDisplayHomeAsUpEnabled(show);
    }

    public void b(boolean show) {
        actionBar.setDisplayShowHomeEnabled(show);
    }

    public void c(boolean show) {
        actionBar.setHomeButtonEnabled(show);
    }
}
