/*
 * Loads installed apps on a background helper fragment and shows them in a checkable list, either
 * single-choice or multiple-choice, with a selection restored from getSavedSelection. onCreate
 * reads the options from the arguments. onViewCreated builds the list and adapter around an empty
 * items list, then starts or reuses the loader. The loader collects entries off the main thread,
 * and applySelection copies them into that same items list, checks the saved packages and reports
 * counts. After each selection change, syncCheckState copies check states onto the visible rows,
 * and updateCounts passes the selected and total counts to the subclass.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.MutableScatterSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AppListFragment extends AbstractNotyAction {

	/**
	 * Each key is the class name plus a suffix, so it cannot clash with other keys in the same
	 * arguments bundle.
	 */
	public static final String
	KEY_SINGLE_CHOICE = Intrinsics.stringPlus(AppListFragment.class.getName(), ".sc"),
	KEY_LAUNCHABLE_ONLY = Intrinsics.stringPlus(AppListFragment.class.getName(), ".la"),
	KEY_SHOW_HOME = Intrinsics.stringPlus(AppListFragment.class.getName(), ".dh");

	public AppListAdapter adapter;
	/**
	 * The adapter holds this same list instance, so the loader refills it in place with clear and
	 * addAll instead of assigning a new list.
	 */
	public ArrayList<AppEntry> items;
	public BitmapCacheHolder imageLoader;
	/**
	 * Set in onCreate from the arguments; without arguments the values are true, true and false.
	 */
	public boolean singleChoice;
	public boolean launchableOnly;
	public boolean showHomeApp;

	// Reuses the fragment registered under the tag, or creates and adds one with the given options.
	public static AppListFragment attach(FragmentActivity activity, int containerId, String tag, boolean singleChoice, boolean launchableOnly, boolean showHomeApp, Class fragmentClass) {
		// If a fragment already exists under the tag, it is returned as is and the flags passed
		// here are ignored.
		FragmentManager fm = activity.getSupportFragmentManager();
		AppListFragment existing = (AppListFragment)fm.findFragmentByTag(tag);
		if (existing == null) {
			AppListFragment created;
			// fragmentClass needs a public no-argument constructor and must be an AppListFragment
			// subclass; a reflection or cast failure returns null and adds nothing.
			try {
				created = (AppListFragment)fragmentClass.newInstance();
			} catch (Exception e) {
				return null;
			}
			Bundle args = new Bundle();
			args.putBoolean(KEY_SINGLE_CHOICE, singleChoice);
			args.putBoolean(KEY_LAUNCHABLE_ONLY, launchableOnly);
			args.putBoolean(KEY_SHOW_HOME, showHomeApp);
			created.setArguments(args);
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(containerId, created, tag);
			FragmentTransactions.commitSafelyForResult(activity, ft);
			return created;
		}
		return existing;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		ensureListView();
		BitmapCacheHolder h = new BitmapCacheHolder(this, BitmapCacheHolder.cache);
		Context ctx = requireContext();
		// Both placeholders are decoded from the same drawable; if the thumbnail decode yields
		// null, it reuses the preview bitmap.
		h.thumbnail = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.no_image);
		h.previewBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.no_image);
		if (h.thumbnail == null) h.thumbnail = h.previewBitmap;
		imageLoader = h;

		// Starts empty, so counts read 0 of 0 until the loader delivers entries.
		items = new ArrayList<AppEntry>();

		ensureListView();
		listView.setDivider(null);
		// Single-choice mode also chooses the compact row layout, because the same flag is passed
		// to the adapter below.
		listView.setChoiceMode(singleChoice ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
		int defP = getResources().getDimensionPixelSize(2131166306);
		int rightP = getResources().getDimensionPixelSize(2131166309);
		listView.setPadding(defP, 0, rightP, 0);
		listView.setFastScrollEnabled(false);
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setOnScrollListener(new ScrollStateListener(this));
		setEmptyText(getString(R.string.select_app));

		setListAdapter(adapter = new AppListAdapter(requireActivity(), imageLoader, items, singleChoice));
		// The list stays hidden until applySelection shows it once the entries are loaded.
		setListShown(false, true);
		updateCounts();

		FragmentManager fm = getFragmentManager();
		if (fm == null) return;
		// A loader already registered under this tag is reused instead of starting a second load;
		// its applySelection returns early while loading is still running.
		Fragment f = fm.findFragmentByTag("BuildLaunchableAppsFrg");
		if (f == null) {
			f = new BuildLaunchableAppsFragment();
			// The target fragment is how the loader finds its owner in onPreExecute and
			// applySelection.
			f.setTargetFragment(this, 0);
			FragmentTransaction ft = fm.beginTransaction();
			// Container id 0 adds the loader without placing it in any view.
			ft.add(0, f, "BuildLaunchableAppsFrg");
			FragmentTransactions.commitSafelyForResult(requireActivity(), ft);
		} else {
			((BuildLaunchableAppsFragment)f).applySelection();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		singleChoice = true;
		launchableOnly = true;
		showHomeApp = false;
		Bundle args = getArguments();
		if (args != null) {
			singleChoice = args.getBoolean(KEY_SINGLE_CHOICE, true);
			launchableOnly = args.getBoolean(KEY_LAUNCHABLE_ONLY, launchableOnly);
			showHomeApp = args.getBoolean(KEY_SHOW_HOME, showHomeApp);
		}
		// Needed so the select-all, clear and invert actions appear.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onResume() {
		super.onResume();

		imageLoader.resume();

		// Recomputed on every resume so the subclass sees the current counts.
		updateCounts();
	}

	@Override
	public void onPause() {
		BitmapCacheHolder h = imageLoader;
		RunnableQueue lh = h.dispatcher.queue;
		if (!lh.force) {
			lh.enabled = true;
		}
		super.onPause();
	}


	/**
	 * Linear scan that returns the first matching position, or -1; in applySelection each saved
	 * package costs one full scan.
	 */
	public final int indexOfPackage(String packageName) {
		for (int i = 0, n = items.size(); i < n; ++i) if (items.get(i).packageName.equals(packageName)) return i;
		return -1;
	}

	/**
	 * Checking touches every list position; clearing uses clearChoices. The visible checkboxes and
	 * the counts are then brought up to date.
	 */
	public final void setAllChecked(boolean value) {
		ensureListView();
		ListView lv = listView;
		if (!value) {
			lv.clearChoices();
		} else {
			for (int i = 0, n = lv.getCount(); i < n; ++i) lv.setItemChecked(i, true);
		}
		syncCheckState(lv);
		updateCounts();
	}

	public final void updateCounts() {
		ensureListView();
		int selected = listView.getCheckedItemCount();
		// The total is 0 when items has not been created yet.
		onSelectionChanged(selected, items == null ? 0 : items.size());
	}

	/**
	 * Receives, for example, 3 selected of 40 listed.
	 */
	public abstract void onSelectionChanged(int selected, int total);
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.app_list, menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_select_all) { setAllChecked(true); return true; }
		if (id == R.id.action_clear_selection) { setAllChecked(false); return true; }
		if (id == R.id.action_invert_selection) { 
			ensureListView();
			ListView lv = listView;
			SparseBooleanArray st = lv.getCheckedItemPositions();
			// Null when the list view has no choice mode.
			if (st != null) {
				// A copy is taken because getCheckedItemPositions returns the list view's own
				// array, which setItemChecked changes during the loop. Example: with 4 rows and
				// {0, 2} checked, the result is {1, 3}.
				st = st.clone();
				for (int i = 0, n = lv.getCount(); i < n; ++i) lv.setItemChecked(i, !st.get(i));
				syncCheckState(lv);
				updateCounts();
			}	
			return true; 
		}
		return false;
	}

	public static class AppEntry {
		public final String packageName;
		public final String label;
		public AppEntry(String packageName, String label) {
			this.packageName = packageName; this.label = label;
		}
	}

	public static final class IconAppEntry extends AppEntry {
		public final Drawable icon;
		public IconAppEntry(String packageName, String label, Drawable icon) {
			super(packageName, label);
			this.icon = icon;
		}
	}

	public static final class AppListAdapter extends BaseAdapter {
		public final LayoutInflater inflater;
		public final ArrayList<AppEntry> items;
		public final BitmapCacheHolder imageLoader;
		/**
		 * Passed singleChoice by the fragment; it chooses between the two row layouts.
		 */
		public final boolean compact;
		public final PackageManager packageManager;

		public AppListAdapter(FragmentActivity owner, BitmapCacheHolder h, ArrayList<AppEntry> items, boolean compact) {
			inflater = LayoutInflater.from(owner);
			packageManager = owner.getPackageManager();
			imageLoader = h;
			this.items = items;
			this.compact = compact;
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int i) {
			if (i < 0 || i >= items.size()) return null;
			return items.get(i);
		}

		@Override
		public final long getItemId(int position) {
			// Ids are positions, so they change whenever the list is reloaded.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// The view holder is created once per inflated row, so recycled rows skip the lookups.
			if (convertView == null) {
				View cv = inflater.inflate(compact ? 2131492921 : 2131492920, parent, false);
				convertView = cv;
				vh = new ViewHolder();
				vh.icon = (ImageView)ViewUtils.findViewByIdSafe(cv, 2131296737);
				vh.label = (TextView)ViewUtils.findViewByIdSafe(cv, 2131297266);
				vh.checkBox = (CompoundButton)ViewUtils.findViewByIdSafe(cv, 2131296492);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder)convertView.getTag();
			}
			// For a position outside items, a recycled row is returned with its previous content.
			AppEntry item = (position < 0 || position >= items.size()) ? null : items.get(position);
			if (item != null) {
				// Entries that carry their own drawable, such as the home entry, bypass the icon
				// loader.
				if (item instanceof IconAppEntry) {
					vh.icon.setImageDrawable(((IconAppEntry)item).icon);
				} else {
					imageLoader.loadIcon(item.packageName, vh.icon, packageManager);
				}
				vh.label.setText(item.label);
				// The checkbox mirrors the list view's check state, so parent must be a ListView.
				SparseBooleanArray states = ((ListView)parent).getCheckedItemPositions();
				boolean vc = states.get(position);
				vh.checkBox.setChecked(vc);
			}
			return convertView;
		}

		public static final class ViewHolder {
			public ImageView icon;
			public TextView label;
			public CompoundButton checkBox;
		}
	}

	public final void syncCheckState(ListView lv) {
		// Child index i maps to adapter position firstPos + i; with first visible position 10,
		// child 2 is position 12.
		int firstPos = lv.getFirstVisiblePosition();
		for (int i = 0, n = lv.getChildCount(); i < n; ++i) {
			View v = lv.getChildAt(i);
			AppListAdapter.ViewHolder t = (AppListAdapter.ViewHolder)v.getTag();
			// Rows without a view holder are skipped.
			if (t == null) continue;
			int position = firstPos + i;
			SparseBooleanArray states = lv.getCheckedItemPositions();
			boolean vc = states.get(position);
			t.checkBox.setChecked(vc);
		}
	}

	public final ArrayList<AppEntry> getCheckedItems() {
		ArrayList<AppEntry> items = new ArrayList<AppEntry>();
		ensureListView();
		SparseBooleanArray st = listView.getCheckedItemPositions();
		// The sparse array keeps positions that were later unchecked with the value false, so
		// those entries are skipped. Results come out in ascending position order.
		for (int i = 0, n = st.size(); i < n; ++i) {
			boolean b = st.valueAt(i);
			if (!b) continue;
			int index = st.keyAt(i);
			AppEntry e = this.items.get(index);
			if (e != null) items.add(e);
		}
		return items;
	}

	@Override
	public final void onListItemClick(ListView list, View view, int position, long id) {
		ListView lv = list;
		if (items == null) return;
		int n = items.size();
		if (position < 0 || position >= n) return;
		syncCheckState(lv);
		updateCounts();
	}

	/**
	 * applySelection casts each element to a package name String.
	 */
	public abstract java.util.ArrayList getSavedSelection();

	/** Orders app entries by label, ignoring case. */
	public static final class LabelComparator implements java.util.Comparator<AppEntry> {
		@Override
		public int compare(AppEntry a, AppEntry b) {
			return a.label.compareToIgnoreCase(b.label);
		}
	}

	public static final class BuildLaunchableAppsFragment extends AsyncTaskActivity<Void, Void, Void> {
		public ArrayList<AppEntry> apps;
		public boolean launcherOnly;
		public boolean includeHome;
		public boolean loaded;

		@Override
		public final void onPreExecute() {
			AppListFragment owner = (AppListFragment)getTargetFragment();
			// The options are copied on the main thread so that the background work never reads
			// the owner; with no owner, only launchable apps are listed and no home entry is
			// added.
			this.launcherOnly = owner == null || owner.launchableOnly;
			this.includeHome = owner != null && owner.showHomeApp;
			loaded = false;
			apps = new ArrayList<AppEntry>();
		}

		@Override
		public final Void doInBackground(Void... input) {
			java.util.ArrayList<AppEntry> items = apps;
			Context ctx = getContext();
			if (ctx == null) return null;
			boolean launcherOnly = this.launcherOnly;
			if (launcherOnly) {
				PackageManager pm = ctx.getPackageManager();
				// A package is added only the first time it is seen, in either query, and its
				// application label is used rather than the activity label.
				MutableScatterSet<String> seen = new MutableScatterSet<String>();
				try {
					Intent it = new Intent(Intent.ACTION_MAIN);
					// If a query throws, the entries added before the failure are kept and the
					// error is reported.
					it.addCategory(Intent.CATEGORY_INFO);
					for (android.content.pm.ResolveInfo i : pm.queryIntentActivities(it, 0)) {
						String packageName = i.activityInfo.packageName;
						if (packageName != null && seen.add(packageName)) {
							String label = i.activityInfo.applicationInfo.loadLabel(pm).toString();
							AppEntry entry = new AppEntry(packageName, label);
							items.add(entry);
						}
					}
					it = new Intent(Intent.ACTION_MAIN);
					it.addCategory(Intent.CATEGORY_LAUNCHER);
					for (android.content.pm.ResolveInfo i : pm.queryIntentActivities(it, 0)) {
						String packageName = i.activityInfo.packageName;
						if (packageName != null && seen.add(packageName)) {
							String label = i.activityInfo.applicationInfo.loadLabel(pm).toString();
							AppEntry entry = new AppEntry(packageName, label);
							items.add(entry);
						}
					}
				} catch (Exception e) {
					BaseApp.AppAccess.reportException("failed to get launchable apps", e);
				}
			} else {
				PackageManager pm = ctx.getPackageManager();
				try {
					List<android.content.pm.ApplicationInfo> apps = pm.getInstalledApplications(0);
					for (android.content.pm.ApplicationInfo app : apps) {
						// Disabled applications are left out.
						if (app == null || !app.enabled) continue;
						String packageName = app.packageName;
						if (packageName == null) continue;
						// skip data-only, factory-test and test-only packages
						if ((app.flags & 0x1000000) != 0
							|| (app.flags & 0x110) != 0
							) continue;
						String label = app.loadLabel(pm).toString();
						AppEntry entry = new AppEntry(packageName, label);
						items.add(entry);
					}
				} catch (Exception e) {
					BaseApp.AppAccess.reportException("failed to get all apps", e);
				}
			}
			if (includeHome) {
				String label = "* " + ctx.getString(R.string.home_app);
				PackageManager pm = ctx.getPackageManager();
				Drawable icon = null;
				try {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					icon = pm.getActivityIcon(intent);
				} catch (Exception ignored) {
				}
				// The home entry uses the package name ":home_app" and a label starting with "* ";
				// if the home icon cannot be read, it falls back to a plain entry whose icon goes
				// through the loader.
				AppEntry entry = icon == null
					? new AppEntry(":home_app", label)
					: new IconAppEntry(":home_app", label, icon);
				items.add(entry);
			}
			// Ordered by label ignoring case, so "alpha" comes before "Beta".
			if (items.size() > 1) Collections.sort(items, new LabelComparator());
			return null;
		}

		@Override
		public final void onInit() {
			Void[] input = new Void[0];
			worker.execute(input);
		}

		@Override
		public final void onPostExecute(Void result) {
			// Until this flag is set, calls to applySelection from onViewCreated do nothing.
			loaded = true;
			applySelection();
		}

		public final void applySelection() {
			if (!loaded) return;
			AppListFragment owner = (AppListFragment)getTargetFragment();
			if (owner == null) return;
			ArrayList<AppEntry> loaded = apps;
			ArrayList<AppEntry> ownerItems = owner.items;
			// Refills the owner's shared list in place so the adapter sees the new entries.
			ownerItems.clear();
			ownerItems.addAll(loaded);
			owner.adapter.notifyDataSetChanged();
			owner.setListShown(true, true);
			owner.ensureListView();
			ListView lv = owner.listView;
			ArrayList selection = owner.getSavedSelection();
			// With no saved selection, nothing is checked.
			if (selection == null || selection.isEmpty()) {
				lv.clearChoices();
			} else {
				if (owner.singleChoice) {
					// Single-choice mode uses only the first saved package and scrolls to it; if
					// that package is no longer listed, nothing is checked.
					int index = !selection.isEmpty() ? owner.indexOfPackage((String)selection.get(0)) : -1;
					if (index >= 0) {
						lv.setItemChecked(index, true);
						lv.setSelection(index);
					} else {
						lv.clearChoices();
					}
				} else {
					// Each saved package found is checked, and the list scrolls to the first one
					// found. Example: saved ["b", "x"] with b at position 3 and x missing checks
					// and scrolls to 3.
					lv.clearChoices();
					boolean scrolled = true;
					for (Object item : selection) {
						int index = owner.indexOfPackage((String)item);
						if (index >= 0) {
							lv.setItemChecked(index, true);
							if (scrolled) {
								scrolled = false;
								lv.setSelection(index);
							}
						}
					}
				}
			}

			owner.updateCounts();
		}
	}
}
