/*
 * An editor page for a ProfileStateCond: a "not" checkbox plus a drag-sortable list of profile
 * states. onViewCreated copies the condition's states into the working list items and binds the
 * list to an adapter that reads items directly. Tapping a row opens a ProfileStateDialog with that
 * row's state and position, and updateItem replaces the row and marks the page dirty. onPause
 * always writes the checkbox back, but copies items into the condition only when dirty.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.ap.trigger.condition.ProfileStateCond;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

/**
 * 描述: ProfileCond编辑界面
 */
public final class ProfileStateFragment extends BaseFragment2 implements AdapterView.OnItemClickListener, ProfileStateDialog.Listener {
    /**
     * Resolved by passing this fragment and PROPERTIES[0] to getView. It is only usable once the
     * fragment's view exists.
     */
    public final LazyFragmentView cbNotLogic;
    public final LazyFragmentView listView;
    public final LazyValue adapter;
    /**
     * A working copy of the condition's states. Edits reach the condition only through onPause.
     */
    public final ArrayList items;
    /**
     * Set by updateItem and cleared by onPause once items has been copied back.
     */
    public boolean dirty;
    public DragController dragController;
    public SortableAdapter floatViewManager;
    /**
     * The accessors are indexed by use: entry 0 goes with the checkbox, entry 1 with the list
     * view.
     */
    public static final ValueFuture<Object>[] PROPERTIES = new ValueFuture[]{
            new PropertyAccessor(ProfileStateFragment.class, "m_cbNotLogic", "getM_cbNotLogic()Landroid/widget/CheckBox;"),
            new PropertyAccessor(ProfileStateFragment.class, "m_lv", "getM_lv()Lcom/mobeta/android/dslv/DragSortListView;")
    };
    public static final Companion Companion = new Companion();
    public final LazyValue condition;
    /**
     * Rows come straight from the outer items list, so any change to items needs
     * notifyDataSetChanged.
     */
    public final class ProfileListAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        @Override
        public final int getCount() {
            return ProfileStateFragment.this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            // An out-of-range position returns null instead of throwing.
            return position >= 0 && position < this.getCount() ? ProfileStateFragment.this.items.get(position) : null;
        }

        @Override
        public final long getItemId(int position) {
            // The id is just the position, so it changes when rows are reordered.
            return position;
        }

        @Override
        public final View getView(int position, View reuseView, ViewGroup parent) {
            // A layout is inflated only when there is no recycled row to reuse.
            if (reuseView == null) {
                reuseView = inflater.inflate(2131493197, parent, false);
            }

            ProfileStateCond.ProfileState state = null;
            if (position >= 0 && position < this.getCount()) {
                state = (ProfileStateCond.ProfileState) ProfileStateFragment.this.items.get(position);
            }

            // When state is null, the reused view is returned with its previous texts unchanged.
            if (state != null && reuseView != null) {
                Context context = this.inflater.getContext();
                TextView nameView = (TextView) ViewUtils.requireViewById(reuseView, 2131297266);
                Profile profile = state.getProfile();
                String displayName = profile == null ? null : profile.name;
                // Falls back to a resource string when the state has no profile or the profile has
                // no name.
                if (displayName == null) {
                    displayName = context.getString(2131886951);
                }

                nameView.setText(displayName);
                TextView stateView = (TextView) ViewUtils.requireViewById(reuseView, 2131296582);
                // The active flag picks one of two strings, which is lowercased in the app's
                // locale.
                String stateText = context.getString(state.active ? 2131886166 : 2131886944);
                stateView.setText(stateText.toLowerCase(LocaleManager2.getAppLocale()));
            }

            return reuseView;
        }

