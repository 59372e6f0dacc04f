/*
 * Lets the user edit one time event's start and end, each split into a date row and a time row,
 * and hands the edited event back to the caller with its list index. The activity reads the event
 * and index from saved state or launch extras, finishes at once if either is missing, and adds one
 * EventConfigFragment tagged "config". That fragment holds the activity's event object itself, so
 * the date and time pickers it opens write into that object through their target fragment, and
 * finish() returns it as the RESULT_OK payload. After each pick the labels are redrawn and the
 * range is checked so the start stays before the end.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.InstallerExtractor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.os.BundleCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.trigger.condition.TimeEventCond;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AdActivityHost;
import unnamed.AdBannerContainer;
import unnamed.AdContainer;
import unnamed.BaseDatePickerFragment;
import unnamed.BaseFragment2;
import unnamed.DefaultAdManager;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.ListItemViewHolder;
import unnamed.LocaleManager2;
import unnamed.MessageDialogFragment;
import unnamed.SystemUtil;
import unnamed.TimePickerFragment;
import unnamed.ViewUtils;
import unnamed.WindowRefreshHelper;

public final class EditTimeEventWnd extends HostActivity implements AdActivityHost.InterstitialListener {

	/**
	 * Intent and saved-state keys for the event and its index, set once in the static initializer
	 * from this class's name and a suffix; launching and reading the result must use these same
	 * keys.
	 */
	public static final String EVENT_EXTRA_KEY;
	public static final String INDEX_EXTRA_KEY;

	/**
	 * Edited in place: the config fragment holds this same reference, so picker changes are
	 * exactly what finish() sends back.
	 */
	public TimeEventCond.Event event;
	/**
	 * Caller's position for the event; -1 is read when the extra is missing and makes onCreate
	 * finish.
	 */
	public int index;

	/**
	 * Date picker whose callback replaces only the year, month and day of the chosen bound,
	 * keeping its hour and minute.
	 */
	public static final class EventDatePickerFragment extends BaseDatePickerFragment {
		public static final int REQUEST_CODE = 0;

		@Override
		public void onDateSet(Bundle bg, long longDate) {
			// The "bg" flag placed by showDatePicker picks the bound, true for start and false for
			// end; a missing flag counts as start.
			final boolean startTime = bg.getBoolean("bg", true);
			// The picked date is split into fields first because cal is reused below to load the
			// bound's current time.
			final Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(longDate);
			final int year = cal.get(Calendar.YEAR);
			final int month = cal.get(Calendar.MONTH);
			final int date = cal.get(Calendar.DATE);

			// If the target fragment or its event is missing, the pick is ignored.
			final EventConfigFragment frag = (EventConfigFragment) getTargetFragment();
			if (null != frag && null != frag.event) {
				long longTime = startTime ? frag.event.startTime : frag.event.endTime;
				// Example: a bound at 2:45:30 PM on day A with day B picked becomes day B at
				// 2:45:00 PM, seconds and millis zeroed.
				cal.setTimeInMillis(longTime);
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month);
				cal.set(Calendar.DATE, date);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				longTime = cal.getTimeInMillis();

				if (startTime) {
					frag.event.startTime = longTime;
				} else {
					frag.event.endTime = longTime;
				}
				// Labels are redrawn before the range check; adjustTimeRange redraws again only
				// when it moves a bound.
				frag.refreshTimeLabels();
				frag.adjustTimeRange(startTime);
			}
		}
	}

	/**
	 * Time picker whose callback replaces the hour and minute of the chosen bound, keeping its
	 * date and zeroing seconds and millis.
	 */
	public static final class EventTimePickerFragment extends TimePickerFragment {
		public static final int REQUEST_CODE = 0;

		@Override
		public void onTimeSet(int hourOfDay, int minute, Bundle bg) {
			final boolean startTime = bg.getBoolean("bg", true);
			final EventConfigFragment frag = (EventConfigFragment) getTargetFragment();
			if (null != frag && null != frag.event) {
				long longTime = startTime ? frag.event.startTime : frag.event.endTime;
				final Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(longTime);
				cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
				cal.set(Calendar.MINUTE, minute);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				longTime = cal.getTimeInMillis();

				if (startTime) {
					frag.event.startTime = longTime;
				} else {
					frag.event.endTime = longTime;
				}
				frag.refreshTimeLabels();
				frag.adjustTimeRange(startTime);
			}
		}
	}

	/**
	 * Builds the start and end rows, binds them to the host's event and opens the pickers, which
	 * report back to it through getTargetFragment().
	 */
	public static final class EventConfigFragment extends BaseFragment2 implements ListItemViewHolder.OnItemClickListener {
		public TimeEventCond.Event event;
		/**
		 * Row views are kept so onItemClick can match the clicked holder by reference and
		 * refreshTimeLabels can set their titles.
		 */
		public AdBannerContainer startDateRow;
		public AdBannerContainer startTimeRow;
		public AdBannerContainer endDateRow;
		public AdBannerContainer endTimeRow;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final Context context = inflater.getContext();
			final LinearLayout vg = new LinearLayout(context);
			vg.setOrientation(LinearLayout.VERTICAL);
			final LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			vg.setLayoutParams(llparams);

			// Section header for the start bound, inflated without attaching and added to vg
			// before the start rows are created.
			final View group1 = LayoutInflater.from(context).inflate(R.layout.tab_help_group, vg, false);
			final TextView title1 = (TextView) ViewUtils.requireViewById(group1, R.id.title);
			ViewUtils.requireViewById(group1, R.id.desc);

			final View divider1 = ViewUtils.requireViewById(group1, R.id.divider);
			divider1.setVisibility(View.VISIBLE);
			vg.addView(group1);

			title1.setText(getString(R.string.start_time));
			divider1.setVisibility(View.GONE);

			// Date row for start
			startDateRow = new AdBannerContainer (context, this, vg);
			startDateRow.setText3(getString(R.string.date));
			startDateRow.setClickListener(this);

			// Time row for start
			startTimeRow = new AdBannerContainer(context, this, vg);
			startTimeRow.setText3(getString(R.string.time));
			startTimeRow.setClickListener(this);

			// Section header for end
			final View group2 = LayoutInflater.from(context).inflate(R.layout.tab_help_group, vg, false);
			final TextView title2 = (TextView) ViewUtils.requireViewById(group2, R.id.title);
			ViewUtils.requireViewById(group2, R.id.desc);
			final View divider2 = ViewUtils.requireViewById(group2, R.id.divider);
			divider2.setVisibility(View.VISIBLE);
			vg.addView(group2);

			title2.setText(getString(R.string.end_time));

			// Date row for end
			endDateRow = new AdBannerContainer(context, this, vg);
			endDateRow.setText3(getString(R.string.date));
			endDateRow.setClickListener(this);

			// Time row for end
			endTimeRow = new AdBannerContainer (context, this, vg);
			endTimeRow.setText3(getString(R.string.time));
			endTimeRow.setClickListener(this);

			return vg;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// Takes the host's event by reference, not a copy, so every edit lands in the object
			// the activity returns; with no event the labels stay unset.
			final EditTimeEventWnd host = (EditTimeEventWnd) requireActivity();
			event = host.event;
			if (null == event) return;
			refreshTimeLabels();
		}

		/**
		 * Formats both bounds with a long date in the app locale and a time format from
		 * SystemUtil, reusing one Date object for both.
		 */
		public void refreshTimeLabels() {
			if (null == event) return;

			final FragmentActivity avt = getActivity();
			final Date date = new Date();

			final Locale locale = LocaleManager2.getAppLocale();
			final DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, locale);
			final DateFormat tf = SystemUtil.getLocalTimeFormat(avt, locale);

			date.setTime(event.startTime);
			startDateRow.setTitle(df.format(date));
			startTimeRow.setTitle(tf.format(date));

			date.setTime(event.endTime);
			endDateRow.setTitle(df.format(date));
			endTimeRow.setTitle(tf.format(date));
		}

		/**
		 * startTime names the bound just edited; when the start is not before the end, that edited
		 * bound is moved by 1800000 ms (30 minutes), leaving the other bound as set. Example: end
		 * 10:00 and new start 11:00 gives start 9:30; start 10:00 and new end 9:00 gives end
		 * 10:30.
		 */
		public void adjustTimeRange(boolean startTime) {
			if (event.startTime >= event.endTime) {
				// keep the end 30 minutes after the start
				if (startTime) {
					event.startTime = event.endTime - 1800000L;
				} else {
					event.endTime = event.startTime + 1800000L;
				}
				refreshTimeLabels();
				// The user is told about the change through a message dialog.
				MessageDialogFragment.showFor(this, null,
					getString(R.string.end_time_adjusted));
			}
		}

		@Override
		public void onItemClick(ListItemViewHolder lvh) {
			// Clicks arriving after the fragment detached are ignored.
			if (null == getActivity()) {
				return;
			}
			// Rows are matched by reference; a click from any other holder does nothing.
			if (lvh == startDateRow) {
				showDatePicker(true);
			} else if (lvh == startTimeRow) {
				showTimePicker(true);
			} else if (lvh == endDateRow) {
				showDatePicker(false);
			} else if (lvh == endTimeRow) {
				showTimePicker(false);
			}
		}

		public void showDatePicker(boolean startTime) {
			// The picker opens on the current date of the chosen bound.
			long longDate = startTime ? event.startTime : event.endTime;
			final FragmentActivity activity = requireActivity();
			final FragmentManager fm = getParentFragmentManager();
			final String tag = BaseDatePickerFragment.KEY_WRAPPER;
			// A picker already shown under the shared tag blocks a second one, as on a quick
			// double tap.
			if (fm.findFragmentByTag(tag) != null) {
				return;
			}
			final Bundle bg = new Bundle();
			bg.putBoolean("bg", startTime);
			final EventDatePickerFragment picker = new EventDatePickerFragment();
			if (fm.findFragmentByTag(tag) != null) {
				return;
			}
			final Bundle args = new Bundle();
			args.putBoolean(BaseDatePickerFragment.KEY_RANGE, false);
			// The local time is converted with localToUtc before going to the picker; start and
			// end get the same instant because range selection is off.
			args.putLong(BaseDatePickerFragment.KEY_START, BaseDatePickerFragment.DateUtils2.localToUtc(longDate));
			args.putLong(BaseDatePickerFragment.KEY_END, BaseDatePickerFragment.DateUtils2.localToUtc(longDate));
			args.putBundle(BaseDatePickerFragment.KEY_CONSTRAINTS, picker.bundleHolder.bundle);
			// The start/end flag bundle goes in under KEY_BOUNDS; onDateSet reads the same "bg"
			// key from its Bundle argument.
			args.putBundle(BaseDatePickerFragment.KEY_BOUNDS, bg);
			picker.setArguments(args);
			// onDateSet reads this fragment back through getTargetFragment().
			picker.setTargetFragment(this, EventDatePickerFragment.REQUEST_CODE);
			final FragmentTransaction ftx = fm.beginTransaction();
			ftx.add(picker, tag);
			FragmentTransactions.commitSafelyForResult(activity, ftx);
		}

		public void showTimePicker(boolean startTime) {
			// Hour and minute of the chosen bound, taken in the default time zone of
			// Calendar.getInstance(), seed the picker.
			final long longTime = startTime ? event.startTime : event.endTime;
			final FragmentActivity activity = requireActivity();
			final FragmentManager fm = getParentFragmentManager();
			if (fm.findFragmentByTag(TimePickerFragment.TAG_WRAPPER) != null) {
				return;
			}
			final Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(longTime);
			final int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
			final int minute = cal.get(Calendar.MINUTE);
			final Bundle bg = new Bundle();
			bg.putBoolean("bg", startTime);
			final EventTimePickerFragment picker = new EventTimePickerFragment();
			// onTimeSet reads this fragment back through getTargetFragment().
			picker.setTargetFragment(this, EventTimePickerFragment.REQUEST_CODE);
			// The "bg" bundle goes along so onTimeSet knows which bound to change.
			TimePickerFragment.show(picker, activity, fm, hourOfDay, minute, bg, 32);
		}
	}

	@Override
	public String getPagePath() {
		return "/EditTimeEvent";
	}

	@Override
	public AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public void finish() {
		// Whenever finish() runs with a valid event and index, the result becomes RESULT_OK
		// carrying both; otherwise the RESULT_CANCELED set in onCreate is kept.
		if (null != event && index >= 0) {
			final Intent intent = new Intent();
			intent.putExtra(INDEX_EXTRA_KEY, index);
			intent.putExtra(EVENT_EXTRA_KEY, event);
			setResult(Activity.RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure_host);

		// With a transparent navigation bar, bottom space is added to the cancel and OK buttons
		// and the fragment frame.
		if (ShowTransparentNavigationBar(requireView(R.id.root), null)) {
			com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.cancel_button)),
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.frag_frame)),
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.ok_button))
			);
		}

		SetSupportActionBar(R.id.tool_bar);

		setResult(Activity.RESULT_CANCELED); // for back button to do

		// Saved state wins over launch extras so edits survive recreation; event and index are
		// both read from whichever bundle is picked.
		final Bundle extras = null != savedInstanceState ? savedInstanceState : getIntent().getExtras();
		if (null != extras) {
			event = (TimeEventCond.Event) BundleCompat.getParcelable(extras, EVENT_EXTRA_KEY, TimeEventCond.Event.class);
			index = extras.getInt(INDEX_EXTRA_KEY, -1);
		}
		// A launch without either extra ends the activity at once, before any fragment is added.
		if (null == event || index < 0) {
			finish();
			return;
		}

		final FragmentManager fm = getSupportFragmentManager();
		final EventConfigFragment frag = (EventConfigFragment)
			fm.findFragmentByTag("config");
		// After recreation the fragment manager restores the "config" fragment, so a new one is
		// added only when none is found, avoiding two copies.
		if (null == frag) {
			final EventConfigFragment newFrag = new EventConfigFragment();

			final FragmentTransaction ftx = fm.beginTransaction();
			ftx.add(R.id.frag_frame, newFrag, "config");
			FragmentTransactions.commitSafelyForResult(this, ftx);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same keys onCreate reads back.
		outState.putParcelable(EVENT_EXTRA_KEY, event);
		outState.putInt(INDEX_EXTRA_KEY, index);
	}

	@Override
	public void onDestroy() {
		WindowRefreshHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		// Only the first fragment resume shows the ad and schedules a window refresh; later
		// returns to this screen do not.
		if (GetResumeFragmentsCalledCount() == 1) {
			showAd("/Ad/EditTimeEvent");
			WindowRefreshHelper.scheduleRefresh(this);
		}
	}

	@Override
	public void setAdActive(boolean shown) {
		// Registration with WindowRefreshHelper happens only when an ad is shown and is undone in
		// onDestroy.
		if (shown) {
			WindowRefreshHelper.getInstance().register(this);
		}
	}

	@Override
	public void onAdDismissed() {
	}

	static {
		// Runs once at class load, before any intent can use the keys.
		final String PKG = EditTimeEventWnd.class.getName();
		EVENT_EXTRA_KEY = InstallerExtractor.concat(PKG, ".evt");
		INDEX_EXTRA_KEY = InstallerExtractor.concat(PKG, ".idx");
	}
}
