// Stand-in for the support library's DefaultItemAnimator: the GridView under RecyclerView shows
// changes without animation.
package android.support.v7.widget;

public class DefaultItemAnimator {
}
