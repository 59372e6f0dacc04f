package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.mobeta.android.dslv_ext.DragGripView;

/**
 * Abstract base for a list row built from a fixed set of slots: a header
 * container, a title, a content container, an extra container, a drag grip,
 * a divider and a bottom view.
 *
 * <p>The holder keeps an {@link ItemTagState} on the row view and registers
 * itself as the row's click listener once {@link #setClickListener} is
 * called.
 */
public abstract class ListItemViewHolder implements
        View.OnClickListener {

    /** Receives row clicks. */
    public interface OnItemClickListener {

        /** Called when the row is tapped. Only fires after
         *  {@link #setClickListener} has been called on {@code this} row. */
        void onItemClick(@NonNull ListItemViewHolder holder);
    }

    /** Receives an action for a {@link TitledView} item. */
    public interface ItemActionListener {
        void onAction(TitledView item);
    }

    /** Receives row events with an event type and title events. */
    public interface ItemEventListener {
        void onItemEvent(ListItemViewHolder holder, int eventType);

        void onTitleEvent(TitledView item);
    }

    // region Fields

    /** Context used to inflate the slot layouts. */
    @NonNull
    public final Context context;
    /** Lifecycle owner the row was created with. */
    @NonNull
    public final LifecycleOwner lifecycleOwner;
    /** Per-row state stored as a tag on {@link #itemView}. */
    public final ItemTagState tagState;
    /** The row root. */
    @NonNull
    public final View itemView;
    /** Header slot. */
    @NonNull
    public final ViewGroup headerContainer;
    /** Title text; its visibility is set by {@link #setVisible}. */
    @NonNull
    public final TextView titleText;
    /** Main content slot -- target of {@link #inflateContent}. */
    @NonNull
    public final ViewGroup contentContainer;
    /** Extra content slot -- target of {@link #inflateExtra}. */
    @NonNull
    public final ViewGroup extraContainer;
    /** Drag-grip handle. */
    @NonNull
    public final DragGripView gripView;
    /** Divider view, shown by {@link #showDivider}. */
    @NonNull
    public final View dividerView;
    /** Bottom view of the row. */
    @NonNull
    public final View bottomView;
    /** Item-click dispatch target; written by {@link #setClickListener} and
     *  invoked by {@link #onClick}. */
    @Nullable
    public OnItemClickListener clickListener;

    // endregion

    // region Construction
    /**
     * Binds the holder to {@code itemView}: reuses or creates the
     * {@link ItemTagState} stored under {@link ItemTagState#TAG_KEY} and
     * looks up every slot view.
     */
    public ListItemViewHolder(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner,
                              @NonNull View itemView) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.itemView = itemView;

        // A row view can outlive its holder, so the state is looked up on the view before a new
        // one is made; this keeps one ItemTagState per view across holders.
        Object tag = itemView.getTag(ItemTagState.TAG_KEY);
        final ItemTagState state;
        if (tag instanceof ItemTagState) {
            state = (ItemTagState) tag;
            // rebind if/when the row view is moved to a different holder
            if (state.binding != this) {
                // The new holder takes over the state; boundView is cleared so nothing bound by
                // the previous holder is treated as current.
                state.binding = this;
                state.key = null;
            }
        } else {
            state = new ItemTagState();  // first binding for this view
            state.binding = this;
            // Stored under TAG_KEY rather than the plain tag, so other users of View.setTag do not
            // overwrite it.
            itemView.setTag(ItemTagState.TAG_KEY, state);
        }
        this.tagState = state;

        // Each lookup fails through requireViewById if the layout lacks that id, so every row
        // layout must provide all seven slots.
        headerContainer = (ViewGroup) ViewUtils.requireViewById(itemView, R.id.flt_header);
        titleText = (TextView) ViewUtils.requireViewById(itemView, R.id.stv_title);
        contentContainer = (ViewGroup) ViewUtils.requireViewById(itemView, R.id.llt_content);
        extraContainer = (ViewGroup) ViewUtils.requireViewById(itemView, R.id.llt_extra);
        gripView = (DragGripView) ViewUtils.requireViewById(itemView, R.id.btn_grip);
        dividerView = ViewUtils.requireViewById(itemView, R.id.fl_divider);
        bottomView = ViewUtils.requireViewById(itemView, R.id.btn_image);
    }

    // endregion

    /**
     * Posts a {@link BundleEvent} carrying {@code route} and {@code options}
     * on the event bus.
     */
    public static void sendEvent(@NonNull String route, @Nullable Bundle options) {
        // Static, so it can be called without a row; it posts on the shared bus instance.
        BusRegistry.INSTANCE.post(new BundleEvent(route, options));
    }

    // region Click dispatch

    @Override
    public void onClick(View v) {
        // nothing to do until setClickListener has been called
        if (this.clickListener != null) {
            // The holder itself is passed so the listener can reach the row's views and state.
            this.clickListener.onItemClick(this);
        }
    }

    /** Hook for subclasses; does nothing by default. */
    public void onRestoreState(@Nullable Bundle savedInstanceState) {}

    /** Hook for subclasses; does nothing by default. */
    public void onReset() {}

    /** Marks this row enabled or disabled. */
    public void setViewEnabled(boolean enabled) {
        itemView.setEnabled(enabled);
    }

    /**
     * Stores the click dispatch target and registers this holder as the
     * row's click listener, so row clicks reach {@link #onClick}.
     */
    public void setClickListener(@Nullable OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        // The view listener is set even when clickListener is null; onClick then does nothing.
        itemView.setOnClickListener(this);
    }

    // endregion

    /** Sets the title text. */
    public void setTitle(@Nullable String title) {
        titleText.setText(title);
    }

    /** Records {@code eventName} together with the holder class, unless that
     *  key is already the last one recorded. */
    public final void trackOnce(@NonNull String eventName) {
        if (!ValueUtils.equalsNullSafe(eventName + "@" + tagState.binding.getClass().getName(), tagState.key)) {
            tagState.bind(eventName + "@" + tagState.binding.getClass().getName());
        }
    }

    /** Like {@link #trackOnce}, but the key also carries {@code index}. */
    public final void trackOnceIndexed(int index, @NonNull String tag) {
        final String key = tag + '#' + index + '@' + tagState.binding.getClass().getName();
        if (!ValueUtils.equalsNullSafe(key, tagState.key)) {
            tagState.bind(key);
        }
    }

    /** Inflates {@code layoutResId} into the extra slot unless the slot
     *  already has a child, and returns the slot's last child, or
     *  {@code null} when the slot is still empty. */
    @Nullable
    public final <E extends View> E inflateExtra(@LayoutRes int layoutResId) {
        final ViewGroup extra = extraContainer;
        // Inflation happens only into an empty slot, so repeated calls never stack layouts; a
        // later call with another layout id returns the existing child.
        if ((extra.getChildCount() > 0 ? extra.getChildAt(extra.getChildCount() - 1) : null) == null) {
            LayoutInflater.from(context).inflate(layoutResId, extra, true);
        }
        if (extra.getChildCount() > 0) {
            // The cast is unchecked; a caller asking for the wrong view type gets a
            // ClassCastException at the use site.
            return (E) extra.getChildAt(extra.getChildCount() - 1);
        }
        return null;
    }

    /** Returns the last view in the header slot, or {@code null} when the
     *  header is empty. */
    @Nullable
    public final <E extends View> E lastHeader() {
        final ViewGroup header = headerContainer;
        if (header.getChildCount() > 0) {
            return (E) header.getChildAt(header.getChildCount() - 1);
        }
        return null;
    }

    /** Makes the divider visible. */
    public final void showDivider() {
        dividerView.setVisibility(View.VISIBLE);
    }

    /** Shows or hides the title. */
    public final void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden title takes no space.
        titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Hides the drag grip if it is visible. */
    public final void hideGrip() {
        if (this.gripView.getVisibility() == View.VISIBLE) {
            this.gripView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the content slot, inflates {@code layoutResId} into it and
     * returns the slot's first child, or {@code null} when it has none.
     */
    @Nullable
    public final <E extends View> E inflateContent(@LayoutRes int layoutResId) {
        final ViewGroup content = contentContainer;
        content.setVisibility(View.VISIBLE);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Unlike inflateExtra this inflates on every call, so calling it twice adds a second copy;
        // the returned view is always the first child.
        inflater.inflate(layoutResId, content, true);
        return content.getChildCount() > 0 ? (E) content.getChildAt(0) : null;
    }

    /** Hides the extra slot if it is visible. */
    public final void hideExtra() {
        // Uses GONE, so the row collapses where the extra slot was.
        if (this.extraContainer.getVisibility() == View.VISIBLE) {
            this.extraContainer.setVisibility(View.GONE);
        }
    }
}
