/*
 * Lets the user edit a SunriseCond.Scheduler passed in the launching intent, together with an
 * index, and hands the edited scheduler back as the activity result. The activity keeps the
 * scheduler and index across recreation. The nested SunriseConfigFragment takes the same scheduler
 * object from the activity, not a copy, so its widget handlers change the activity's state
 * directly. After each change the fragment calls notifyParent, which triggers a debounced check of
 * the scheduler's validity. That check decides whether back and up are blocked with a message, and
 * dismiss returns RESULT_OK only when the scheduler is valid.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.InstallerExtractor;

import com.lorsaza.gphone.ap.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.IntentCompat;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.loc.Place;
import com.lorsaza.gphone.ap.loc.ui.PlacePickerWnd;
import com.lorsaza.gphone.ap.trigger.condition.SunriseCond;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace;
import com.lorsaza.gphone.base.widget.constraint.blRadioGroup;
import com.google.android.gms.maps.model.LatLng;

import unnamed.ActivityHelper;
import unnamed.ActivityTask;
import unnamed.AdActivityHost;
import unnamed.AdContainer;
import unnamed.Availability;
import unnamed.BaseFragment2;
import unnamed.DefaultAdManager;
import unnamed.DurationFormatter;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.MessageDialogFragment;
import unnamed.DurationPickerFragment;
import unnamed.SliderDialogFragment;
import unnamed.SunTimeTracker;
import unnamed.TimePickerFragment;
import unnamed.ViewUtils;
import unnamed.WeekDayPickerDialog;
import unnamed.WeakDelayedTask;
import unnamed.WindowRefreshHelper;

public final class EditSunriseWnd extends HostActivity implements AdActivityHost.InterstitialListener {

	public static final String SCHEDULER_KEY = InstallerExtractor.concat(EditSunriseWnd.class.getName(), ".sch");
	public static final String INDEX_KEY = InstallerExtractor.concat(EditSunriseWnd.class.getName(), ".idx");

	public OnBackPressedCallback backCallback;
	public SunriseCond.Scheduler scheduler;
	public int requestIndex;
	/**
	 * Groups validity refreshes from the fragment and from resume. On each tick it posts an
	 * ActivityTask that turns backCallback on only while the scheduler is invalid. Back is
	 * therefore intercepted exactly when leaving would return RESULT_CANCELED.
	 */
	public final WeakDelayedTask refreshDebouncer = new WeakDelayedTask(200L, this) {
		@Override
		public final void onTick(Object subject) {
			EditSunriseWnd wnd = EditSunriseWnd.this;
			wnd.Post(new ActivityTask(wnd) {
				@Override
				public void runOnActivity(Activity activity) {
					if (null != wnd.backCallback && null != wnd.scheduler) {
						wnd.backCallback.setEnabled(!wnd.scheduler.isValid());
					}
				}
			});
		}
	};

	@Override
	public final AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	/**
	 * Runs from finish, so every exit goes through here, including the early finish in onCreate;
	 * there the null or negative checks skip it. If the scheduler is invalid, the RESULT_CANCELED
	 * set in onCreate stays as the result.
	 */
	private void dismiss() {
		if ((null != scheduler) && (requestIndex >= 0) && scheduler.isValid()) {
			Intent retIntent = new Intent();
			retIntent.putExtra(INDEX_KEY, requestIndex);
			retIntent.putExtra(SCHEDULER_KEY, scheduler);
			setResult(RESULT_OK, retIntent);
		}
	}

	@Override
	public final void finish() {
		dismiss();
		super.finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492947);
		if (ShowTransparentNavigationBar(requireView(2131297275), null)) {
			ExtraSpace.addSpaceGroup(this,
					ExtraSpace.createBottomMarginSpace(requireView(2131296337)),
					ExtraSpace.createBottomPaddingSpace(requireView(2131296531)),
					ExtraSpace.createBottomPaddingSpace(requireView(2131296532))
			);
		}
		SetSupportActionBar(2131297276);

		// Set before the inputs are read, so a launch with a missing scheduler or index finishes
		// with a canceled result.
		setResult(RESULT_CANCELED);
		// Saved state takes priority over the intent, so edits made before a configuration change
		// are not replaced by the original extras.
		scheduler = null != savedInstanceState
				? BundleCompat.getParcelable(savedInstanceState, SCHEDULER_KEY, SunriseCond.Scheduler.class)
				: IntentCompat.getParcelableExtra(getIntent(), SCHEDULER_KEY, SunriseCond.Scheduler.class);
		// -1 marks a missing index; it fails the check below just as a null scheduler does.
		requestIndex = null != savedInstanceState ? savedInstanceState.getInt(INDEX_KEY, -1) : getIntent().getIntExtra(INDEX_KEY, -1);
		if ((null == scheduler) || (requestIndex < 0)) {
			finish();
			return;
		}

		// This callback is enabled only by refreshDebouncer, and only while the scheduler is
		// invalid. Its availability check shows the invalid message and returns true, so that back
		// press is consumed.
		backCallback = AddOnBackPressedCallback(new Availability() {
			@Override
			public final boolean isAvailable() {
				return showInvalidMsgIfNeeded();
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		final String tag = "config";
		// After recreation the fragment manager restores the fragment under the same tag; looking
		// it up first avoids adding a second copy.
		SunriseConfigFragment sf = (SunriseConfigFragment)fm.findFragmentByTag(tag);
		if (null == sf) {
			sf = new SunriseConfigFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(2131296531, sf, tag);
			FragmentTransactions.commitSafelyForResult(this, ft);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the scheduler as edited so far, because the fragment writes into this same object.
		outState.putParcelable(SCHEDULER_KEY, scheduler);
		outState.putInt(INDEX_KEY, requestIndex);
	}

	@Override
	public final void onDestroy() {
		// Pairs with the register call in setAdActive.
		WindowRefreshHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Uses the same check as the back callback, so the up arrow cannot leave while the
			// scheduler is invalid; a valid scheduler falls through to the default handling.
			if (showInvalidMsgIfNeeded()) {
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void setAdActive(final boolean isVisible) {
		if (isVisible) {
			WindowRefreshHelper.getInstance().register(this);
		}
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		// The ad and the window refresh run only on the first resume. The validity refresh below
		// runs on every resume.
		if (1 == GetResumeFragmentsCalledCount()) {
			showAd("/Ad/EditSunrise");
			WindowRefreshHelper.scheduleRefresh(this);
		}
		refreshDebouncer.schedule();
	}

	@Override
	public final String getPagePath() {
		return "/EditSunrise";
	}

	@Override
	public final void onAdDismissed() {
	}

	static public final class SunriseConfigFragment extends BaseFragment2
			implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
			blRadioGroup.OnCheckedChangeListener, SliderDialogFragment.ValueChangeListener {
		public SunriseCond.Scheduler scheduler;
		public CheckBox useCustomPlaceBox;
		public Button placeButton;
		public TextView sunriseTimeView;
		public TextView endTimeView;
		public TextView sunsetTimeView;
		public TextView daylightInfoView;
		public blRadioGroup startGroup;
		public blRadioGroup endGroup;
		public Button startOffsetSetButton;
		public Button endOffsetPickButton;
		public Button startOffsetButton;
		public Button endOffsetButton;
		public Button configButton;

		// maps a radio button id of the begin or end group to its mode value
		static public int mapRadioIdToValue(int id) {
			switch (id) {
				case 2131297186:
				case 2131296652:
					return 0;
				case 2131297187:
				case 2131296653:
					return 1;
				case 2131297180:
				case 2131296647:
					return 2;
				case 2131297181:
				case 2131296648:
					return 3;
			}
			return 4;
		}

		@Override
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (null == scheduler) {
				return;
			}

			// Only the location checkbox is handled. The times are redrawn because refreshTimes
			// reads the place from scheduler.toLatLng().
			if (buttonView.getId() == 2131296799) {
				scheduler.useMyLoc = isChecked;
				refreshTimes();
			}
		}

		@Override
		public final void onClick(View v) {
			// Clicks that arrive before onViewCreated has bound the scheduler are ignored.
			if (null == scheduler) {
				return;
			}

			switch (v.getId()) {
				case 2131296794:
					PlacePickerWnd.launch(this, scheduler.place, null, true, 100);
					break;

				case 2131297188:
					showOffsetPicker(true);
					break;

				case 2131296654:
					showOffsetPicker(false);
					break;

				case 2131297074:
					showRepeatDialog();
					break;

				case 2131297176:
					// The offsets are stored in milliseconds, but the dialog works in minutes. For
					// example, a beginOffset of 900000 opens the dialog at 900000 / 60000 = 15.
					// onValueChanged multiplies the result back.
					showOffsetDialog(getString(2131887177), (int)(scheduler.beginOffset / DateUtils.MINUTE_IN_MILLIS), "start_earlier");
					break;

				case 2131296645:
					showOffsetDialog(getString(2131886580), (int)(scheduler.endOffset / DateUtils.MINUTE_IN_MILLIS), "end_later");
					break;
			}
		}

		private void showRepeatDialog() {
			WeekDayPickerDialog.showWeekDayPicker(this, scheduler.repeatDays, RepeatPickerCallback.class);
		}

		public static final class RepeatPickerCallback extends WeekDayPickerDialog {

			@Override
			public final void onWeekDaysSelected(int repeatDays, Fragment targetFragment) {
				SunriseConfigFragment thisFrag = (SunriseConfigFragment)targetFragment;
				// no day of the week selected
				if ((repeatDays & 0x7f) == 0) {
					MessageDialogFragment.showFor(thisFrag,
							thisFrag.getString(2131886643),
							thisFrag.getString(2131886549));
				} else {
					thisFrag.scheduler.repeatDays = repeatDays;
					thisFrag.configButton.setText(thisFrag.scheduler.formatRepeat(thisFrag.getActivity()));
					thisFrag.notifyParent();
				}
			}
		}

		@Override
		public final void onValueChanged(int value, String tag) {
			if ("start_earlier".equals(tag)) {
				scheduler.beginOffset = (int)(value * DateUtils.MINUTE_IN_MILLIS);
				refreshOffsets();
			} else if ("end_later".equals(tag)) {
				scheduler.endOffset = (int)(value * DateUtils.MINUTE_IN_MILLIS);
				refreshOffsets();
			}
		}

		@Override
		public final void onCheckedChanged(blRadioGroup group, int checkedId, boolean fromUser) {
			if (null == scheduler) {
				return;
			}

			int id = group.getId();
			switch (id) {
				case 2131297185:
					// -1 means the group was cleared. The mode is then left as it was, but the
					// parent is still notified.
					if (checkedId != -1) {
						scheduler.beginMode = mapRadioIdToValue(checkedId);
					}
					break;

				case 2131296651:
					if (checkedId != -1) {
						scheduler.endMode = mapRadioIdToValue(checkedId);
					}
					break;
			}

			notifyParent();
		}

		/**
		 * Reaches only an EditSunriseWnd host. It schedules the debounced validity check, not an
		 * immediate one.
		 */
		public final void notifyParent() {
			FragmentActivity act = getActivity();
			if (act instanceof EditSunriseWnd) {
				((EditSunriseWnd)act).refreshDebouncer.schedule();
			}
		}

		/**
		 * Updates the place label and checkbox, then shows four times for the scheduler's location
		 * and the current moment.
		 */
		public final void refreshTimes() {
			Place place = scheduler.place;
			String coordinates = ActivityHelper.formatCoordinates(place.latitude, place.longitude);
			placeButton.setText(coordinates);
			useCustomPlaceBox.setChecked(scheduler.useMyLoc);

			LatLng latLng = scheduler.toLatLng();
			long tmNow = System.currentTimeMillis();
			SunTimeTracker.SunTimeEntry time;
			// The shared tracker instance is looked up and possibly extended inside a lock on the
			// class.
			synchronized (SunTimeTracker.class) {
				time = SunTimeTracker.SharedInstanceHolder.instance.findOrAddEntry(latLng.latitude, latLng.longitude, tmNow);
			}
			FragmentActivity act = getActivity();
			final int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL;

			// Sunrise and sunset are computed lazily, once per entry. -1 means no such time exists
			// for that place and day, and the view shows "NA".
			if (!time.riseComputed) {
				time.computeSunriseSunset();
			}
			String sunrise;
			if (time.sunriseMillis == -1L) {
				sunrise = "NA";
			} else {
				if (!time.riseComputed) {
					time.computeSunriseSunset();
				}
				sunrise = DateUtils.formatDateTime(act, time.sunriseMillis, flags);
			}
			sunriseTimeView.setText(sunrise);

			if (!time.riseComputed) {
				time.computeSunriseSunset();
			}
			String sunset;
			if (time.sunsetMillis == -1L) {
				sunset = "NA";
			} else {
				if (!time.riseComputed) {
					time.computeSunriseSunset();
				}
				sunset = DateUtils.formatDateTime(act, time.sunsetMillis, flags);
			}
			// The sunset time is shown in endTimeView. Below, civil dawn goes into sunsetTimeView
			// and civil dusk into daylightInfoView.
			endTimeView.setText(sunset);

			// The civil dawn and dusk times have their own flag and are computed separately from
			// sunrise and sunset.
			if (!time.civilComputed) {
				time.computeCivilTimes();
			}
			String dawn;
			if (time.civilDawnMillis == -1L) {
				dawn = "NA";
			} else {
				if (!time.civilComputed) {
					time.computeCivilTimes();
				}
				dawn = DateUtils.formatDateTime(act, time.civilDawnMillis, flags);
			}
			sunsetTimeView.setText(dawn);

			if (!time.civilComputed) {
				time.computeCivilTimes();
			}
			String dusk = "NA";
			if (time.civilDuskMillis != -1L) {
				if (!time.civilComputed) {
					time.computeCivilTimes();
				}
				dusk = DateUtils.formatDateTime(act, time.civilDuskMillis, flags);
			}
			daylightInfoView.setText(dusk);

			notifyParent();
		}

		@Override
		public final void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 100 is the request code passed to PlacePickerWnd.launch in onClick. A canceled
			// result or a missing place leaves the current place unchanged.
			if (requestCode == 100 && Activity.RESULT_OK == resultCode) {
				Place newPlace = PlacePickerWnd.getPlaceExtra(data);
				if (null != newPlace) {
					scheduler.place = newPlace;
					refreshTimes();
				}
			}
		}

		public final void refreshOffsets() {
			FragmentActivity act = getActivity();
			// Both offsets are shown in their stored millisecond form, with the same formatter
			// bounds.
			startOffsetButton.setText(DurationFormatter.formatDuration(act, scheduler.beginOffset, 0, Integer.MAX_VALUE));
			endOffsetButton.setText(DurationFormatter.formatDuration(act, scheduler.endOffset, 0, Integer.MAX_VALUE));
			notifyParent();
		}

		public final void refreshRadios() {
			int beginId = -1;
			// Modes 0 to 4 map to the radios that mapRadioIdToValue reads back. Any other value
			// clears the group, so no radio is shown as checked.
			switch (scheduler.beginMode) {
				case 0: beginId = 2131297186; break;
				case 1: beginId = 2131297187; break;
				case 2: beginId = 2131297180; break;
				case 3: beginId = 2131297181; break;
				case 4: beginId = 2131297182; break;
			}
			if (-1 == beginId) {
				startGroup.clearCheck();
			} else {
				startGroup.check(beginId);
			}

			int endId = -1;
			switch (scheduler.endMode) {
				case 0: endId = 2131296652; break;
				case 1: endId = 2131296653; break;
				case 2: endId = 2131296647; break;
				case 3: endId = 2131296648; break;
				case 4: endId = 2131296649; break;
			}
			if (-1 == endId) {
				endGroup.clearCheck();
			} else {
				endGroup.check(endId);
			}

			FragmentActivity act = getActivity();
			// The clock buttons show the begin and end times held for mode 4, whatever the current
			// mode is.
			startOffsetSetButton.setText(scheduler.formatClock(act, true));
			endOffsetPickButton.setText(scheduler.formatClock(act, false));
			notifyParent();
		}

		private void showOffsetDialog(String title, int val, String key) {
			DurationPickerFragment.showDialogFragment(this, title, val, key);
		}

		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Views are bound here because the refresh methods called from onViewCreated write
			// into these fields.
			final View v = inflater.inflate(2131493000, container, false);
			useCustomPlaceBox = (CheckBox)ViewUtils.findViewByIdSafe(v, 2131296799);
			placeButton = (Button)ViewUtils.findViewByIdSafe(v, 2131296794);
			sunriseTimeView = (TextView)ViewUtils.findViewByIdSafe(v, 2131297207);
			endTimeView = (TextView)ViewUtils.findViewByIdSafe(v, 2131297209);
			sunsetTimeView = (TextView)ViewUtils.findViewByIdSafe(v, 2131296571);
			daylightInfoView = (TextView)ViewUtils.findViewByIdSafe(v, 2131296624);
			startGroup = (blRadioGroup)ViewUtils.findViewByIdSafe(v, 2131297185);
			endGroup = (blRadioGroup)ViewUtils.findViewByIdSafe(v, 2131296651);
			startOffsetSetButton = (Button)ViewUtils.findViewByIdSafe(v, 2131297188);
			endOffsetPickButton = (Button)ViewUtils.findViewByIdSafe(v, 2131296654);
			configButton = (Button)ViewUtils.findViewByIdSafe(v, 2131297074);
			startOffsetButton = (Button)ViewUtils.findViewByIdSafe(v, 2131297176);
			endOffsetButton = (Button)ViewUtils.findViewByIdSafe(v, 2131296645);

			useCustomPlaceBox.setOnCheckedChangeListener(this);
			// The custom radio groups take their listener through a public field, not through a
			// setter.
			startGroup.onCheckedChangeListener = this;
			endGroup.onCheckedChangeListener = this;
			placeButton.setOnClickListener(this);
			startOffsetSetButton.setOnClickListener(this);
			endOffsetPickButton.setOnClickListener(this);
			configButton.setOnClickListener(this);
			startOffsetButton.setOnClickListener(this);
			endOffsetButton.setOnClickListener(this);

			return v;
		}

		@Override
		public final void onViewCreated(View view, Bundle savedInstanceState) {
			EditSunriseWnd host = (EditSunriseWnd)requireActivity();
			// The fragment shares the activity's scheduler object, so edits made here are the ones
			// the activity saves and returns. The scheduler is null only if onCreate is finishing
			// early.
			scheduler = host.scheduler;
			if (null == scheduler) {
				return;
			}

			refreshTimes();
			refreshRadios();
			configButton.setText(scheduler.formatRepeat(getActivity()));
			notifyParent();
			refreshOffsets();
		}

		/**
		 * The initial value is the stored begin or end time in seconds. The "bg" argument tells
		 * onTimeSet which end is being picked.
		 */
		public final void showOffsetPicker(boolean forBeginOffset) {
			int initVal = 0;
			if (forBeginOffset) {
				initVal = scheduler.beginTime;
			} else {
				initVal = scheduler.endTime;
			}

			FragmentActivity act = requireActivity();
			FragmentManager fm = getParentFragmentManager();
			// If a time picker is already shown under its tag, a second one is not opened, for
			// example after a quick double tap.
			if (fm.findFragmentByTag(TimePickerFragment.TAG_WRAPPER) != null) {
				return;
			}

			Bundle args = new Bundle();
			args.putBoolean("bg", forBeginOffset);
			OffsetPickerDialog picker = new OffsetPickerDialog();
			// onTimeSet hands the picked time back through getTargetFragment().
			picker.setTargetFragment(this, OffsetPickerDialog.PICKER_TYPE);
			picker.showAtSeconds(act, fm, initVal, args);
		}

		public static final class OffsetPickerDialog extends TimePickerFragment {
			public static final int PICKER_TYPE;

			static {
				PICKER_TYPE = 0;
			}

			@Override
			public final void onTimeSet(int hour, int minute, Bundle args) {
				// The picked hour and minute are stored as seconds. Picking a time also switches
				// that end to mode 4, so refreshRadios checks the matching radio and updates the
				// clock button.
				int result = DurationFormatter.toSeconds(hour, minute, 0);
				// If the argument is missing, it defaults to true, so the result is applied to the
				// begin side.
				boolean bBegin = args.getBoolean("bg", true);
				Fragment target = getTargetFragment();
				if (null != target) {
					SunriseConfigFragment thisFrag = (SunriseConfigFragment)target;
					if (bBegin) {
						SunriseCond.Scheduler sch = thisFrag.scheduler;
						sch.beginMode = 4;
						sch.beginTime = result;
					} else {
						SunriseCond.Scheduler sch = thisFrag.scheduler;
						sch.endMode = 4;
						sch.endTime = result;
					}
					thisFrag.refreshRadios();
				}
			}
		}
	}

	/**
	 * Returns true when the message was shown, so callers treat the back or up event as handled
	 * and stay on the screen.
	 */
	private boolean showInvalidMsgIfNeeded() {
		if (!scheduler.isValid()) {
			MessageDialogFragment.showFrom(this, null, getString(2131886550));
			return true;
		} else {
			return false;
		}
	}
}
