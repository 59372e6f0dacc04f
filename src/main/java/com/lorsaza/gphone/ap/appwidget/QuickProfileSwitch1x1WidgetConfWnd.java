/*
 * Configuration screen for one quick profile switch widget. onCreate reads the widget id from the
 * launch intent, loads that widget's settings from the shared JSON store, and previews them
 * against the last activated profile. The color buttons open tagged color pickers. Picked colors
 * and the label switch change the settings object, then both refresh methods redraw the controls
 * and preview. onPause saves the settings and the show option under "tat", then posts a widget
 * update. Without an active license the result stays canceled and a purchase dialog is shown
 * instead.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.LicWnd;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.widget.blColorBtn;

import java.util.Arrays;

import unnamed.AdContainer;
import unnamed.WorkerHandler;
import unnamed.HostActivity;
import unnamed.ColorPickerDialog;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.ContextCache;
import unnamed.CoroutineUtils2;
import unnamed.DefaultAdManager;
import unnamed.Features;
import unnamed.JsonPrefs;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.ProfileSpinnerListener2;
import unnamed.WidgetPrefs;
import unnamed.WidgetQuickProfileSwitch;
import unnamed.WidgetUpdateTask2;

public final class QuickProfileSwitch1x1WidgetConfWnd extends HostActivity
		implements ColorPickerDialog.ColorPickerListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, ConfirmDialog.ConfirmCallback {
	public int widgetId;
	public ImageView backgroundIcon;
	public ImageView profileIcon;
	public ImageView accentIcon;
	public TextView profileNameText;
	public blColorBtn textColorBtn;
	public blColorBtn backgroundColorBtn;
	public blColorBtn iconColorBtn;
	public CompoundButton enableSwitch;

	public WidgetQuickProfileSwitch settings;
	/**
	 * May be null; refreshPreview then shows a fallback icon and text.
	 */
	public Profile profile; // for preview

	@Override
	public final AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (IsWndInvalid()) {
			return;
		}

		// Comparing with the stored value makes this a no-op when refreshColorButtons syncs the
		// switch to settings.showLabel, so the refresh calls cannot re-enter each other.
		if (button.getId() == R.id.enable_switch && settings.showLabel != isChecked) {
			settings.showLabel = isChecked;

			refreshColorButtons();
			refreshPreview();
		}
	}

	@Override
	public void onClick(View view) {
		if (IsWndInvalid()) {
			return;
		}

		final int id = view.getId();
		// Each picker gets its own tag, which onColorPicked uses to decide which setting receives
		// the color.
		if (id == R.id.bgc_button) {
			ColorPickerDialog.show(this, "bgc_picker", settings.bgColor, true);
		} else if (id == R.id.icc_button) {
			ColorPickerDialog.show(this, "icc_picker", settings.iconColor, true);
		} else if (id == R.id.txc_button) {
			ColorPickerDialog.show(this, "txc_picker", settings.textColor, true);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts as invalid, so a missing intent or missing extra ends the window just below.
		widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		final Intent intent = getIntent();
		if (intent != null) {
			widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		}
		setContentView(R.layout.quick_profile_switch_1x1_widget_conf);
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		// With a transparent navigation bar, the ad container gets a bottom margin and the root
		// layout a bottom padding, registered as one space group.
		if (ShowTransparentNavigationBar(requireView(R.id.ui_content), null)) {
			com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
					com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.ad_container)),
					com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.root_ll)));
		}
		SetSupportActionBar(R.id.tool_bar);

		settings = new WidgetQuickProfileSwitch(this, ContextCache.getOrCreate(this, "jpref",
				"widget_quick_profile_switch"), widgetId);
		profile = ProfileManager.getLastActivatedProfile(CoreApp.InstanceHolder.getInstance());
		profileIcon = (ImageView) getView(R.id.profile_icon);
		accentIcon = (ImageView) getView(R.id.accent_icon);
		backgroundIcon = (ImageView) getView(R.id.bg_icon);
		profileNameText = (TextView) getView(R.id.profile_name_text);

		final String[] showOptNames = getResources().getStringArray(R.array.show_options);
		final String[] showOptVals = getResources().getStringArray(R.array.show_option_values);
		final String curOpt = settings.showOpts;
		// If the stored option matches no value, the index stays -1 and is passed to setSelection
		// unchanged.
		int selOptIdx = -1;
		// The names and values arrays are read as parallel, so the index found among the values
		// selects the name at the same position.
		for (int idx = 0, cnt = showOptVals.length; idx < cnt; ++idx) {
			if (showOptVals[idx].equals(curOpt)) {
				selOptIdx = idx;
				break;
			}
		}
		final ArrayAdapter<String> profileAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				Arrays.asList(showOptNames));
		profileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Spinner spinner = (Spinner) requireView(R.id.app_list_opt_spinner);
		spinner.setAdapter(profileAdapter);
		spinner.setSelection(selOptIdx);
		// The listener is given the values array, not the display names.
		spinner.setOnItemSelectedListener(new ProfileSpinnerListener2(this, showOptVals));

		backgroundColorBtn = (blColorBtn) requireView(R.id.bgc_button);
		backgroundColorBtn.init();
		backgroundColorBtn.setOnClickListener(this);

		iconColorBtn = (blColorBtn) requireView(R.id.icc_button);
		iconColorBtn.init();
		iconColorBtn.setOnClickListener(this);

		textColorBtn = (blColorBtn) requireView(R.id.txc_button);
		textColorBtn.init();
		textColorBtn.setOnClickListener(this);

		enableSwitch = (CompoundButton) requireView(R.id.enable_switch);
		enableSwitch.setOnCheckedChangeListener(this);

		// Runs only after all three buttons and the switch are assigned, because both refresh
		// methods use them.
		refreshColorButtons();
		refreshPreview();

		// A canceled result tells the widget host that configuration did not complete. The
		// dialog's tag routes its buttons to onPositive and onNegative.
		if (!Features.instance.licenseActive.get()) {
			setResult(Activity.RESULT_CANCELED);

			ConfirmDialogFragment.createForWindow(this, "show_purchase_dlg",
					getString(R.string.app_name), getString(R.string.pro_only), getString(R.string.get),
					getString(R.string.cancel), null);
		} else {
			final Intent resultIntent = new Intent();
			// The widget id is echoed back in the OK result for the widget host.
			resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(Activity.RESULT_OK, resultIntent);
		}
	}

	@Override
	public final void onPause() {
		// An invalid id means onCreate finished early and settings was never created, so nothing
		// is saved or updated.
		if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			final JsonPrefs prefs = ContextCache.getOrCreate(this, "jpref", "widget_quick_profile_switch");
			final JsonPrefs.Editor editor = prefs.new Editor();
			settings.save(editor);
			// The show option is also stored under the "tat" key, which ClearWidgetSettingsTask
			// removes when the widget is deleted.
			editor.putObject(settings.showOpts, WidgetPrefs.makeKey(settings.keyPrefix, "tat"));
			editor.commit();

			final AppWidgetManager widgetMgr = AppWidgetManager.getInstance(this);
			final Context appContext = getApplicationContext();
			// Uses the application context so the posted update does not reference this activity
			// after it finishes.
			WorkerHandler.handler.post(new WidgetUpdateTask2(appContext, widgetMgr, widgetId));
		}
		super.onPause();
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();

		// A count of 1 means the first resume, so the ad is requested once per window instance,
		// not on every return.
		if (GetResumeFragmentsCalledCount() == 1) {
			showAd("/Ad/Widget/QuickProfileSwitch1x1Config");
		}
	}

	@Override
	public final void onNegative(String tag) {
		if ("show_purchase_dlg".equals(tag)) {
			finish();
		}
	}

	@Override
	public final void onColorPicked(ColorPickerDialog source, int color) {
		final String tag = source.getTag();
		if ("bgc_picker".equals(tag)) {
			settings.bgColor = color;
		} else if ("icc_picker".equals(tag)) {
			settings.iconColor = color;
		} else if ("txc_picker".equals(tag)) {
			settings.textColor = color;
		} else {
			// An unknown tag leaves the settings unchanged and skips the refresh.
			return;
		}

		refreshColorButtons();
		refreshPreview();
	}

	@Override
	public final String getPagePath() {
		return "/Widget/LastActivatedProfile1x1Config";
	}

	@Override
	public final void onPositive(String tag) {
		if ("show_purchase_dlg".equals(tag)) {
			// The license window is launched first, and this window finishes 500 ms later instead
			// of right away.
			LicWnd.launch(this);

			// finish after a short delay
			PostDelayed(new FinishActivityTask(this), 500);
		}
	}

	/**
	 * Each color is split in two. Its alpha channel becomes the image alpha, for example 128 for
	 * 0x80FF0000. The color passed through CoroutineUtils2.withAlpha with 1.f becomes the color
	 * filter.
	 */
	public final void refreshPreview() {
		if (profile != null) {
			profileIcon.setImageResource(profile.iconRes);
			profileNameText.setText(profile.name);
		} else {
			profileIcon.setImageResource(R.drawable.ic_security_white_36dp);
			profileNameText.setText(R.string.profile_location_disable);
		}

		profileNameText.setTextColor(settings.textColor);

		int color = settings.bgColor;
		backgroundIcon.setImageAlpha(Color.alpha(color));
		backgroundIcon.setColorFilter(CoroutineUtils2.withAlpha(color, 1.f));

		color = settings.iconColor;
		profileIcon.setImageAlpha(Color.alpha(color));
		profileIcon.setColorFilter(CoroutineUtils2.withAlpha(color, 1.f));

		// The accent icon is tinted with the background color but keeps its own image alpha.
		color = settings.bgColor;
		accentIcon.setColorFilter(CoroutineUtils2.withAlpha(color, 1.f));

		profileNameText.setVisibility(settings.showLabel ? View.VISIBLE : View.GONE);
	}

	public final void refreshColorButtons() {
		backgroundColorBtn.setColor(settings.bgColor);
		iconColorBtn.setColor(settings.iconColor);
		textColorBtn.setColor(settings.textColor);
		// The text color button is disabled while the label is hidden, because its color would not
		// show.
		textColorBtn.setEnabled(settings.showLabel);

		enableSwitch.setChecked(settings.showLabel);
	}
}
