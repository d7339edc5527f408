// Stand-in for the support library's Fragment, on the framework's Fragment. The framework's own
// lifecycle calls hand on to the short names that StatusFragment2 overrides and calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    /** Creates the view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Created. */
    public void a(Bundle savedInstanceState) {
    }

    /** The view was created. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** Resumed. */
    public void v() {
    }

    /** Paused. */
    public void w() {
    }

    /** Destroyed. */
    public void x() {
    }

    public final Activity l() {
        return getActivity();
    }

    public final Bundle h() {
        return getArguments();
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public final Resources m() {
        return getResources();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        v();
    }

    @Override
    public void onPause() {
        super.onPause();
        w();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        x();
    }
}
