// Stand-in for the support library's AppCompatActivity, under the short name the code calls;
// it hands on to the framework's Activity, ActionBar and FragmentManager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.n;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

    /** Sets the toolbar as the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar. */
    public a_2 i() {
        return new a_2(getActionBar());
    }

    /** The fragment manager. */
    public n g() {
        return new n(getFragmentManager());
    }
}