        public ProfileListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    /**
     * Out-of-range positions are ignored. The "gdx" tag check stops a second dialog from opening
     * while one is already attached to the parent manager.
     */
    public final void editItem(int position) {
        if (position >= 0 && position < items.size()) {
            ProfileStateCond.ProfileState state = (ProfileStateCond.ProfileState) items.get(position);
            FragmentManager manager = getParentFragmentManager();
            if (manager.findFragmentByTag("gdx") == null) {
                ProfileStateDialog dialog = new ProfileStateDialog();
                dialog.expanded = true;
                dialog.setTargetFragment(this, -1);
                // The row's position is passed under "p" next to the state under "s", so the
                // edited state can be matched back to its row.
                Bundle args = BundleKt.bundleOf(
                        new kotlin.Pair<>("s", state),
                        new kotlin.Pair<>("p", position)
                );
                dialog.setArguments(args);
                BaseDialogFragment.showIfAlive(this, dialog, manager, "gdx");
            }
        }
    }

    public final ProfileListAdapter getAdapter() {
        return (ProfileListAdapter) adapter.getValue();
    }

    @Override
    public final void onPause() {
        // The condition list object is kept and refilled by clear and addAll, not replaced. The
        // write-back happens before super.onPause.
        ProfileStateCond condition = (ProfileStateCond) this.condition.getValue();
        ValueFuture<Object> property = PROPERTIES[0];
        CheckBox cb = (CheckBox) cbNotLogic.getView(this, property);
        condition.notLogic = cb.isChecked();
        if (dirty) {
            dirty = false;
            condition.states.clear();
            condition.states.addAll(this.items);
        }

        super.onPause();
    }

    @Override
    public final void updateItem(int position, ProfileStateCond.ProfileState state) {
        // A new ProfileState is stored, holding only the id and active flag, instead of the
        // instance that was passed in.
        long id = state.profileId;
        boolean state1 = state.active;
        ProfileStateCond.ProfileState updated = new ProfileStateCond.ProfileState(id, state1);
        if (position >= 0 && position < this.items.size()) {
            this.dirty = true;
            this.items.set(position, updated);
        }

        // The adapter is notified even when the position was out of range and nothing changed.
        this.getAdapter().notifyDataSetChanged();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492945, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Clearing first stops the states being appended twice when the view is created again for
        // the same fragment.
        this.items.clear();
        this.items.addAll(((ProfileStateCond) this.condition.getValue()).states);
        Context context = requireContext();
        ValueFuture<Object> cbProperty = PROPERTIES[0];
        CheckBox cb = (CheckBox) this.cbNotLogic.getView(this, cbProperty);
        cb.setChecked(((ProfileStateCond) this.condition.getValue()).notLogic);
        ValueFuture<Object> listProperty = PROPERTIES[1];
        DragSortListView dslv = (DragSortListView) this.listView.getView(this, listProperty);
        dslv.setFloatAlpha(0.8F);
        dslv.setDivider(null);
        View emptyView = ViewUtils.findViewByIdSafe(this.getView(), 2131296640);
        dslv.setEmptyView(emptyView);
        blBaseGgFrgWnd.AddFooterViewForFab(context, dslv);
        dslv.setAdapter(new ProfileStateFragment.ProfileListAdapter(context));
        // The float view manager is given the lazily created adapter returned by getAdapter.
        this.floatViewManager = new SortableAdapter(this.requireContext(), dslv, this.getAdapter());
        dslv.setFloatViewManager(this.floatViewManager);
        dslv.setDropListener(new ListDropHandler(this));
        // Row removal goes through ListItemRemover, and the scroll listener forwards scroll events
        // to this controller.
        this.dragController = new DragController(dslv, new ListItemRemover(this));
        dslv.setOnScrollListener(new ScrollStateListener2(this.dragController));
        dslv.setOnTouchListener(new TouchDispatcher(this));
        dslv.setOnItemClickListener(this);
        View addButton = this.findView(2131296343);
        addButton.setOnClickListener(new ClickHandler(0, this));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.editItem(position);
    }

    /**
     * Every collaborator is lazy: the condition, the two views and the adapter are resolved on
     * first use, so nothing touches views until onViewCreated.
     */
    public ProfileStateFragment() {
        ProviderFactory factory = new ProviderFactory(2, this);
        this.condition = new LazyValue<>(factory);
        this.items = new ArrayList<>();
        this.cbNotLogic = GeoUtils.createProducer(2131296960);
        this.listView = GeoUtils.createProducer(2131296790);
        this.adapter = new LazyValue<>(new LambdaInvoker(1, this));
    }

    public static final class Companion {
    }
}
