/*
 * Lets the user edit one scheduler, made of a start time and an end time held as seconds plus a
 * weekday mask, and returns it with its list index. The activity reads the scheduler and index
 * from saved state or launch extras, finishes if either is missing, and adds one
 * SchedulerConfigFragment tagged "config". That fragment holds the activity's scheduler object
 * itself; its time picker and weekday dialog write into that object and retitle the matching row,
 * and finish() sends the object back as the RESULT_OK payload.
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

import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.trigger.condition.TimeSchedulerCond;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.Calendar;
import java.util.Locale;

import unnamed.AdActivityHost;
import unnamed.AdBannerContainer;
import unnamed.AdContainer;
import unnamed.BaseFragment2;
import unnamed.DefaultAdManager;
import unnamed.DurationFormatter;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.ListItemViewHolder;
import unnamed.LocaleManager2;
import unnamed.WeekDayPickerDialog;
import unnamed.MessageDialogFragment;
import unnamed.SystemUtil;
import unnamed.TimePickerFragment;
import unnamed.WindowRefreshHelper;

/**
 * Time range (start and end times with time of day) + days mask (weekdays).
 */
public final class EditTimeSchedulerWnd extends HostActivity implements AdActivityHost.InterstitialListener {

	/**
	 * Intent and saved-state keys, set once in the static initializer from this class's name and a
	 * suffix.
	 */
	public static final String SCHEDULER_EXTRA_KEY;
	public static final String INDEX_EXTRA_KEY;

	/**
	 * Shared by reference with the config fragment, so every edit there is what finish() returns.
	 */
	public TimeSchedulerCond.Scheduler scheduler;
	public int index;

	/**
	 * Weekday dialog that writes the chosen mask into the target fragment's scheduler and retitles
	 * the repeat row.
	 */
	public static final class RepeatChoiceDialog extends WeekDayPickerDialog {

		@Override
		public void onWeekDaysSelected(int option, Fragment targetFrag) {
			final SchedulerConfigFragment frag = (SchedulerConfigFragment) targetFrag;
			// Only the low seven bits are tested; if none is set the choice is refused with a
			// message and the previous daysMask stays. Example: 0 or 0x80 is refused, 0x01 is
			// accepted.
			if ((option & 0x7f) == 0) {
				MessageDialogFragment.showFor(frag, frag.getString(R.string.repeat),
					frag.getString(R.string.repeat_must_have_days));
			} else {
				final TimeSchedulerCond.Scheduler scheduler = frag.scheduler;
				// The full option value is stored, including any bits above the low seven.
				scheduler.daysMask = option;
				frag.repeatRow.setTitle(scheduler.describeDays(frag.getActivity()));
			}
		}
	}

	/**
	 * Time picker that stores the picked time of day, as seconds, into the start or end bound of
	 * the target fragment's scheduler.
	 */
	public static final class SchedulerTimePickerFragment extends TimePickerFragment {
		public static final int REQUEST_CODE = 0;

		@Override
		public void onTimeSet(int hourOfDay, int minute, Bundle bg) {
			final int sec = DurationFormatter.toSeconds(hourOfDay, minute, 0);
			final boolean startTime = bg.getBoolean("bg", true);
			final SchedulerConfigFragment frag = (SchedulerConfigFragment) getTargetFragment();
			if (null == frag) return;
			// startSec and endSec form the would-be range: the new value plus the other stored
			// bound, in start-then-end order.
			int startSec = sec;
			int endSec = (startTime ? frag.scheduler.endTime : frag.scheduler.startTime);
			if (!startTime) {
				startSec = frag.scheduler.startTime;
				endSec = sec;
			}
			// Only equal bounds are refused; an end earlier than the start is stored as given.
			// Example: with start 08:00 stored, a new end of 08:00 shows the message and changes
			// nothing, while 06:00 is saved.
			if (startSec == endSec) {
				MessageDialogFragment.showFor(frag, null,
					frag.getString(R.string.start_end_time_same));
			} else {
				final TimeSchedulerCond.Scheduler scheduler = frag.scheduler;
				// equal times would push the end one minute after the start
				final int newEndSec = startSec == endSec ? startSec + 60 : endSec;
				scheduler.startTime = startSec;
				scheduler.endTime = newEndSec;
				final FragmentActivity activity = frag.getActivity();
				final Locale locale = LocaleManager2.getAppLocale();
				// Both rows are retitled after a change, formatTime telling start from end by its
				// last argument.
				frag.startRow.setTitle(frag.scheduler.formatTime(
					activity, SystemUtil.getLocalTimeFormat(activity, locale), Calendar.getInstance(locale), locale, true));
				final Locale locale2 = LocaleManager2.getAppLocale();
				frag.endRow.setTitle(frag.scheduler.formatTime(
					activity, SystemUtil.getLocalTimeFormat(activity, locale2), Calendar.getInstance(locale2), locale2, false));
			}
		}
	}

