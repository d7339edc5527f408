// Stand-in for the support library's RecyclerView, with the short member names the code calls:
// a scrolling list or grid on the framework's GridView, one column per row of the layout manager,
// whose rows are holders made and bound by the adapter and reused as they scroll.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        setNumColumns(layoutManager.spanCount);
    }

    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    public void setAdapter(a_2 adapter) {
        super.setAdapter(adapter);
    }

    public static class LayoutManager {
        final int spanCount;

        LayoutManager(int spanCount) {
            this.spanCount = spanCount;
        }
    }

    /** The adapter: a() counts the rows, a(ViewGroup, int) makes a holder, a(holder, int) binds it. */
    public abstract static class a_2<VH extends x> extends BaseAdapter {
        public abstract int a();

        public abstract VH a(ViewGroup parent, int viewType);

        public abstract void a(VH holder, int position);

        /** The data changed. */
        public final void c() {
            notifyDataSetChanged();
        }

        /** The item at this position was removed. */
        public final void c(int position) {
            notifyDataSetChanged();
        }

        /** The items of this range changed. */
        public final void a(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return a();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            VH holder = convertView == null ? a(parent, 0) : (VH) convertView.getTag();
            holder.itemView.setTag(holder);
            a(holder, position);
            return holder.itemView;
        }
    }

    /** The holder of a row's view. */
    public static class x {
        public final View itemView;

        public x(View itemView) {
            this.itemView = itemView;
        }
    }
}
