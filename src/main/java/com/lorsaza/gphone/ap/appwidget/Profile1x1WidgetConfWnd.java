/*
 * Configures one 1x1 profile widget: it reads the widget id from the launching intent, loads that
 * widget's WidgetSettings, and binds two spinners, three colour buttons and an enable check to
 * those settings. Every edit writes straight into the one settings object, after which
 * updateColorButtons and updatePreview redraw the controls and the preview from it. onCreate sets
 * the result to OK unless the license limit cancels it and opens a purchase dialog. onPause saves
 * the settings and schedules a refresh of this widget alone.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.appwidget.AppWidgetManager;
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
import java.util.List;

import unnamed.AdContainer;
import unnamed.HostActivity;
import unnamed.ColorPickerDialog;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.CoroutineUtils2;
import unnamed.DefaultAdManager;
import unnamed.Features;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.Profile1x1ItemSelectedListener;
import unnamed.ProfileSpinnerListener;
import unnamed.WidgetSettings;
import unnamed.AsyncRunner;

public final class Profile1x1WidgetConfWnd extends HostActivity implements
		ColorPickerDialog.ColorPickerListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		ConfirmDialog.ConfirmCallback {
	/**
	 * Stays INVALID_APPWIDGET_ID when the intent lacks the extra, which makes onCreate finish
	 * early and onPause skip saving.
	 */
	public int appWidgetId;
	/**
	 * May be null; updatePreview then falls back to the null-profile icon and text.
	 */
	public Profile profile;
	public ImageView iconView;
	public TextView nameText;
	public ImageView backgroundView;
	public ImageView borderView;
	public CompoundButton enableCheck;
	public blColorBtn backgroundColorBtn;
	public blColorBtn iconColorBtn;
	public blColorBtn textColorBtn;
	/**
	 * Loaded in onCreate, changed by every listener, written back in onPause.
	 */
	public WidgetSettings settings;

	@Override
	public final AdContainer CreateAdManager() {
		return new DefaultAdManager();
	}

	@Override
	public final String getPagePath() {
		return "/Widget/Profile1x1Config";
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (IsWndInvalid()) {
			return;
		}
		if (compoundButton.getId() == R.id.check_enable) {
			// updateColorButtons calls setChecked with settings.enabled, so any callback it
			// triggers stops here instead of redrawing again.
			if (this.settings.enabled == isChecked) {
				return;
			}
			this.settings.enabled = isChecked;
			updateColorButtons();
			updatePreview();
		}
	}

	@Override
	public void onClick(View view) {
		if (IsWndInvalid()) {
			return;
		}
		final int id = view.getId();
		// The tag given to each picker is the key onColorPicked uses to choose the field to
		// update, so the strings in both methods must match.
		if (id == R.id.btn_color_0) {
			ColorPickerDialog.show(this, "bgc_picker", this.settings.backgroundColor, true);
		} else if (id == R.id.btn_color_1) {
			ColorPickerDialog.show(this, "icc_picker", this.settings.iconColor, true);
		} else if (id == R.id.btn_color_2) {
			ColorPickerDialog.show(this, "txc_picker", this.settings.textColor, true);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as the value when there is no intent or it lacks the extra.
		this.appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		Intent intent = getIntent();
		if (intent != null) {
			this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
		}
		setContentView(R.layout.prof_1x1_wdg_conf_wnd);
		// With no widget id there is nothing to configure, so the window closes before settings
		// are loaded.
		if (this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}
		// When the navigation bar is drawn transparently, a bottom margin on the config panel and
		// bottom padding on the scrollable list are registered as extra space.
		if (ShowTransparentNavigationBar(requireView(R.id.root_view), null)) {
			com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
					com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.conf_panel)),
					com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.scrollable_list)));
		}
		SetSupportActionBar(R.id.toolbar);
		this.settings = WidgetSettings.load(this, this.appWidgetId);
		CoreApp.InstanceHolder.getInstance();
		ProfileManager profileManager = ProfileManager.Holder.INSTANCE;
		this.profile = profileManager.findProfileById(this.settings.profileId);
		this.iconView = getView(R.id.prof_icon);
		this.borderView = getView(R.id.prof_border);
		this.backgroundView = getView(R.id.prof_bg);
		this.nameText = getView(R.id.txt_prof_name);
		CoreApp.InstanceHolder.getInstance();
		@SuppressWarnings("unchecked")
		List<Profile> profiles = profileManager.getProfiles();
		// Position of the stored profile id in the profile list, used as the spinner's starting
		// selection.
		int position = profileManager.indexOf(this.settings.profileId);
		ArrayAdapter<?> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, profiles);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner ourSpinner = requireView(R.id.spn_profs);
		ourSpinner.setAdapter(adapter);
		ourSpinner.setSelection(position);
		ourSpinner.setOnItemSelectedListener(new Profile1x1ItemSelectedListener(this, adapter));

		String[] usableIcons = getResources().getStringArray(R.array.usable_icons);
		String[] usableIconValues = getResources().getStringArray(R.array.usable_icon_vals);
		String iconValue = this.settings.iconStyle;
		// Linear search for the stored style in usable_icon_vals; that array runs parallel to
		// usable_icons, so the found index also picks the label. If the style is the third value,
		// iconIndex becomes 2 and the spinner shows the third label; with no match it stays -1.
		int iconIndex = -1;
		for (int i = 0; i < usableIconValues.length; ++i) {
			if (usableIconValues[i].equals(iconValue)) {
				iconIndex = i;
				break;
			}
		}

		adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Arrays.asList(usableIcons));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ourSpinner = requireView(R.id.spn_icon_styles);
		ourSpinner.setAdapter(adapter);
		ourSpinner.setSelection(iconIndex);
		// The listener receives the value array, not the labels, so selections map back to stored
		// style values.
		ourSpinner.setOnItemSelectedListener(new ProfileSpinnerListener(this, usableIconValues));

		this.backgroundColorBtn = requireView(R.id.btn_color_0);
		this.backgroundColorBtn.init();
		this.backgroundColorBtn.setOnClickListener(this);
		this.iconColorBtn = requireView(R.id.btn_color_1);
		this.iconColorBtn.init();
		this.iconColorBtn.setOnClickListener(this);
		this.textColorBtn = requireView(R.id.btn_color_2);
		this.textColorBtn.init();
		this.textColorBtn.setOnClickListener(this);
		this.enableCheck = requireView(R.id.check_enable);
		this.enableCheck.setOnCheckedChangeListener(this);
		// Both redraw methods use the views assigned above, so they run only after every view is
		// bound.
		updateColorButtons();
		updatePreview();
		// When licenseActive is false and the provider reports three or more widget ids, the
		// result becomes cancelled and the purchase dialog opens; the return skips the OK result
		// below. A null array counts as zero ids, so two ids pass and three stop.
		if (!Features.instance.licenseActive.get()) {
			int[] widgetIds = Profile1x1WidgetProvider.getWidgetIds(this);
			if ((widgetIds == null ? 0 : widgetIds.length) >= 3) {
				setResult(RESULT_CANCELED);
				ConfirmDialogFragment.createForWindow(this, "show_purchase_dlg",
						getString(R.string.txt_lic_word_full),
						getString(R.string.text_upgrade_for_more_widget), getString(R.string.text_upgrade_now),
						getString(R.string.text_upgrade_later), null);
				return;
			}
		}
		Intent ret = new Intent();
		ret.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
		setResult(RESULT_OK, ret);
	}

	@Override
	public final void onPause() {
		// Settings are saved on every pause, and the update task is handed only this widget's id.
		if (this.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			this.settings.save(this);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			AsyncRunner.execute(new UpdateWidgetsTask(UpdateWidgetsTask.KIND_PROFILE, getApplicationContext(),
					appWidgetManager, new int[] {this.appWidgetId}));
		}
		super.onPause();
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		// The ad is shown only on the first call, not on later returns to the window.
		if (GetResumeFragmentsCalledCount() == 1) {
			showAd("/Ad/Widget/Profile1x1Config");
		}
	}

	@Override
	public final void onNegative(String key) {
		// Declining leaves the RESULT_CANCELED set in onCreate and closes the window.
		if ("show_purchase_dlg".equals(key)) {
			finish();
		}
	}

	@Override
	public final void onColorPicked(ColorPickerDialog dialog, int newColor) {
		// The tag is the key set in onClick; an unknown tag returns without redrawing.
		String key = dialog.getTag();
		if ("bgc_picker".equals(key)) {
			this.settings.backgroundColor = newColor;
		} else if ("icc_picker".equals(key)) {
			this.settings.iconColor = newColor;
		} else if ("txc_picker".equals(key)) {
			this.settings.textColor = newColor;
		} else {
			return;
		}
		updateColorButtons();
		updatePreview();
	}

	@Override
	public final void onPositive(String key) {
		if ("show_purchase_dlg".equals(key)) {
			LicWnd.launch(this);
			// Opens the license window, then finishes this one after a 500 ms delay.
			PostDelayed(new ActivityFinishTask(this), 500L);
		}
	}

	public final void updatePreview() {
		if (null != this.profile) {
			this.iconView.setImageResource(this.profile.iconRes);
			this.nameText.setText(this.profile.name);
		} else {
			this.iconView.setImageResource(R.drawable.ic_null_profile);
			this.nameText.setText(R.string.txt_prof_orig_abt);
		}
		this.nameText.setTextColor(this.settings.textColor);
		// The colour's alpha goes into the image alpha while the filter gets withAlpha(colour,
		// 1.0F), so opacity and tint are applied separately; a colour of 0x80FF0000 gives an image
		// alpha of 128.
		int bgColor = this.settings.backgroundColor;
		this.backgroundView.setImageAlpha(Color.alpha(bgColor));
		this.backgroundView.setColorFilter(CoroutineUtils2.withAlpha(bgColor, 1.0F));
		// The variable is reused here for the icon colour.
		bgColor = this.settings.iconColor;
		this.iconView.setImageAlpha(Color.alpha(bgColor));
		this.iconView.setColorFilter(CoroutineUtils2.withAlpha(bgColor, 1.0F));
		// The border is tinted from the background colour; it has no setting of its own.
		this.borderView.setColorFilter(CoroutineUtils2.withAlpha(this.settings.backgroundColor, 1.0F));
		this.nameText.setVisibility(this.settings.enabled ? View.VISIBLE : View.GONE);
	}

	public final void updateColorButtons() {
		this.backgroundColorBtn.setColor(this.settings.backgroundColor);
		this.iconColorBtn.setColor(this.settings.iconColor);
		this.textColorBtn.setColor(this.settings.textColor);
		// The text colour button is enabled only while the name is shown, matching the visibility
		// set in updatePreview.
		this.textColorBtn.setEnabled(this.settings.enabled);
		this.enableCheck.setChecked(this.settings.enabled);
	}
}