	/**
	 * Holds the start, end and repeat-days rows and opens the matching editor for whichever is
	 * clicked.
	 */
	public static final class SchedulerConfigFragment extends BaseFragment2 implements ListItemViewHolder.OnItemClickListener {
		public TimeSchedulerCond.Scheduler scheduler;
		public AdBannerContainer startRow;
		public AdBannerContainer endRow;
		public AdBannerContainer repeatRow;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final Context context = inflater.getContext();
			final LinearLayout vg = new LinearLayout(context);
			vg.setOrientation(LinearLayout.VERTICAL);
			final LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			vg.setLayoutParams(llparams);

			// Start time row
			startRow = new AdBannerContainer(context, this, vg);
			startRow.setText3(getString(R.string.group_scheduler_start_time));
			startRow.setClickListener(this);

			// End time row
			endRow = new AdBannerContainer(context, this, vg);
			endRow.setText3(getString(R.string.group_scheduler_end_time));
			endRow.setClickListener(this);

			// Repeat days row
			repeatRow = new AdBannerContainer(context, this, vg);
			repeatRow.setText3(getString(R.string.repeat));
			repeatRow.setClickListener(this);

			return vg;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			final EditTimeSchedulerWnd host = (EditTimeSchedulerWnd) requireActivity();
			// Reference to the host's scheduler, so edits flow back to what finish() returns; with
			// none the rows keep no titles.
			scheduler = host.scheduler;
			if (null == scheduler) return;

			final FragmentActivity activity = getActivity();
			final Locale locale = LocaleManager2.getAppLocale();
			startRow.setTitle(scheduler.formatTime(
				activity, SystemUtil.getLocalTimeFormat(activity, locale), Calendar.getInstance(locale), locale, true));
			final Locale locale2 = LocaleManager2.getAppLocale();
			endRow.setTitle(scheduler.formatTime(
				activity, SystemUtil.getLocalTimeFormat(activity, locale2), Calendar.getInstance(locale2), locale2, false));
			repeatRow.setTitle(scheduler.describeDays(getActivity()));
		}

		@Override
		public void onItemClick(ListItemViewHolder lvh) {
			// Ignored once detached; rows are then matched by reference.
			if (null == getActivity()) return;
			if (lvh == startRow) {
				showTimePicker(true);
			} else if (lvh == endRow) {
				showTimePicker(false);
			} else if (lvh == repeatRow) {
				// The weekday dialog starts from the current mask and reports through
				// RepeatChoiceDialog.onWeekDaysSelected with this fragment as target.
				WeekDayPickerDialog.showWeekDayPicker(this, scheduler.daysMask, RepeatChoiceDialog.class);
			}
		}

