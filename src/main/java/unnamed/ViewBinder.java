package unnamed;

/**
 * Binds a fragment field to a view id; the view is looked up on first use.
 */
public final class ViewBinder {
    public static <T extends android.view.View> LazyFragmentView<T> bindView(int viewId) {
        return new LazyFragmentView<>(new FragmentViewLookup(viewId));
    }
}
