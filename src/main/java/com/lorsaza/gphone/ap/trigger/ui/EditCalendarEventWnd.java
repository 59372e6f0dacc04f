/*
 * Hosts an editor for one calendar-event trigger condition, received through the intent extras
 * together with its index in the caller's list. The activity keeps the event and index across
 * recreation and adds a single tagged EventConfigFragment. That fragment edits the very same event
 * object by reference, and a nested dialog edits its calendar selection. When the activity
 * finishes with a valid event, it hands the edited event and the unchanged index back as an OK
 * result. Flag-carrying checkboxes and radio groups are kept in step with the event's bit fields
 * through paired update and apply methods guarded by an updating flag.
 */
package com.lorsaza.gphone.ap.trigger.ui;

import unnamed.AdActivityHost;
import unnamed.InstallerExtractor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.collection.MutableLongSet;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.trigger.condition.CalendarEventCond;
import com.lorsaza.gphone.ap.wnd.EditKeywordListWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import unnamed.AdContainer;
import unnamed.BaseDialogFragment;
import unnamed.BaseFragment2;
import unnamed.CalendarQuery;
import unnamed.DefaultAdManager;
import unnamed.DialogFactory;
import unnamed.DurationFormatter;
import unnamed.DurationPickerFragment;
import unnamed.FragmentTransactions;
import unnamed.HostActivity;
import unnamed.SliderDialogFragment;
import unnamed.TextFormats;
import unnamed.ViewUtils;
import unnamed.WindowRefreshHelper;

