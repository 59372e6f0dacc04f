/*
 * An activity that configures a 1x1 home-screen widget showing the last activated profile, and
 * previews it while it is set up. The widget id comes from the launch intent, and the activity
 * finishes at once if there is none. It keeps one WidgetPrefs object for that id. The three color
 * buttons and the label switch edit that object's fields, and then refreshColorButtons and
 * refreshViews redraw the controls and the preview. On each pause the settings are committed and a
 * WidgetUpdateTask for the id is posted to WorkerHandler's handler.
 */
package com.lorsaza.gphone.ap.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import com.lorsaza.gphone.base.widget.blColorBtn;


import unnamed.AdContainer;
import unnamed.HostActivity;
import unnamed.ColorPickerDialog;
import unnamed.ContextCache;
import unnamed.CoroutineUtils2;
import unnamed.DefaultAdManager;
import unnamed.JsonPrefs;
import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.WorkerHandler;
import unnamed.WidgetPrefs;
import unnamed.WidgetUpdateTask;

public final class LastActivatedProfile1x1WidgetConfWnd extends HostActivity implements
        ColorPickerDialog.ColorPickerListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public ImageView iconView;
    public ImageView tintView;
    public ImageView backgroundView;
    public blColorBtn bgColorBtn;
    public blColorBtn iconColorBtn;
    public blColorBtn textColorBtn;
    public TextView profileNameView;
    public CompoundButton enableSwitch;

    public int widgetId;
    public WidgetPrefs settings;
    public Profile profile;

    @Override
    public AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The invalid default means a null intent and a missing extra both lead to the early
        // finish below.
        widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        final Intent intent = getIntent();
        if (intent != null) {
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        this.setContentView(R.layout.last_activated_profile_1x1_widget_conf_wnd);
        // In that case no result is set, so the activity returns the default RESULT_CANCELED.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        {
            final View contentView = requireView(R.id.sys_bar_sym);
            // The background margin and root padding are grouped only when
            // ShowTransparentNavigationBar returns true for the sys_bar_sym view.
            if (ShowTransparentNavigationBar(contentView, null)) {
                com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.addSpaceGroup(this,
                        com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomMarginSpace(requireView(R.id.background)),
                        com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd.ExtraSpace.createBottomPaddingSpace(requireView(R.id.root)));
            }
        }

        SetSupportActionBar(R.id.toolbar);

        // load the settings of this widget
        final JsonPrefs widgets = ContextCache.getOrCreate(this, "jpref", "widget_last_activated_profile");
        // settings is assigned only after the id check, and every later edit goes to its fields.
        settings = new WidgetPrefs(this, widgets, widgetId);
        // profile may be null, and refreshViews then shows a placeholder icon and the no-profile
        // text.
        profile = ProfileManager.getLastActivatedProfile(CoreApp.InstanceHolder.getInstance());

        iconView = getView(R.id.icon_1);
        tintView = getView(R.id.bg_tint_1);
        backgroundView = getView(R.id.bg_1);
        profileNameView = getView(R.id.text_1);

        bgColorBtn = requireView(R.id.bgc_btn);
        bgColorBtn.init();
        bgColorBtn.setOnClickListener(this);

        iconColorBtn = requireView(R.id.icc_btn);
        iconColorBtn.init();
        iconColorBtn.setOnClickListener(this);

        textColorBtn = requireView(R.id.txc_btn);
        textColorBtn.init();
        textColorBtn.setOnClickListener(this);

        enableSwitch = requireView(R.id.show_cb);
        // The listener is attached before refreshColorButtons calls setChecked. The echo that call
        // may fire is absorbed by the equality check in onCheckedChanged.
        enableSwitch.setOnCheckedChangeListener(this);

        // The buttons and the switch are synced first, then the preview is drawn from the same
        // settings.
        refreshColorButtons();
        refreshViews();

        // report the configured widget id back to the host
        final Intent data = new Intent();
        data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The result is set here and not on exit, so leaving the activity at any later point
        // reports OK with the id.
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    public String getPagePath() {
        return "/Widget/LastActivatedProfile1x1Config";
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // The ad is requested only when GetResumeFragmentsCalledCount returns 1.
        if (1 == GetResumeFragmentsCalledCount()) {
            showAd("/Ad/Widget/LastActivatedProfile1x1Config");
        }
    }

    @Override
    public void onPause() {
        // This repeats the onCreate id check, which is the same condition under which settings was
        // assigned.
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            final JsonPrefs widgets = ContextCache.getOrCreate(this, "jpref", "widget_last_activated_profile");
            final JsonPrefs.Editor edit = widgets.new Editor();
            // Saving on every pause keeps the edits even though the activity has no explicit
            // confirm step.
            settings.save(edit);
            edit.commit();
            final AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(this);
            final int defaultId = LastActivatedProfile1x1WidgetProvider.defaultWidgetId;
            // The update task is posted only after commit returns, and it runs on WorkerHandler's
            // handler rather than inside onPause.
            WorkerHandler.handler.post(new WidgetUpdateTask(getApplicationContext(), appWidgetMgr, widgetId));
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while IsWndInvalid returns true, so no picker opens.
        if (IsWndInvalid()) {
            return;
        }

        final int viewId = v.getId();
        if (viewId == R.id.bgc_btn) {
            // The dialog tag is read back in onColorPicked to pick the field, and the current
            // color is passed as the picker's starting value.
            ColorPickerDialog.show(this, CNSTPICKER_BACKGROUND_COLOR, settings.bgColor, true);
        } else if (viewId == R.id.icc_btn) {
            ColorPickerDialog.show(this, CNSTPICKER_ICON_COLOR, settings.iconColor, true);
        } else if (viewId == R.id.txc_btn) {
            ColorPickerDialog.show(this, CNSTPICKER_TEXT_COLOR, settings.textColor, true);
        }
    }

    /**
     * These tags must stay distinct, since onColorPicked tells the three pickers apart only by
     * them.
     */
    private final static String CNSTPICKER_BACKGROUND_COLOR = "bgc_picker";
    private final static String CNSTPICKER_ICON_COLOR = "icc_picker";
    private final static String CNSTPICKER_TEXT_COLOR = "txc_picker";

    @Override
    public void onColorPicked(ColorPickerDialog dialog, int newColor) {
        final String tag = dialog.getTag();
        if (CNSTPICKER_BACKGROUND_COLOR.equals(tag)) {
            settings.bgColor = newColor;
        } else if (CNSTPICKER_ICON_COLOR.equals(tag)) {
            settings.iconColor = newColor;
        } else if (CNSTPICKER_TEXT_COLOR.equals(tag)) {
            settings.textColor = newColor;
        } else {
            // A dialog with any other tag changes nothing and skips the redraw.
            return;
        }
        refreshColorButtons();
        refreshViews();
    }

    public void refreshViews() {
        if (profile != null) {
            iconView.setImageResource(profile.iconRes);
            profileNameView.setText(profile.name);
        } else {
            iconView.setImageResource(R.drawable.profile);
            profileNameView.setText(R.string.generic_no_profile);
        }

        profileNameView.setTextColor(settings.textColor);

        final int bgColor = settings.bgColor;
        // The background's alpha drives the image alpha, so 0x80FF0000 gives 128, and the color
        // filter takes the color passed through withAlpha with 1.0f.
        backgroundView.setImageAlpha(Color.alpha(bgColor));
        backgroundView.setColorFilter(CoroutineUtils2.withAlpha(bgColor, 1.0f));

        final int iconColor = settings.iconColor;
        iconView.setImageAlpha(Color.alpha(iconColor));
        iconView.setColorFilter(CoroutineUtils2.withAlpha(iconColor, 1.0f));

        // The tint view gets the same background filter, but its image alpha is left unchanged.
        tintView.setColorFilter(CoroutineUtils2.withAlpha(bgColor, 1.0f));

        // GONE frees the label's space in the preview, where INVISIBLE would keep it.
        profileNameView.setVisibility(settings.showLabel ? View.VISIBLE : View.GONE);
    }

    public void refreshColorButtons() {
        bgColorBtn.setColor(settings.bgColor);
        iconColorBtn.setColor(settings.iconColor);
        textColorBtn.setColor(settings.textColor);

        // The text color button is disabled while the label is hidden, because the color would
        // have nothing to apply to.
        textColorBtn.setEnabled(settings.showLabel);

        enableSwitch.setChecked(settings.showLabel);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundBtn, boolean checked) {
        if (IsWndInvalid()) {
            return;
        }

        int viewId = compoundBtn.getId();

        if (viewId == R.id.show_cb) {
            // Only a real change updates the field and redraws, which stops setChecked in
            // refreshColorButtons from looping back here.
            if (settings.showLabel != checked) {
                settings.showLabel = checked;
                refreshColorButtons();
                refreshViews();
            }
        }
    }
}