		public void showTimePicker(boolean startTime) {
			// The picker opens at the chosen bound's stored seconds.
			final int sec = startTime ? scheduler.startTime : scheduler.endTime;
			final FragmentActivity activity = requireActivity();
			final FragmentManager fm = getParentFragmentManager();
			// A time picker already shown under the shared tag blocks a second one.
			if (fm.findFragmentByTag(TimePickerFragment.TAG_WRAPPER) != null) {
				return;
			}
			final Bundle bg = new Bundle();
			bg.putBoolean("bg", startTime);
			final SchedulerTimePickerFragment picker = new SchedulerTimePickerFragment();
			// onTimeSet reads this fragment back through getTargetFragment().
			picker.setTargetFragment(this, SchedulerTimePickerFragment.REQUEST_CODE);
			// The "bg" bundle goes along so onTimeSet knows which bound to change.
			picker.showAtSeconds(activity, fm, sec, bg);
		}
	}

	@Override
	public String getPagePath() {
		return "/EditTimeScheduler";
	}

	@Override
	public AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public void finish() {
		// Whenever finish() runs with a valid scheduler and index, the result becomes RESULT_OK
		// carrying both; otherwise the RESULT_CANCELED set in onCreate is kept.
		if (null != scheduler && index >= 0) {
			final Intent intent = new Intent();
			intent.putExtra(INDEX_EXTRA_KEY, index);
			intent.putExtra(SCHEDULER_EXTRA_KEY, scheduler);
			setResult(Activity.RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure_host);

		if (ShowTransparentNavigationBar(requireView(R.id.root), null)) {
			com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.cancel_button)),
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.frag_frame)),
				com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.ok_button))
			);
		}

		SetSupportActionBar(R.id.tool_bar);

		setResult(Activity.RESULT_CANCELED); // for back button to do

		// Saved state is used only when it holds a scheduler; otherwise the launch extras are read
		// again.
		final Bundle extras = (null != savedInstanceState && savedInstanceState.containsKey(SCHEDULER_EXTRA_KEY))
			? savedInstanceState : getIntent().getExtras();
		if (null != extras) {
			scheduler = (TimeSchedulerCond.Scheduler) BundleCompat.getParcelable(extras, SCHEDULER_EXTRA_KEY, TimeSchedulerCond.Scheduler.class);
			index = extras.getInt(INDEX_EXTRA_KEY, -1);
		}
		// A launch without either extra ends the activity before any fragment is added.
		if (null == scheduler || index < 0) {
			finish();
			return;
		}

		final FragmentManager fm = getSupportFragmentManager();
		final SchedulerConfigFragment frag = (SchedulerConfigFragment)
			fm.findFragmentByTag("config");
		// A "config" fragment restored after recreation is reused, so only a first creation adds a
		// new one.
		if (null == frag) {
			final SchedulerConfigFragment newFrag = new SchedulerConfigFragment();

			final FragmentTransaction ftx = fm.beginTransaction();
			ftx.add(R.id.frag_frame, newFrag, "config");
			FragmentTransactions.commitSafelyForResult(this, ftx);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved without a scheduler, which sends onCreate back to the launch extras.
		if (null != scheduler) {
			outState.putParcelable(SCHEDULER_EXTRA_KEY, scheduler);
			outState.putInt(INDEX_EXTRA_KEY, index);
		}
	}

	@Override
	public void onDestroy() {
		WindowRefreshHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		// Only the first fragment resume shows the ad and schedules a window refresh.
		if (GetResumeFragmentsCalledCount() == 1) {
			showAd("/Ad/EditTimeScheduler");
			WindowRefreshHelper.scheduleRefresh(this);
		}
	}

	@Override
	public void setAdActive(boolean shown) {
		// Registration happens only when an ad is shown and is undone in onDestroy.
		if (shown) {
			WindowRefreshHelper.getInstance().register(this);
		}
	}

	@Override
	public void onAdDismissed() {
	}

	static {
		// Runs once at class load, before any intent can use the keys.
		final String PKG = EditTimeSchedulerWnd.class.getName();
		SCHEDULER_EXTRA_KEY = InstallerExtractor.concat(PKG, ".sch");
		INDEX_EXTRA_KEY = InstallerExtractor.concat(PKG, ".idx");
	}
}
