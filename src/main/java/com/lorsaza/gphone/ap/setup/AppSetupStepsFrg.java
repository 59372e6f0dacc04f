/*
 * Shows setup progress for two steps, the description and the permission request. It reads the
 * current setup step from a view model held by the host activity and checks permissions against
 * the app context. From these it marks each step as done, current or pending through its icon,
 * tint and enabled state. Once the step reaches completion, the step list is hidden and a
 * completion title and a done image appear. Views are looked up lazily through LazyFragmentView
 * fields, each keyed by an entry of delegatedProperties.
 */
package com.lorsaza.gphone.ap.setup;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.google.android.material.color.MaterialColors;

import unnamed.CoroutineUtils2;
import kotlin.jvm.internal.Lambda;
import unnamed.LazyFragmentView;
import kotlin.jvm.functions.Function0;
import unnamed.PropertyAccessor;
import kotlin.jvm.internal.Reflection;
import unnamed.ResourceUtils;
import com.lorsaza.gphone.ap.setup.SetupState;
import unnamed.ValueFuture;
import unnamed.ViewBinder;

// just for updating UI
public final class AppSetupStepsFrg extends SetupStepFragment {
	/**
	 * Each view field is read with getView(this, delegatedProperties[i]), where i is the field's
	 * position here: 0 title, 1 done image, 2 items panel, 3 and 4 description text and icon, 5
	 * and 6 permission text and icon.
	 */
	public final LazyFragmentView m_tvTitle = ViewBinder.bindView(2131297266);
	public final LazyFragmentView m_ivDone = ViewBinder.bindView(2131296609);
	public final LazyFragmentView m_vgItemsPanel = ViewBinder.bindView(2131296763);
	public final LazyFragmentView m_tvStepShowDesc = ViewBinder.bindView(2131297194);
	public final LazyFragmentView m_ivStepShowDescIcon = ViewBinder.bindView(2131297196);
	public final LazyFragmentView m_tvStepRequestPermissions = ViewBinder.bindView(2131297191);
	public final LazyFragmentView m_ivStepRequestPermissionsIcon = ViewBinder.bindView(2131297193);

