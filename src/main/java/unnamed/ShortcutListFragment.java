/*
 * Shows and edits the ordered shortcut list of the OpenShortcutsAction held by the hosting
 * ConfigActionWnd. onActivityCreated copies the action's list into this fragment's shortcuts list
 * and sets up a DragSortListView around ShortcutAdapter and the drag helpers. It also wires the
 * FAB to open PickShortcutWnd with request code 100. deliverResult turns that picker's result into
 * a Deeplink by rewriting some intent actions, choosing a name and trying several icon sources in
 * turn, then appends it or shows a failure dialog. onPause hands the list back to the action, or
 * null when it is empty.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.IntentCompat;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.lorsaza.gphone.ap.wnd.PickShortcutWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public final class ShortcutListFragment extends BaseFragment2 {
    public ShortcutAdapter adapter;
    public SortableAdapter floatManager;
    public DragController dragController;
    public OpenShortcutsAction config;
    /**
     * Owned by the fragment and rendered by the adapter; after onPause the action may hold this
     * very instance.
     */
    public final ArrayList<Deeplink> shortcuts = new ArrayList<>();

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        config = (OpenShortcutsAction) ((ConfigActionWnd) getActivity()).action;
        // Copying is skipped when the action already refers to this list, because clear() would
        // empty it before addAll could copy from it.
        if (config.shortcuts != null && config.shortcuts != shortcuts) {
            shortcuts.clear();
            shortcuts.addAll(config.shortcuts);
        }
        final FragmentActivity ctx = getActivity();
        // The view from onCreateView already exists when this runs.
        final View v = getView();
        final DragSortListView listView = (DragSortListView) ViewUtils.findViewByIdSafe(v, R.id.list);
        listView.setFloatAlpha(0.8f);
        listView.setDivider(null);
        listView.setEmptyView(ViewUtils.findViewByIdSafe(v, R.id.empty));
        blBaseGgFrgWnd.AddFooterViewForFab(ctx, listView);
        adapter = new ShortcutAdapter(ctx);
        listView.setAdapter(adapter);
        floatManager = new SortableAdapter(ctx, listView, adapter);
        listView.setFloatViewManager(floatManager);
        listView.setDropListener(new DropListener(this));
        final DragController dc = new DragController(listView, new ListSelectionCallback(this));
        dragController = dc;
        listView.setOnScrollListener(new ScrollStateListener2(dc));
        listView.setOnTouchListener(new TouchListener(this));
        ViewUtils.findViewByIdSafe(v, R.id.fab).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                if (config == null)
                    return;
                final Intent i = new Intent(getActivity(), PickShortcutWnd.class);
                // Request code 100 is the only one deliverResult handles.
                startActivityForResult(i, 100, null);
            }
        });
        // The superclass call comes last, after the list and its helpers are in place.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onPause() {
        if (config != null) {
            // No copy is made: a non-empty list is handed over by reference, so later edits here
            // also change the action's list.
            config.shortcuts = (shortcuts == null || shortcuts.size() == 0) ? null : shortcuts;
        }
        super.onPause();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shortcut_list, container, false);
    }

    @Override
    public final void deliverResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or unknown results are ignored silently; every failure inside an OK result
        // instead ends with the failure dialog below.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            final Deeplink shortcut;
            if (data == null) {
                shortcut = null;
            } else {
                // Despite its extra's name, this value is used as the package name, both for the
                // app-icon fallback and for the app label.
                final String pkgName = data.getStringExtra(PickShortcutWnd.EXTRA_LABEL);
                if (pkgName == null) {
                    shortcut = null;
                } else {
                    // The returned intent carries the shortcut extras; the launch intent itself is
                    // nested inside it under EXTRA_SHORTCUT_INTENT.
                    final Intent overlayedShortcut = IntentCompat.getParcelableExtra(data, PickShortcutWnd.EXTRA_INTENT, Intent.class);
                    if (overlayedShortcut == null) {
                        shortcut = null;
                    } else {
                        final Intent in = IntentCompat.getParcelableExtra(overlayedShortcut, Intent.EXTRA_SHORTCUT_INTENT, Intent.class);
                        final Intent intent;
                        if (in == null) {
                            // A missing launch intent is logged with the package name and leaves
                            // intent null, which leads to the failure dialog.
                            final var ignore = StringJoiner.concat3("EXTRA_SHORTCUT_INTENT is null for ", pkgName, "app");
                            CrashlyticsHelper.log2(ignore);
                            intent = null;
                        } else {
                            final var intentAction = in.getAction();
                            if (intentAction != null) {
                                // The CALL_PRIVILEGED and QUICK_CONTACT actions are replaced with
                                // ACTION_CALL and ACTION_VIEW; every other action is kept as is.
                                if ("android.intent.action.CALL_PRIVILEGED".equals(intentAction)) {
                                    in.setAction(Intent.ACTION_CALL);
                                } else if ("com.android.contacts.action.QUICK_CONTACT".equals(intentAction)) {
                                    in.setAction(Intent.ACTION_VIEW);
                                }
                            }
                            // FLAG_ACTIVITY_NEW_TASK is added to every stored launch intent.
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent = in;
                        }
                        final String shortcutName;
                        Bitmap icon;
                        if (intent == null) {
                            shortcut = null;
                        } else {
                            // The name comes from EXTRA_SHORTCUT_NAME, or else from the last path
                            // segment of the outer intent's data URI, so data ending in /items/42
                            // yields "42"; a null or empty result means no shortcut.
                            String shortcutId = overlayedShortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                            if (TextUtils.isEmpty(shortcutId)) {
                                final Uri shortcutUri = overlayedShortcut.getData();
                                if (shortcutUri != null) {
                                    shortcutId = shortcutUri.getLastPathSegment();
                                }
                            }
                            if (shortcutId == null) {
                                shortcutName = null;
                            } else if (TextUtils.isEmpty(shortcutId)) {
                                shortcutName = null;
                            } else {
                                shortcutName = shortcutId;
                            }
                            if (shortcutName != null) {
                                final CoreApp cap = CoreApp.InstanceHolder.getInstance();
                                final PackageManager pm = CoreApp.InstanceHolder.getInstance().getPackageManager();
                                // Icon sources are tried in order: the ResolveInfo stored under
                                // Deeplink.IRI_EXTRA, the EXTRA_SHORTCUT_ICON bitmap, the
                                // EXTRA_SHORTCUT_ICON_RESOURCE, then the package's application
                                // icon; if all fail the icon stays null.
                                final ResolveInfo ri = IntentCompat.getParcelableExtra(overlayedShortcut, Deeplink.IRI_EXTRA, ResolveInfo.class);
                                Drawable riDr;
                                // The condition assigns icon as a side effect, so this branch
                                // needs no body.
                                if (ri != null && (riDr = ri.loadIcon(pm)) != null && (icon = ViewStyler.drawableToBitmap(cap, riDr)) != null) {
                                    // icon taken from the resolve info
                                } else {
                                    final Object iconObj = overlayedShortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
                                    Drawable drawable;
                                    if (iconObj instanceof Bitmap) {
                                        final var isize = ((ActivityManager) cap.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
                                        final var bm = (Bitmap) iconObj;
                                        // A bitmap whose width or height differs from the
                                        // launcher's large icon size is passed through
                                        // drawableToBitmap; a bitmap already at that size is used
                                        // directly.
                                        if (bm.getWidth() != isize || bm.getHeight() != isize) {
                                            final var dr = new BitmapDrawable(bm);
                                            final var scaled = ViewStyler.drawableToBitmap(cap, dr);
                                            if (scaled != null) {
                                                // The original bitmap is recycled only once a
                                                // converted copy replaces it; if conversion returns
                                                // null the original is kept.
                                                bm.recycle();
                                                icon = scaled;
                                            } else {
                                                icon = bm;
                                            }
                                        } else {
                                            icon = bm;
                                        }
                                    } else {
                                        final Object iconResource = overlayedShortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                                        if (!(iconResource instanceof Intent.ShortcutIconResource)) {
                                            drawable = null;
                                        } else {
                                            try {
                                                final Intent.ShortcutIconResource res = (Intent.ShortcutIconResource) iconResource;
                                                // The resource is looked up by name in the target
                                                // app's resources; a missing id becomes 0,
                                                // getDrawable then throws, and the catch turns that
                                                // into a null drawable.
                                                final Resources appRes = pm.getResourcesForApplication(res.packageName);
                                                final Integer resId = ResourceUtils.findResourceId(appRes, res.resourceName, null, null);
                                                drawable = appRes.getDrawable(resId == null ? 0 : resId.intValue());
                                            } catch (Exception e) {
                                                drawable = null;
                                            }
                                        }
                                        if (drawable == null) {
                                            try {
                                                // getApplicationIcon throws for a package that is
                                                // not installed; that is swallowed and the drawable
                                                // stays null.
                                                drawable = pm.getApplicationIcon(pkgName);
                                            } catch (Exception ignore) {
                                                // no icon available
                                            }
                                        }
                                        if (drawable != null) {
                                            icon = ViewStyler.drawableToBitmap(cap, drawable);
                                        } else {
                                            icon = null;
                                        }
                                    }
                                }
                                // The Deeplink holds the launch intent, name, optional icon,
                                // package name and the app's label for that package.
                                shortcut = new Deeplink(intent, shortcutName, icon, pkgName,
                                        CommonUtils.getApplicationLabel(CoreApp.InstanceHolder.getInstance(), pkgName).toString());
                            } else {
                                shortcut = null;
                            }
                        }
                    }
                }
            }
            // A successful shortcut is appended at the end and the list is redrawn.
            if (shortcut != null) {
                shortcuts.add(shortcut);
                adapter.notifyDataSetChanged();
            } else {
                MessageDialogFragment.showFor(this, null, getString(R.string.create_shortcut_failed));
            }
        }
    }

    /**
     * Caches a row's three views in the row's tag so recycled rows skip the lookups.
     */
    public static final class ShortcutViewHolder extends Object {
        public final ImageView icon;
        public final TextView label;
        public final TextView subtitle;

        public ShortcutViewHolder(final ImageView icon, final TextView label, final TextView subtitle) {
            super();
            this.icon = icon;
            this.label = label;
            this.subtitle = subtitle;
        }
    }

    public final class ShortcutAdapter extends BaseAdapter {
        public final LayoutInflater inflater;

        public ShortcutAdapter(final FragmentActivity context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final boolean areAllItemsEnabled() {
            // Together with isEnabled, this makes every row disabled for clicks and selection.
            return false;
        }

        @Override
        public final boolean isEnabled(final int position) {
            return false;
        }

        @Override
        public final int getCount() {
            return shortcuts.size();
        }

        @Override
        public final Object getItem(int position) {
            // Positions outside the list return null instead of throwing.
            if (position >= 0 && position < getCount())
                return shortcuts.get(position);
            else
                return null;
        }

        @Override
        public final long getItemId(int position) {
            // The id is just the position, so ids change whenever rows are reordered.
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            ShortcutViewHolder h;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.shortcut_row, parent, false);
                h = new ShortcutViewHolder(
                        (ImageView) ViewUtils.findViewByIdSafe(convertView, R.id.icon),
                        (TextView) ViewUtils.findViewByIdSafe(convertView, R.id.name),
                        (TextView) ViewUtils.findViewByIdSafe(convertView, R.id.detail));
                convertView.setTag(h);
            } else {
                h = (ShortcutViewHolder) convertView.getTag();
                // A recycled view without a holder is returned unchanged, without being bound to
                // the row's data.
                if (h == null)
                    return convertView;
            }

            final Deeplink denv;
            if (position >= 0 && position < getCount())
                denv = shortcuts.get(position);
            else
                denv = null;
            if (denv != null) {
                h.icon.setImageBitmap(denv.icon);
                h.label.setText(denv.name);
                // The subtitle shows the Deeplink's className field.
                h.subtitle.setText(denv.className);
            }
            return convertView;
        }
    }
}
