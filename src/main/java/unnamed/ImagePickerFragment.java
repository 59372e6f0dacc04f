/*
 * Screen for picking a wallpaper image and, when wallpaper files can be used, for choosing the
 * desktop screen, the lock screen or both. onViewCreated copies the image URI, real path and
 * screen bits from the host's WallpaperAction into fields. refreshPreview redraws the rows from
 * those fields. Clicking either image row opens the system document picker, and its result reaches
 * the fragment through ResultHandler and a lifecycle observer. onPause writes the fields back into
 * the action and sets dirty.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;

import java.util.Locale;

public final class ImagePickerFragment extends BaseFragment2 implements ListItemViewHolder.OnItemClickListener,
		ListItemViewHolder.ItemActionListener
{
	public WallpaperAction pickerState;
	public Uri imageUri;
	public String realPath;
	public AdBannerContainer pathWidget;
	public ImageLoadView uriWidget;
	public CheckItemHolder firstSwitch;
	public CheckItemHolder secondSwitch;
	public final ActivityResultLauncher<Intent> openDocumentLauncher;

	public ImagePickerFragment() {
		registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new UriResultCallback(this));
		ActivityResultCallback<ActivityResult> openDocumentCallback = new ResultHandler(this);
		// AndroidX requires registerForActivityResult to be called before the fragment is created,
		// so the launcher is registered here and kept in a final field.
		openDocumentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				openDocumentCallback);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity activity = requireActivity();
		LifecycleOwner owner = getViewLifecycleOwner();
		FocusableLinearLayout layout = new FocusableLinearLayout(activity);

		pathWidget = new AdBannerContainer(activity, owner, layout);
		pathWidget.setTitle(getString(R.string.img_path_title));
		pathWidget.setClickListener(this);

		uriWidget = new ImageLoadView(activity, owner, layout);
		uriWidget.setTitle(getString(R.string.img_path_title1));
		uriWidget.setClickListener(this);
		uriWidget.showDivider();

		// The two switches exist only in this branch, which is why every later use checks both of
		// them for null.
		if (WallpaperHelper.canUseWallpaperFile()) {
			firstSwitch = new CheckItemHolder(activity, owner, layout);
			firstSwitch.setTitle(getString(R.string.wp_desktop_screen));
			firstSwitch.changeListener = this;
			firstSwitch.checkBox.setOnCheckedChangeListener(firstSwitch);

			secondSwitch = new CheckItemHolder(activity, owner, layout);
			secondSwitch.setTitle(getString(R.string.wp_lock_screen));
			secondSwitch.changeListener = this;
			secondSwitch.checkBox.setOnCheckedChangeListener(secondSwitch);
		}

		return layout;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Throws ClassCastException if the host activity is not a ConfigActionWnd or its action is
		// not a WallpaperAction.
		pickerState = (WallpaperAction) ((ConfigActionWnd) requireActivity()).action;
		imageUri = Uri.parse(pickerState.imagePath);
		// The "/no_image_real_path" marker becomes null here, and onPause turns null back into the
		// marker.
		realPath = pickerState.realPath.equals("/no_image_real_path")
				? null : pickerState.realPath;
		refreshPreview();
	}

	public final void refreshPreview() {
		WallpaperAction pickerState;
		String imagePath = imageUri.toString();
		// With an empty URI string, the path row shows a placeholder and the preview is cleared
		// and disabled.
		if (TextUtils.isEmpty(imagePath)) {
			pathWidget.setText3(getString(R.string.wp_path_ph));
			uriWidget.loadImage(null, null, 0);
			uriWidget.setViewEnabled(false);
		} else {
			if (null != realPath) {
				pathWidget.setText3(CompatUtils.concat(imagePath, "\n(").append(realPath).append(")").toString());
			} else {
				pathWidget.setText3(imagePath);
			}
			uriWidget.loadImage(imageUri, realPath, 200);
			uriWidget.setViewEnabled(true);
			uriWidget.setTitleText(String.format(Locale.US, "%dx%d", uriWidget.width, uriWidget.height));
		}
		if ((null != firstSwitch) && (null != secondSwitch)) {
			pickerState = this.pickerState;
			// Bit 1 drives the desktop switch and bit 2 the lock switch, so a screen value of 3
			// checks both.
			boolean checked = ((pickerState.screen & 1) == 1);
			firstSwitch.checkBox.setChecked(checked);
			pickerState = this.pickerState;
			checked = ((pickerState.screen & 2) == 2);
			secondSwitch.checkBox.setChecked(checked);
		}
	}

	@Override
	public final void onPause() {
		int screen;
		String path = imageUri.toString();
		boolean checked;
		if (null == path) {
			pickerState.imagePath = "";
			pickerState.realPath = "/no_image_real_path";
		} else {
			pickerState.imagePath = path;
			// A null real path is stored as the marker string so that onViewCreated can tell it
			// apart later.
			pickerState.realPath = (null != realPath) ? realPath : "/no_image_real_path";
		}
		if ((null != firstSwitch) && (null != secondSwitch)) {
			screen = 0;
			checked = firstSwitch.checkBox.isChecked();
			if (checked) {
				screen = (screen | 1);
			}
			checked = secondSwitch.checkBox.isChecked();
			if (checked) {
				screen = (screen | 2);
			}
			// Examples: both switches off gives 0, which becomes 3; only the first on gives 1;
			// only the second on gives 2. The value stored is always 1, 2 or 3.
			if (0 == screen) {
				screen = 3;
			}
			pickerState.screen = ((1 == screen) || (2 == screen) || (3 == screen)) ? screen : 3;
		}
		// The dirty flag inherited from BaseFragment2 is set before super.onPause runs.
		dirty = true;
		super.onPause();
	}

	@Override
	public final void onItemClick(ListItemViewHolder item) {
		// Only the two image rows open the picker, and nothing happens while the fragment is
		// detached from its activity.
		if ((null != getActivity()) && ((item == pathWidget) || (item == uriWidget))) {
			try {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				openDocumentLauncher.launch(intent);
			} catch (Exception e) {
				MessageDialogFragment.showFor(this, null, getString(R.string.file_picker_failed));
			}
		}
	}

	@Override
	public final void onAction(TitledView item) {
		boolean isChecked1;
		boolean isChecked2;
		if ((null != getActivity()) && (null != firstSwitch) && (null != secondSwitch)
				&& ((item == firstSwitch) || (item == secondSwitch)))
		{
			isChecked1 = firstSwitch.checkBox.isChecked();
			isChecked2 = secondSwitch.checkBox.isChecked();
			// never leave both screens unchecked
			if (!isChecked1 && !isChecked2) {
				firstSwitch.checkBox.setChecked(true);
				secondSwitch.checkBox.setChecked(true);
			}
		}
	}

	/** Takes the open-document result; it is applied through a lifecycle observer, so the
	 *  fragment state is updated once the lifecycle allows it rather than right away. */
	public static final class ResultHandler implements ActivityResultCallback<ActivityResult> {
		public final ImagePickerFragment outer;

		public ResultHandler(ImagePickerFragment outer) {
			this.outer = outer;
		}

		@Override
		public final void onActivityResult(ActivityResult result) {
			// Each result registers a new observer, so applying the result waits for the
			// fragment's lifecycle.
			outer.getLifecycle().addObserver(new PickerResultObserver(this, result));
		}
	}
}
