/*
 * Stores and applies a set-wallpaper action made of an image path, a resolved file path and a
 * target screen. Instances are written to JSON and read back by fromJson, which fills in a missing
 * file path by resolving the image URI. apply sets the wallpaper through WallpaperHelper and
 * reports the outcome. getFallback builds an action for the wallpaper currently on one screen.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperAction extends BaseAction {
	public int screen;
	public String imagePath;
	public String realPath;

	public WallpaperAction() {
		this(3, null, null);
	}

	public WallpaperAction(int screen, String imagePath, String realPath) {
		// A null image path forces the placeholder file path even when realPath is given; a
		// non-null image path keeps realPath unless realPath is null.
		if (imagePath == null) {
			this.imagePath = "";
			this.realPath = "/no_image_real_path";
		} else {
			this.imagePath = imagePath;
			this.realPath = realPath != null ? realPath : "/no_image_real_path";
		}
		// 1 = home, 2 = lock, 3 = both; anything else falls back to both
		switch (screen) {
			case 1:
			case 2:
			case 3:
				break;
			default:
				screen = 3;
				break;
		}
		this.screen = screen;
	}

	@Override
	public String getKey() {
		return "wlp";
	}

	@Override
	public String getName() {
		return "SetWallpaper";
	}

	@Override
	public String getSummary() {
		if (TextUtils.isEmpty(imagePath)) {
			return CoreApp.InstanceHolder.getInstance().getString(R.string.unset);
		}
		String fileName = Uri.parse(imagePath).getLastPathSegment();
		return TextUtils.isEmpty(fileName) ? imagePath : fileName;
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("t", getKey());
			json.put("ip", imagePath);
			json.put("ws", screen);
			json.put("rp", realPath);
			return json;
		} catch (JSONException ex) {
			BaseApp.AppAccess.reportException("set wallpaper", ex);
		}
		// Callers get null after a JSONException is reported.
		return null;
	}

	@Override
	public BaseAction fromJson(JSONObject json) {
		if (json == null) {
			// default
			return new WallpaperAction();
		}
		try {
			// A missing "ip" key throws, so the default action below is returned; "ws" defaults to
			// 3, and the constructor resets any out-of-range value to 3.
			String imagePath = json.getString("ip");
			int screen = json.optInt("ws", 3);
			String realPath = json.optString("rp");
			// optString returns an empty string for a missing "rp", which starts path resolution
			// from the image URI; a null result or any exception stores the placeholder.
			if (TextUtils.isEmpty(realPath) && imagePath != null) {
				try {
					realPath = UriPathResolver.getPath(CoreApp.InstanceHolder.getInstance(), Uri.parse(imagePath));
					if (realPath == null) {
						realPath = "/no_image_real_path";
					}
				} catch (Exception ex2) {
					realPath = "/no_image_real_path";
				}
			}
			return new WallpaperAction(screen, imagePath, realPath);
		} catch (JSONException ex) {
			BaseApp.AppAccess.reportException("parse set wallpaper", ex);
		}
		return new WallpaperAction();
	}

	@Override
	public void bindView(Context context, int id, LifecycleOwner owner, View view, Profile profile) {
		position = id;
		// The handler is kept in the view's tag, so a reused view binds through the same
		// ConfigActionHandler; a missing or foreign tag is replaced.
		Object tag = view.getTag();
		if (!(tag instanceof ConfigActionHandler)) {
			tag = new ConfigActionHandler(context, owner, view);
			view.setTag(tag);
		}
		((ConfigActionHandler)tag).bind(this, profile);
	}

	@Override
	public boolean apply() {
		final String img = imagePath;
		final String realPath = this.realPath;
		boolean ret = true;
		// An empty image or an unsettable wallpaper counts as failure without calling the helper,
		// and the report line then ends with ", error".
		if (WallpaperHelper.isWallpaperSettable() && !img.isEmpty()) {
			ret = WallpaperHelper.setWallpaperFromPath(screen, img, realPath);
		} else {
			ret = false;
		}
		ReportTextUtil.appendAndShow(new StringBuilder("set wallpaper: [").append(imagePath)
			.append("] (").append(realPath).append(")"), ret ? "" : ", error", CoreApp.InstanceHolder.getInstance());
		return ret;
	}

	@Override
	public String getTitle() {
		return CoreApp.InstanceHolder.getInstance().getString(R.string.reset);
	}

	@Override
	public boolean isRevertible() {
		// Reverting is offered only when the target-33 check is false.
		return !DeviceChecks.isTargetAtLeast33(CoreApp.InstanceHolder.getInstance());
	}

	@Override
	public boolean isAvailable() {
		return WallpaperHelper.isWallpaperSettable();
	}

	@Override
	public boolean isEnabled() {
		return WallpaperHelper.canUseWallpaperFile();
	}

	@Override
	public void appendDescription(Context context, StringBuilder sb) {
		String part1;
		if (screen == 1) {
			part1 = "home";
		} else if (screen == 2) {
			part1 = "lock";
		} else {
			part1 = "all";
		}
		StringConcat.build(sb, "SetWallpaper", ", ", part1, ", ");
		sb.append(imagePath).append(" (").append(realPath).append(")").append("$\n");
	}

	@Override
	public void addPermissions(PermissionSet ps) {
		ps.addPermission("android.permission.SET_WALLPAPER");
		if (!PrefWnd.isAndroid10OrLater()) {
			ps.addPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		}
		if (!DeviceChecks.isTargetAtLeast33(CoreApp.InstanceHolder.getInstance())) {
			ps.addPermission("android.permission.READ_EXTERNAL_STORAGE");
		}
	}

	@Override
	public boolean isConfigured() {
		if (TextUtils.isEmpty(imagePath)) {
			return false;
		}
		return isAvailable();
	}

	@Override
	public BaseAction getFallback() {
		// Only one screen is read: 1 or 3 maps to home (1) and 2 maps to lock, so an action for
		// both screens falls back to the home wallpaper only.
		final int screen = ((this.screen & 1) == 1) ? 1 : 2;
		final String[] paths = WallpaperHelper.getCurrentWallpaperPaths(screen);
		// No current wallpaper, or the same image as this action, yields null; otherwise paths[0]
		// becomes the image path and paths[1] the file path.
		if (paths == null || paths[0].equals(imagePath)) {
			return null;
		}
		return new WallpaperAction(screen, paths[0], paths[1]);
	}
}