public final class EditCalendarEventWnd extends HostActivity
		implements AdActivityHost.InterstitialListener
{
	/**
	 * Extra and saved-state keys, derived from the class name, shared by the launch intent, the
	 * saved instance state and the result intent.
	 */
	public static final String eventKey = InstallerExtractor.concat(EditCalendarEventWnd.class.getName(), ".evt");
	public static final String indexKey = InstallerExtractor.concat(EditCalendarEventWnd.class.getName(), ".idx");
	/**
	 * The event being edited; EventConfigFragment mutates this same object, so finish() returns
	 * whatever the fragment changed.
	 */
	public CalendarEventCond.CalEvent calEvent;
	/**
	 * Position of the event in the caller's list, echoed back unchanged so the caller knows which
	 * entry to replace; -1 when absent.
	 */
	public int eventIndex;
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		this.setContentView(R.layout.ok_cancel2);
		if(this.ShowTransparentNavigationBar(requireView(R.id.root_view), null)){
			blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
					blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.ok_cancel2_bar)),
					blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.ok_cancel2_con_fl)),
					blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.ok_cancel2_con_scv)));
		}
		this.SetSupportActionBar(R.id.ok_cancel2_toolbar);
		// Cancelled is the default, so an early finish() with no valid event leaves the caller
		// with RESULT_CANCELED.
		this.setResult(RESULT_CANCELED);

		// Saved state wins over the intent, so edits made before a recreation are not lost to the
		// original extras.
		Bundle extras = state != null ? state : this.getIntent().getExtras();
		if(extras != null){
			calEvent = BundleCompat.getParcelable(extras, eventKey, CalendarEventCond.CalEvent.class);
			eventIndex = extras.getInt(indexKey, -1);
		}
		// Without both a parcelable event and a non-negative index there is nothing to edit;
		// finish() then skips setting an OK result.
		if(calEvent == null || eventIndex < 0){
			this.finish();
		}else{
			FragmentManager fragMgr = this.getSupportFragmentManager();
			// After recreation the fragment manager has already restored the tagged fragment, so a
			// second one is only added when none is found.
			EventConfigFragment frag = (EventConfigFragment) fragMgr.findFragmentByTag("config");
			if(frag == null){
				frag = new EventConfigFragment();
				FragmentTransaction trans = fragMgr.beginTransaction();
				trans.add(R.id.ok_cancel2_con_fl, frag, "config");
				FragmentTransactions.commitSafelyForResult(this, trans);
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same keys onCreate reads, so a restored activity resumes with the
		// edited event rather than the original one.
		outState.putParcelable(eventKey, calEvent);
		outState.putInt(indexKey, eventIndex);
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in setAdActive(true), so the helper keeps no reference to a
		// destroyed activity.
		WindowRefreshHelper.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResumeFragments() {
		super.onResumeFragments();
		// Runs only on the first resume, so returning from the keyword editor or a dialog does not
		// show the ad or schedule a refresh again.
		if(this.GetResumeFragmentsCalledCount() == 1){
			this.showAd("/Ad/EditCalendarEvent");
			WindowRefreshHelper.scheduleRefresh(this);
		}
	}

	@Override
	public AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public void setAdActive(boolean enabled) {
		if(enabled){
			WindowRefreshHelper.getInstance().register(this);
		}
	}

	@Override
	public String getPagePath() {
		return "/EditCalendarEvent";
	}

	@Override
	public void onAdDismissed() {
	}
	
	@Override
	public void finish() {
		// Any exit with a valid event, including back, reports RESULT_OK with the index and the
		// event as edited so far.
		if(calEvent != null && eventIndex >= 0){
			Intent data = new Intent();
			data.putExtra(indexKey, eventIndex);
			data.putExtra(eventKey, calEvent);
			this.setResult(RESULT_OK, data);
		}
		super.finish();
	}
	
	/**
	 * Builds the editing form and maps each control onto fields or bits of the shared event. While
	 * updating is true, programmatic setChecked/check calls are ignored by the listeners, so
	 * refreshing the views cannot write back into the event.
	 */
	public static final class EventConfigFragment extends BaseFragment2
			implements CompoundButton.OnCheckedChangeListener,
				RadioGroup.OnCheckedChangeListener,
				View.OnClickListener,
				SliderDialogFragment.ValueChangeListener
	{
		public CalendarEventCond.CalEvent event;
		public boolean updating;
		public CheckBox enabledCheckBox;
		public Button calendarsButton;
		public CheckBox flag1CheckBox;
		public CheckBox flag2CheckBox;
		public CheckBox flag4CheckBox;
		public CheckBox flag32CheckBox;
		public CheckBox flag64CheckBox;
		public CheckBox notifyCheckBox;
		public CheckBox repeatCheckBox;
		public RadioGroup repeatGroup;
		public CheckBox flag16CheckBox;
		public RadioGroup statusGroup;
		public RadioButton rbModeTrue;
		public RadioButton rbModeFalse;
		public Button keywordsButton;
		public Button startEarlierButton;
		public Button endLaterButton;

		@Override
		public void onActivityCreated(Bundle state) {
			super.onActivityCreated(state);
			// Takes the activity's event by reference, so onCreate must already have set calEvent;
			// the refresh calls below all read it.
			this.event = ((EditCalendarEventWnd) this.getActivity()).calEvent;
			this.enabledCheckBox.setChecked(this.event.enabled);
			this.calendarsButton.setText(this.event.calendarsSummary());
			this.updateKeywordLabel();
			this.updateModeViews();
			this.updateFlagChecks();
			this.updateViewsFromEvent();
			this.updateTimeLabels();
		}
		
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {			
			View view = inflater.inflate(R.layout.calendar_event_cond_editor, container, false);
			this.enabledCheckBox = (CheckBox) ViewUtils.findViewByIdSafe(view, R.id.ce_met_enabled_cb);
			this.calendarsButton = (Button) ViewUtils.findViewByIdSafe(view, R.id.ce_calendars_b);
			this.notifyCheckBox = (CheckBox) ViewUtils.findViewByIdSafe(view, R.id.ce_notify_cb);
			this.rbModeTrue = (RadioButton) ViewUtils.findViewByIdSafe(view, R.id.ce_mode_true);
			this.rbModeFalse = (RadioButton) ViewUtils.findViewByIdSafe(view, R.id.ce_mode_false);
			this.keywordsButton = (Button) ViewUtils.findViewByIdSafe(view, R.id.ce_kf_keywords_b);
			this.flag1CheckBox = (CheckBox) ViewUtils.findViewByIdSafe(view, R.id.title);
			this.flag2CheckBox = (CheckBox) ViewUtils.findViewByIdSafe(view, R.id.ce_kf2_cb);
			this.flag4CheckBox = (CheckBox) ViewUtils.findViewByIdSafe(view, R.id.ce_kf4_cb);
			this.flag32CheckBox = (CheckBox) ViewUtils.findViewByIdSafe(view, R.id.ce_kf32_cb);
			// Both labels combine a feature string with the all-target-calendar note; Locale.US
			// only affects the format itself, not the two resource texts.
			this.flag32CheckBox.setText(String.format(Locale.US, "%s (%s)",
					this.getResources().getText(R.string.ce_kf_only_read_only),
					this.getResources().getText(R.string.all_target_calendar)));
			this.flag64CheckBox = (CheckBox) ViewUtils.findViewByIdSafe(view, R.id.ce_kf64_cb);
			this.flag64CheckBox.setText(String.format(Locale.US, "%s (%s)",
					this.getResources().getText(R.string.ce_kf_only_your_calendar),
					this.getResources().getText(R.string.all_target_calendar)));
			this.repeatCheckBox = (CheckBox) ViewUtils.findViewByIdSafe(view, R.id.ce_enable_repeat_cb);
			this.repeatGroup = (RadioGroup) ViewUtils.findViewByIdSafe(view, R.id.ce_repeat_grp);
			this.flag16CheckBox = (CheckBox) ViewUtils.findViewByIdSafe(view, R.id.ce_enable_status_cb);
			this.statusGroup = (RadioGroup) ViewUtils.findViewByIdSafe(view, R.id.ce_status_grp);
			this.startEarlierButton = (Button) ViewUtils.findViewByIdSafe(view, R.id.ce_start_earlier_b);
			this.endLaterButton = (Button) ViewUtils.findViewByIdSafe(view, R.id.ce_end_later_b);

			this.enabledCheckBox.setOnCheckedChangeListener(this);
			this.calendarsButton.setOnClickListener(this);
			this.flag1CheckBox.setOnCheckedChangeListener(this);
			this.flag2CheckBox.setOnCheckedChangeListener(this);
			this.flag4CheckBox.setOnCheckedChangeListener(this);
			this.flag32CheckBox.setOnCheckedChangeListener(this);
			this.flag64CheckBox.setOnCheckedChangeListener(this);
			this.notifyCheckBox.setOnCheckedChangeListener(this);
			this.repeatGroup.setOnCheckedChangeListener(this);
			this.repeatCheckBox.setOnCheckedChangeListener(this);
			this.flag16CheckBox.setOnCheckedChangeListener(this);
			this.statusGroup.setOnCheckedChangeListener(this);
			this.rbModeTrue.setOnCheckedChangeListener(this);
			this.rbModeFalse.setOnCheckedChangeListener(this);
			this.keywordsButton.setOnClickListener(this);
			this.startEarlierButton.setOnClickListener(this);
			this.endLaterButton.setOnClickListener(this);
			return view;
		}

		/**
		 * Shows the match-all versus keyword mode and enables the five keyword-flag boxes only in
		 * keyword mode. The notify box shows the inverse of includeAllDay.
		 */
		public void updateModeViews(){
			this.updating = true;
			if(this.event.matchAllEvents){
				this.rbModeTrue.setChecked(true);
				this.rbModeFalse.setChecked(false);
			}else{
				this.rbModeTrue.setChecked(false);
				this.rbModeFalse.setChecked(true);
			}
			this.notifyCheckBox.setChecked(!this.event.includeAllDay);
			boolean enable = this.rbModeFalse.isChecked();
			this.flag1CheckBox.setEnabled(enable);
			this.flag2CheckBox.setEnabled(enable);
			this.flag4CheckBox.setEnabled(enable);
			this.flag32CheckBox.setEnabled(enable);
			this.flag64CheckBox.setEnabled(enable);
			this.updating = false;
		}

		/**
		 * Mirrors bits 1, 2, 4, 0x20 and 0x40 of keywordFlags onto their checkboxes; bits 8 and
		 * 0x10 belong to the repeat and status checkboxes instead.
		 */
		public void updateFlagChecks(){
			this.updating = true;
			int flags = this.event.keywordFlags;
			this.flag1CheckBox.setChecked((flags & 1) == 1);
			this.flag2CheckBox.setChecked((flags & 2) == 2);
			this.flag4CheckBox.setChecked((flags & 4) == 4);
			this.flag32CheckBox.setChecked((flags & 0x20) == 0x20);
			this.flag64CheckBox.setChecked((flags & 0x40) == 0x40);
			this.updating = false;
		}
		
		public void updateKeywordLabel(){
			Context context = CoreApp.InstanceHolder.getInstance();
			ArrayList<String> keywords = this.event.keywords;
			// A null keyword list shows the no-keywords text; any list, even an empty one, goes
			// through joinTruncated.
			this.keywordsButton.setText(keywords == null
					? context.getString(R.string.ce_no_keywords) : TextFormats.joinTruncated(keywords));
		}
		
		public void updateTimeLabels(){
			Context context = this.requireActivity();
			// Both durations are stored in milliseconds and formatted with the range 0 to
			// Integer.MAX_VALUE.
			this.startEarlierButton.setText(DurationFormatter.formatDuration(context,
					this.event.startEarlier, 0, Integer.MAX_VALUE));
			this.endLaterButton.setText(DurationFormatter.formatDuration(context,
					this.event.endLater, 0, Integer.MAX_VALUE));
		}

		@Override
		public void onClick(View view) {
			int vid = view.getId();
			if(vid == this.keywordsButton.getId()){
				// Opening the keyword editor implies keyword mode, so the mode switches before the
				// editor starts.
				this.event.matchAllEvents = false;
				this.updateModeViews();
				EditKeywordListWnd.start(this, this.event.keywords);
			}else if(vid == this.calendarsButton.getId()){
				FragmentManager fragMgr = this.getChildFragmentManager();
				// A fixed tag lets a second tap find the dialog that is already shown instead of
				// stacking another.
				final String tag = "com.lorsaza.gphone.ap.trigger.ui.EditCalendarEventWnd$rb$rb";
				CalendarPickerDialog frag = (CalendarPickerDialog) fragMgr.findFragmentByTag(tag);
				if(frag == null){
					frag = new CalendarPickerDialog();
					frag.show(fragMgr, tag);
				}
			}else if(vid == this.startEarlierButton.getId()){
        		// The picker works in whole minutes: 150000 ms of startEarlier opens as 2, since
        		// the integer division drops the remainder. The tag comes back in onValueChanged
        		// to tell the two pickers apart.
        		DurationPickerFragment.showDialogFragment(this,
        				this.getString(R.string.ce_start_earlier),
        				(int) (this.event.startEarlier/DateUtils.MINUTE_IN_MILLIS),
        				"start_earlier");
			}else if(vid == this.endLaterButton.getId()){
        		DurationPickerFragment.showDialogFragment(this,
        				this.getString(R.string.ce_end_later),
        				(int) (this.event.endLater/DateUtils.MINUTE_IN_MILLIS),
        				"end_later");
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 100 is taken as the request code used by EditKeywordListWnd.start; data is
			// read only for an OK result that carries an intent.
			if(requestCode == 100){
				if(resultCode != FragmentActivity.RESULT_OK || data == null){
					return;
				}
				ArrayList<String> keywords = data.getStringArrayListExtra(EditKeywordListWnd.EXTRA_KEYWORDS);
				// A cancelled keyword editor leaves the keywords as they were.
				this.event.setKeywords(keywords);
				this.updateKeywordLabel();
			}else{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton view, boolean checked) {
			// Callbacks fired by the update methods' own setChecked calls are dropped here.
			if(this.updating){
				return;
			}
			int vid = view.getId();
			if(this.enabledCheckBox.getId() == vid){
				this.event.enabled = checked;
			}else if(this.rbModeTrue.getId() == vid){
				// Only the radio button that becomes checked sets the mode; the unchecked
				// partner's callback changes nothing.
				if(checked){
					this.event.matchAllEvents = true;
				}
			}else if(this.rbModeFalse.getId() == vid){
				if(checked){
					this.event.matchAllEvents = false;
				}
			}else if(this.notifyCheckBox.getId() == vid){
				// The box is inverted: checked means all-day events are not included.
				this.event.includeAllDay = !checked;
			}else if(this.flag1CheckBox.getId() == vid
					|| this.flag2CheckBox.getId() == vid
					|| this.flag4CheckBox.getId() == vid
					|| this.flag32CheckBox.getId() == vid
					|| this.flag64CheckBox.getId() == vid){
				// The five boxes are read together and their bits rewritten as a whole; other bits
				// of keywordFlags stay as they were.
				CalendarEventCond.CalEvent event = this.event;
				boolean flag1 = this.flag1CheckBox.isChecked();
				boolean flag2 = this.flag2CheckBox.isChecked();
				boolean flag4 = this.flag4CheckBox.isChecked();
				boolean flag32 = this.flag32CheckBox.isChecked();
				boolean flag64 = this.flag64CheckBox.isChecked();
				// with nothing chosen, flag 1 is set
				if((!flag1 && !flag2 && !flag4 && !flag32 && !flag64) || flag1){
					// Example: the user unchecks flag2 while it is the only box checked. All five
					// then read false, bit 1 is set, and bits 2, 4, 0x20 and 0x40 are cleared.
					// updateFlagChecks then re-checks box 1, so at least one keyword flag is
					// always shown.
					event.keywordFlags |= 1;
				}else{
					event.keywordFlags &= ~1;
				}
				if(flag2){
					event.keywordFlags |= 2;
				}else{
					event.keywordFlags &= ~2;
				}
				if(flag4){
					event.keywordFlags |= 4;
				}else{
					event.keywordFlags &= ~4;
				}
				if(flag32){
					event.keywordFlags |= 0x20;
				}else{
					event.keywordFlags &= ~0x20;
				}
				if(flag64){
					event.keywordFlags |= 0x40;
				}else{
					event.keywordFlags &= ~0x40;
				}
				this.updateFlagChecks();
				return;
			}else if(this.repeatCheckBox.getId() == vid
					|| this.flag16CheckBox.getId() == vid){
				// Writes the toggle into the event, then re-reads it so the matching radio group
				// is enabled or disabled along with its checkbox.
				this.applyViewsToEvent();
				this.updateViewsFromEvent();
				return;
			}
			// Reached by the enabled, mode and notify controls, so the mode views and the enabled
			// state of the keyword boxes follow each change.
			this.updateModeViews();
		}
		
		@Override
		public void onCheckedChanged(RadioGroup view, int id) {
			if(this.updating){
				return;
			}
			if(this.statusGroup.getId() == view.getId()
					|| this.repeatGroup.getId() == view.getId()){
				// A radio change only writes to the event; no view depends on which button is
				// chosen, so no refresh is needed.
				this.applyViewsToEvent();
				return;
			}
		}

		@Override
		public void onValueChanged(int value, String tag) {
			if("start_earlier".equals(tag)){
				// Minutes from the picker become milliseconds, e.g. 90 → 5400000.
				this.event.startEarlier = (int) (value * DateUtils.MINUTE_IN_MILLIS);
				this.updateTimeLabels();
			}else if("end_later".equals(tag)){
				this.event.endLater = (int) (value * DateUtils.MINUTE_IN_MILLIS);
				this.updateTimeLabels();
			}
		}

		/**
		 * Loads the repeat and status sections from the event. availabilityFlags 1 and 2 pick only
		 * and except, and any other value picks ignore. accessFlags 2 and 4 pick default and
		 * private, and any other value picks ignore. Each group and its children are enabled only
		 * while its checkbox (bit 8 or bit 0x10) is checked.
		 */
		public void updateViewsFromEvent(){
			this.updating = true;
			int flags = this.event.keywordFlags;
			this.repeatCheckBox.setChecked((flags & 8) == 8);
			int repeatId = R.id.ce_repeat_rb_ignore;
			if(this.event.availabilityFlags == 1){
				repeatId = R.id.ce_repeat_rb_only;
			}else if(this.event.availabilityFlags == 2){
				repeatId = R.id.ce_repeat_rb_except;
			}
			this.repeatGroup.check(repeatId);
			this.flag16CheckBox.setChecked((flags & 0x10) == 0x10);
			int statusId = R.id.ce_status_ignore;
			if(this.event.accessFlags == 2){
				statusId = R.id.ce_status_default;
			}else if(this.event.accessFlags == 4){
				statusId = R.id.ce_status_private;
			}
			this.statusGroup.check(statusId);
			boolean repeatEnabled = this.repeatCheckBox.isChecked();
			int repeatCount = this.repeatGroup.getChildCount();
			for(int i = 0; i < repeatCount; i++){
				this.repeatGroup.getChildAt(i).setEnabled(repeatEnabled);
			}
			this.repeatGroup.setEnabled(repeatEnabled);
			boolean statusEnabled = this.flag16CheckBox.isChecked();
			int statusCount = this.statusGroup.getChildCount();
			for(int i = 0; i < statusCount; i++){
				this.statusGroup.getChildAt(i).setEnabled(statusEnabled);
			}
			this.statusGroup.setEnabled(statusEnabled);
			this.updating = false;
		}
		
		/**
		 * Reverse of updateViewsFromEvent: only→1, except→2 and anything else→4; default→2,
		 * private→4 and anything else→1. A group with no checked button (-1) therefore maps to 4
		 * and 1. Because updateViewsFromEvent reads those values as ignore, a save followed by a
		 * reload gives the same buttons.
		 */
		public void applyViewsToEvent(){
			int repeatId = this.repeatGroup.getCheckedRadioButtonId();
			int repeatFlag = 4;
			if(repeatId == R.id.ce_repeat_rb_only){
				repeatFlag = 1;
			}else if(repeatId == R.id.ce_repeat_rb_except){
				repeatFlag = 2;
			}
			int statusId = this.statusGroup.getCheckedRadioButtonId();
			int statusFlag = 1;
			if(statusId == R.id.ce_status_default){
				statusFlag = 2;
			}else if(statusId == R.id.ce_status_private){
				statusFlag = 4;
			}
			CalendarEventCond.CalEvent event = this.event;
			boolean repeatChecked = this.repeatCheckBox.isChecked();
			boolean statusChecked = this.flag16CheckBox.isChecked();
			if(repeatChecked){
				event.keywordFlags |= 8;
			}else{
				event.keywordFlags &= ~8;
			}
			event.availabilityFlags = repeatFlag;
			if(statusChecked){
				event.keywordFlags |= 0x10;
			}else{
				event.keywordFlags &= ~0x10;
			}
			event.accessFlags = statusFlag;
		}

		/**
		 * Lists the device calendars with checkboxes and edits a set of selected ids. The set is a
		 * copy, so the event only changes when OK is pressed; cancel or dismiss discards the
		 * toggles.
		 */
		public static final class CalendarPickerDialog
				extends BaseDialogFragment
		{
			public static final class CalendarItem extends CalendarQuery.CalendarInfo {
			}
			
			public MutableLongSet selectedIds;
			public ArrayList<CalendarItem> items;
			public CalendarAdapter adapter;

			@Override
			public Dialog onCreateDialog(Bundle state) {
				FragmentActivity activity = this.getActivity();
				Cursor cc = CalendarQuery.queryCalendars(activity);
				ArrayList<CalendarItem> items = null;
				if(cc != null){
					items = new ArrayList<>();
					do{
						CalendarItem item = new CalendarItem();
						// Reads the cursor by column position: 0 id, 2 display name, 3 name, 4
						// account name, 5 account type.
						item.id = cc.getLong(0);
						cc.getInt(1);
						item.displayName = cc.getString(2);
						item.name = cc.getString(3);
						item.accountName = cc.getString(4);
						item.accountType = cc.getString(5);
						// Null texts become "" so getView can call equals on name without a null
						// check; accountType is not replaced.
						if(item.displayName == null){
							item.displayName = "";
						}
						if(item.name == null){
							item.name = "";
						}
						if(item.accountName == null){
							item.accountName = "";
						}
						items.add(item);
					}while(cc.moveToNext());
					cc.close();
					Collections.sort(items, new EventItemComparator());
				}
				this.items = items;
				EventConfigFragment ecFrag = (EventConfigFragment) this.getParentFragment();
				CalendarEventCond.CalEvent event = (ecFrag == null) ? null : ecFrag.event;
				// A null cursor, or no parent fragment with an event, gives only a
				// permission-required notice with an OK button.
				if(items == null || event == null){
					return DialogFactory.createDialogBuilder(activity)
							.setTitle(R.string.permission_required)
							.setPositiveButton(android.R.string.ok, null)
							.create();
				}
				// A null calendarIds list starts with an empty selection, matching the OK handler,
				// which stores an empty selection as null.
				if(event.calendarIds == null){
					this.selectedIds = new MutableLongSet();
				}else{
					MutableLongSet set = new MutableLongSet();
					for(long id : event.calendarIds){
						set.add(id);
					}
					this.selectedIds = set;
				}
				this.adapter = new CalendarAdapter(activity);
				return DialogFactory.createDialogBuilder(activity)
						.setAdapter(this.adapter, null)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dlgIf, int which) {
								EventConfigFragment ecFrag = (EventConfigFragment) CalendarPickerDialog.this.getParentFragment();
								CalendarEventCond.CalEvent event = (ecFrag == null) ? null : ecFrag.event;
								if(event == null || ecFrag == null){
									return;
								}
								MutableLongSet selectedIds = CalendarPickerDialog.this.selectedIds;
								ArrayList<Long> calendarIds = new ArrayList<>();
								// Walks the set's raw elements and metadata arrays the way
								// MutableLongSet iterates itself. Each metadata long describes
								// eight slots, one byte each, and a byte below 0x80 marks a slot
								// holding a key.
								final long[] keys = selectedIds.elements;
								final long[] metadata = selectedIds.metadata;
								final int last = metadata.length - 2;
								for (int i = 0; i <= last; i++) {
									long slot = metadata[i];
									// skip groups that hold no used slot
									if ((((~slot << 7) & slot) & 0x8080808080808080L) != 0x8080808080808080L) {
										// The result is 1 only when i == last, so n is 8 for every
										// earlier group and 7 for the final one. Example: with
										// last = 3, i = 1 gives ~(-2) = 1 and 1 >>> 31 = 0, so n =
										// 8; i = 3 gives ~0 = -1, and -1 >>> 31 = 1, so n = 7.
										int bits = ~(i - last) >>> 31;
										int n = 8 - bits;
										for (int j = 0; j < n; j++) {
											if((slot & 0xFF) < 0x80){
												calendarIds.add(keys[(i << 3) + j]);
											}
											slot >>= 8;
										}
										// There are no more slots
										if (n != 8) break;
									}
									if (i == last) break;
								}
								// An empty selection is stored as null, the same state the opening
								// code treats as nothing chosen.
								if(calendarIds.size() == 0){
									event.calendarIds = null;
								}else{
									event.calendarIds = calendarIds;
								}
								// Refreshes the summary on the parent form, since the parent has
								// no listener for this change.
								ecFrag.calendarsButton.setText(ecFrag.event.calendarsSummary());
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.create();
			}
			
			/**
			 * Shows the items sorted in onCreateDialog and reads and writes the dialog's
			 * selectedIds directly. It assumes items is non-null, which holds because the adapter
			 * is only built after that check.
			 */
			public final class CalendarAdapter extends BaseAdapter
			{
				public final LayoutInflater inflater;
				
				public CalendarAdapter(FragmentActivity context){
					this.inflater = LayoutInflater.from(context);
				}
				
				@Override
				public int getCount() {
					return CalendarPickerDialog.this.items.size();
				}

				@Override
				public CalendarItem getItem(int position) {
					return (position >= 0 && position < this.getCount())
							? CalendarPickerDialog.this.items.get(position)
							: null;
				}

				@Override
				public long getItemId(int position) {
					// Positions double as ids because the list never changes while the dialog is
					// open.
					return position;
				}

				@Override
				public View getView(int position, View view, ViewGroup viewGrp) {
					if(view == null){
						view = this.inflater.inflate(R.layout.app_item, viewGrp, false);
						// The listener is attached once, when the row is inflated; recycled rows
						// keep it, and it finds the current position through the view tag set
						// below.
						view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								int pos = ((Integer) view.getTag()).intValue();
								CalendarItem item = CalendarAdapter.this.getItem(pos);
								if(item != null){
									// Toggles membership and then re-reads it for the checkbox, so
									// the box always matches the set.
									if(CalendarPickerDialog.this.selectedIds.contains(item.id)){
										CalendarPickerDialog.this.selectedIds.remove(item.id);
									}else{
										CalendarPickerDialog.this.selectedIds.add(item.id);
									}
									CheckBox cb = (CheckBox) view.findViewById(R.id.app_itm_cb);
									cb.setChecked(CalendarPickerDialog.this.selectedIds.contains(item.id));
								}
							}
						});
					}
					// Set on every bind so a recycled row's click handler uses its new position,
					// not the one it was inflated for.
					view.setTag(position);
					Context context = view.getContext();
					TextView nameText = (TextView) view.findViewById(R.id.title);
					TextView labelText = (TextView) view.findViewById(R.id.app_itm_label_tv);
					CheckBox checkBox = (CheckBox) view.findViewById(R.id.app_itm_cb);
					CalendarItem item = this.getItem(position);
					
					if(item != null){
						// A calendar whose name equals its account name is labelled with the
						// all-calendars string. Local-account calendars show no secondary label.
						nameText.setText(item.name.equals(item.accountName)
								? context.getString(R.string.all_calendars) : item.name);
						labelText.setText(item.accountType.equals(CalendarContract.ACCOUNT_TYPE_LOCAL)
								? null : item.accountName);
						checkBox.setChecked(CalendarPickerDialog.this.selectedIds.contains(item.id));
					}

					return view;
				}
			}
		}
	}
}
