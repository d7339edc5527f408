// Stand-in for the design library's TabLayout, with the short member names the code calls: a row
// of tabs, one a page of the ViewPager, titled by its adapter; a tap selects a tab and tells the
// listeners.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<b> listeners = new ArrayList<>();
    private int selected = -1;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            final e e = new e(i);
            tab.setOnClickListener(view -> select(e));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        a(viewPager.getCurrentItem(), 0f, true);
    }

    /** Adds a listener. */
    public void a(b listener) {
        listeners.add(listener);
    }

    /** Moves the selection to a position. */
    public void a(int position, float positionOffset, boolean updateSelectedText) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setBackgroundColor(i == position ? 0xFFB2DFDB : 0x00000000);
        }
    }

    private void select(e tab) {
        int previous = selected;
        a(tab.position, 0f, true);
        for (b listener : listeners) {
            if (previous == tab.position) {
                listener.c(tab);
            } else {
                if (previous >= 0) {
                    listener.b(new e(previous));
                }
                listener.a(tab);
            }
        }
    }

    /** A tab's listener: a selected, b unselected, c reselected. */
    public interface b {
        void a(e tab);

        void b(e tab);

        void c(e tab);
    }

    /** A tab. */
    public static final class e {
        private final int position;

        e(int position) {
            this.position = position;
        }

        /** Its position. */
        public int c() {
            return position;
        }
    }
}