	/**
	 * Resolved on the first getValue, which happens in onViewCreated. Each producer calls
	 * requireActivity, so reading the view model before the fragment is attached throws
	 * IllegalStateException.
	 */
	public final ViewModelLazy viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(AppSetupWnd.SetupViewModel.class),
			new ActivityViewModelStoreProducer(), new ActivityViewModelFactoryProducer(),
			new ActivityCreationExtrasProducer());

	// The view model is shared with the hosting activity
	private final class ActivityViewModelStoreProducer extends Lambda implements Function0 {
		public ActivityViewModelStoreProducer() {
			super(0);
		}

		@Override
		public final Object invoke() {
			return requireActivity().getViewModelStore();
		}
	}

	private final class ActivityCreationExtrasProducer extends Lambda implements Function0 {
		public ActivityCreationExtrasProducer() {
			super(0);
		}

		@Override
		public final Object invoke() {
			return requireActivity().getDefaultViewModelCreationExtras();
		}
	}

	private final class ActivityViewModelFactoryProducer extends Lambda implements Function0 {
		public ActivityViewModelFactoryProducer() {
			super(0);
		}

		@Override
		public final Object invoke() {
			return requireActivity().getDefaultViewModelProviderFactory();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.app_setup_steps_frg, container, false);
	}

	/**
	 * Disabled icons get the secondary text color with its alpha replaced by the disabled alpha;
	 * every other state gets the surface color. A ColorStateList uses the first matching spec, and
	 * the empty spec matches any state, so the disabled spec must come first.
	 */
	public final ColorStateList getStepIconTint() {
		final Context context = requireContext();
		final int highlightColor = CoroutineUtils2.getSurfaceColor(context);
		int defaultColor = MaterialColors.getColorStateListOrNull(context, android.R.attr.textColorSecondary).getDefaultColor();
		int iconDisabledColor = ColorUtils.setAlphaComponent(defaultColor, 
				ResourceUtils.getDisabledAlpha(context));
		return new ColorStateList(new int[][]{
				new int[]{-android.R.attr.state_enabled},
				new int[0],
		}, new int[]{
				iconDisabledColor,
				highlightColor,
		});
	}

	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		final Context context = getAppContext();

		((TextView) m_tvTitle.getView(this, delegatedProperties[00])).setVisibility(View.GONE);

		// Once the description no longer needs showing, its step icon becomes a check. The
		// GET_STARTED block below may replace it with the current-step icon.
		if (!ShowDescFragment.Companion.shouldShowDesc(context)) {
			ImageView ivStepShowDescIcon = (ImageView) m_ivStepShowDescIcon.getView(this, delegatedProperties[04]);
			ivStepShowDescIcon.setImageTintList(getStepIconTint());
			ivStepShowDescIcon.setImageResource(R.drawable.check_16);
		}

		// The flag is true while a permission is still needed. The enable-rule check is used when
		// the activity was opened for enabling a rule. False means the permission step is
		// satisfied and gets a check icon.
		boolean bUsageStatsPermissionGiven;
		if (((AppSetupWnd.SetupViewModel) viewModel.getValue()).getOpenForEnableRule()) {
			bUsageStatsPermissionGiven = PermissionFragment.Companion.needsEnableRulePermission(context);
		}
		else {
			bUsageStatsPermissionGiven = PermissionFragment.Companion.needsPermission(context);
		}
		if (!bUsageStatsPermissionGiven) {
			ImageView ivStepRequestPermissionsIcon = (ImageView) m_ivStepRequestPermissionsIcon.getView(this, delegatedProperties[06]);
			ivStepRequestPermissionsIcon.setImageTintList(getStepIconTint());
			ivStepRequestPermissionsIcon.setImageResource(R.drawable.check_16);
		}

		// The blocks below run in order, and later ones overwrite icons and title set earlier.
		// compareTo follows SetupState declaration order.
		var step = ((AppSetupWnd.SetupViewModel) viewModel.getValue()).step.getValue();

		// At GET_STARTED the title shows the get-started text formatted with the app's pro-aware
		// title, and the description icon is marked current.
		if (step == SetupState.GET_STARTED) {
			TextView tvTitle = (TextView) m_tvTitle.getView(this, delegatedProperties[00]);
			tvTitle.setText(getString(R.string.get_started_desc_1_s,
					CoreApp.InstanceHolder.getInstance().getProAwareTitle()));
			tvTitle.setVisibility(View.VISIBLE);
			ImageView ivStepShowDescIcon = (ImageView) m_ivStepShowDescIcon.getView(this, delegatedProperties[04]);
			ivStepShowDescIcon.setImageTintList(getStepIconTint());
			ivStepShowDescIcon.setImageResource(R.drawable.current_16);
		}

		// For SHOW_DESC_DONE and any later-declared state, the description row is disabled so the
		// tint's disabled color applies. Only at exactly SHOW_DESC_DONE is the permission icon
		// marked current. For example, at SHOW_DESC_DONE the description row is greyed and the
		// permission row shows the current icon.
		if (((SetupState) step).compareTo(SetupState.SHOW_DESC_DONE) >= 0) {
			ImageView ivStepShowDescIcon = (ImageView) m_ivStepShowDescIcon.getView(this, delegatedProperties[04]);
			ivStepShowDescIcon.setEnabled(false);
			TextView tvStepShowDesc = (TextView) m_tvStepShowDesc.getView(this, delegatedProperties[03]);
			tvStepShowDesc.setEnabled(false);

			if (step == SetupState.SHOW_DESC_DONE) {
				ImageView ivStepRequestPermissionsIcon = (ImageView) m_ivStepRequestPermissionsIcon.getView(this, delegatedProperties[06]);
				ivStepRequestPermissionsIcon.setImageTintList(getStepIconTint());
				ivStepRequestPermissionsIcon.setImageResource(R.drawable.current_16);
			}
		}

		// From REQUEST_PERMISSION_DONE onward the screen takes its finished form: the completion
		// title, a disabled permission row, the step list hidden and the done image shown.
		if (((SetupState) step).compareTo(SetupState.REQUEST_PERMISSION_DONE) >= 0) {
			TextView tvTitle = (TextView) m_tvTitle.getView(this, delegatedProperties[00]);
			tvTitle.setText(getString(R.string.complete));
			tvTitle.setVisibility(View.VISIBLE);

			ImageView ivStepRequestPermissionsIcon = (ImageView) m_ivStepRequestPermissionsIcon.getView(this, delegatedProperties[06]);
			ivStepRequestPermissionsIcon.setEnabled(false);

			TextView tvStepRequestPermissions = (TextView) m_tvStepRequestPermissions.getView(this, delegatedProperties[05]);
			tvStepRequestPermissions.setEnabled(false);

			((ViewGroup) m_vgItemsPanel.getView(this, delegatedProperties[02])).setVisibility(View.GONE);

			((ImageView) m_ivDone.getView(this, delegatedProperties[01])).setVisibility(View.VISIBLE);
		}
	}

	public static final class Companion {
	}

	// region JVM synthesis
	public static final ValueFuture<Object>[] delegatedProperties = new ValueFuture[7];
	public static final AppSetupStepsFrg.Companion Companion;
	public static final String TAG;

	static {
		// Entries are filled in view-field order, so every index used in onViewCreated matches its
		// field. Adding a view field needs a larger array and a new entry here.
		PropertyAccessor accessor = new PropertyAccessor(AppSetupStepsFrg.class, "m_tvTitle", "getM_tvTitle()Landroid/widget/TextView;");
		delegatedProperties[0] = accessor;

		accessor = new PropertyAccessor(AppSetupStepsFrg.class, "m_ivDone", "getM_ivDone()Landroid/widget/ImageView;");
		delegatedProperties[1] = accessor;

		accessor = new PropertyAccessor(AppSetupStepsFrg.class, "m_vgItemsPanel", "getM_vgItemsPanel()Landroid/view/ViewGroup;");
		delegatedProperties[2] = accessor;

		accessor = new PropertyAccessor(AppSetupStepsFrg.class, "m_tvStepShowDesc", "getM_tvStepShowDesc()Landroid/widget/TextView;");
		delegatedProperties[3] = accessor;

		accessor = new PropertyAccessor(AppSetupStepsFrg.class, "m_ivStepShowDescIcon", "getM_ivStepShowDescIcon()Landroid/widget/ImageView;");
		delegatedProperties[4] = accessor;

		accessor = new PropertyAccessor(AppSetupStepsFrg.class, "m_tvStepRequestPermissions", "getM_tvStepRequestPermissions()Landroid/widget/TextView;");
		delegatedProperties[5] = accessor;

		accessor = new PropertyAccessor(AppSetupStepsFrg.class, "m_ivStepRequestPermissionsIcon", "getM_ivStepRequestPermissionsIcon()Landroid/widget/ImageView;");
		delegatedProperties[6] = accessor;

		Companion = new AppSetupStepsFrg.Companion();
		// TAG is the fully qualified class name.
		TAG = AppSetupStepsFrg.class.getName();
	}
	// endregion

}
