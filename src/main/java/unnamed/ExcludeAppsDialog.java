/*
 * Builds a dialog that lists the profiles held by the profile manager, leaving out those whose ids
 * are passed in the arguments, so the user can pick one. onCreateDialog refills items, the list
 * that the lazily made ItemAdapter reads, so rows are only valid after that step has run. Clicks
 * go to an ItemClickListener built with this fragment. When every profile is excluded, the dialog
 * shows only a help message with an OK button.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExcludeAppsDialog extends BaseDialogFragment2 {
    /**
     * Argument key for a long array of profile ids to leave out of the list.
     */
    public static final String excludedProfsKey =
            ExcludeAppsDialog.class.getName() + ".excluded_profs";
    /**
     * Argument key for a boolean; when it is true the dialog gets a cancel button.
     */
    public static final String cancelKey = ExcludeAppsDialog.class.getName() + ".cancel";
    public final ArrayList<Profile> items = new ArrayList<>();
    /**
     * Built on first use and then kept, so the dialog always binds the same adapter over items.
     */
    public final LazyValue<ItemAdapter> adapter = new LazyValue<>(() -> new ItemAdapter());

    public final class ItemAdapter extends BaseAdapter {
        public final LazyValue<LayoutInflater> inflater =
                new LazyValue<>(new LayoutInflaterProvider(ExcludeAppsDialog.this));

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            Profile p = getItem(position);
            // Positions without a profile report id 0.
            return p != null ? p.id : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.getValue().inflate(R.layout.itm_item, parent, false);
            }
            // The holder is kept in the view's tag so recycled rows skip the view lookups; a view
            // with any other tag gets a new holder.
            Object tag = convertView.getTag();
            ItemHolder holder;
            if (tag instanceof ItemHolder) {
                holder = (ItemHolder) tag;
            } else {
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            }
            ImageView icon = holder.icon;
            TextView title = holder.title;
            Profile profile = getItem(position);
            if (profile != null) {
                title.setText(profile.name);
                icon.setImageResource(profile.iconRes);
                // SRC_IN keeps the icon's shape and paints it entirely in the profile's color.
                icon.setColorFilter(new PorterDuffColorFilter(profile.color,
                        PorterDuff.Mode.SRC_IN));
            } else {
                title.setText(convertView.getContext().getString(R.string.create_new_));
                icon.setImageResource(R.drawable.ic_add);
            }
            return convertView;
        }

        @Override
        public Profile getItem(int position) {
            return position < 0 || position >= getCount() ? null : items.get(position);
        }
    }

    public static final class ItemHolder {
        public final ImageView icon;
        public final TextView title;

        public ItemHolder(View v) {
            icon = ViewUtils.requireViewById(v, R.id.icon);
            title = ViewUtils.requireViewById(v, R.id.title);
        }
    }

    /**
     * Returns a profile only when name equals the class's name and the bundle holds a nonzero id
     * under "p". The id 0 stands for none, so a missing key also yields null.
     */
    public static Profile restoreProfile(Bundle b, Class<?> clz, String name) {
        Profile profile = null;
        if (name.equals(clz.getName())) {
            long profId = b.getLong("p", 0);
            if (profId != 0) {
                CoreApp.InstanceHolder.getInstance();
                profile = ProfileManager.Holder.INSTANCE.findProfileById(profId);
            }
        }
        return profile;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments();
        // Cleared first so that a recreated dialog does not list the profiles twice.
        items.clear();
        long[] excludedIds = args != null ? args.getLongArray(excludedProfsKey) : null;
        Collection<Long> excludedProfIds = excludedIds != null
                ? CollectionUtil.toLongSet(excludedIds)
                : null;
        CoreApp.InstanceHolder.getInstance();
        List<Profile> profiles = ProfileManager.Holder.INSTANCE.getProfiles();
        for (Profile p : profiles) {
            // A null or empty exclusion set keeps every profile. For example, profiles 1, 2 and 3
            // with excluded ids [2] leave 1 and 3.
            if (excludedProfIds == null || excludedProfIds.isEmpty()
                    || !excludedProfIds.contains(p.id)) {
                items.add(p);
            }
        }
        // With nothing to choose, an OK-only message replaces the list.
        if (items.size() == 0) {
            return DialogFactory.createDialogBuilder(context).setTitle(R.string.exclude_apps)
                    .setMessage(R.string.all_apps_will_be_included_in_help)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
        AlertDialog.Builder builder = DialogFactory.createDialogBuilder(context)
                .setTitle(R.string.exclude_apps)
                .setAdapter(adapter.getValue(), new ItemClickListener(this));
        if (args != null && args.getBoolean(cancelKey, false)) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }
}
