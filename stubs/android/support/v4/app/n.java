// Stand-in for the support library's FragmentManager, under the short name the code calls;
// it holds the framework's FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class n {
    final FragmentManager fragmentManager;

    public n(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
