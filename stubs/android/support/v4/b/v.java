// Stand-in for the support library's fragment transaction (its generated name kept): hands on to the platform FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class v {
    private final FragmentTransaction transaction;

    v(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public v a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public v a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public v a(int containerViewId, l fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    public int a() {
        return transaction.commit();
    }
}
