/*
 * Lets the user pick one profile from a spinner and hands a launcher shortcut back to the caller
 * as the activity result. onCreate fills the shared profiles list and spinner fields, and onClick
 * reads both when the add view is pressed. The shortcut's intent targets OpenShortcutWnd with type
 * 1 and the profile id, and its icon is drawn into a bitmap at the launcher's large icon size. The
 * result is RESULT_CANCELED unless a valid profile is selected when add is clicked.
 */
package com.lorsaza.gphone.ap.shortcut;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.List;

import unnamed.Profile;
import unnamed.ProfileManager;
import unnamed.AdContainer;
import unnamed.HostActivity;
import unnamed.CoroutineUtils2;

public final class AddProfileShortcutWnd extends HostActivity implements View.OnClickListener {
    public Spinner spinner;
    public List<Profile> profiles;

    @Override
    public final AdContainer CreateAdManager() {
        return null;
    }

    @Override
    public final String getPagePath() {
        return "/AddProfileShortcut";
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_shortcut_wnd);
        ShowTransparentNavigationBar(requireView(R.id.root), requireView(R.id.scroll));
        SetSupportActionBar(R.id.toolbar);
        // Set the cancel result up front so that leaving by back, or the empty-list exit below,
        // reports cancel to the caller.
        setResult(Activity.RESULT_CANCELED);
        requireView(R.id.add).setOnClickListener(this);
        profiles = ProfileManager.Holder.INSTANCE.getProfiles();
        // With no profiles the activity finishes before spinner is assigned, so spinner stays
        // null; onClick checks for that.
        if (profiles.isEmpty()) {
            finish();
            return;
        }
        ArrayAdapter<Profile> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, profiles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (Spinner) requireView(R.id.profiles);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add) {
            if (spinner != null) {
                int selectedPos = spinner.getSelectedItemPosition();
                // Spinner reports -1 when nothing is selected, so the position is range-checked
                // against the list before it is used.
                if (selectedPos >= 0 && selectedPos < profiles.size()) {
                    Profile profile = profiles.get(selectedPos);
                    Intent intent = new Intent(this, OpenShortcutWnd.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    // The shortcut starts a fresh task, clearing any existing one for the target,
                    // with no transition animation.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Type 1 is the only type that OpenShortcutWnd acts on; EXTRA_PID is read
                    // there as a long.
                    intent.putExtra(OpenShortcutWnd.EXTRA_TYPE, 1);
                    intent.putExtra(OpenShortcutWnd.EXTRA_PID, profile.id);
                    final int iconResId = profile.iconRes;
                    final ActivityManager am =
                            (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    final int desiredIconSize = am.getLauncherLargeIconSize();
                    final Bitmap iconBmp = Bitmap.createBitmap(desiredIconSize, desiredIconSize,
                            Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(iconBmp);
                    // Example: a launcher size of 192 gives a border of 8, a center of 96 and a
                    // circle radius of (192 - 16) / 2 - 8 = 80.
                    final int borderSize = desiredIconSize / 24;
                    final int iconOffset = borderSize;
                    final float center = desiredIconSize / 2f;
                    // filled circle as background, profile icon drawn inset on top of it
                    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(CoroutineUtils2.getSurfaceColor(this));
                    canvas.drawCircle(center, center, (desiredIconSize - borderSize * 2) / 2f - borderSize, paint);
                    final Drawable icon = AppCompatResources.getDrawable(this, iconResId);
                    if (icon != null) {
                        // For a size of 192, inset = (int)(38.4 + 0.5) = 38, so the icon spans 46
                        // to 146, a 100 px square inside the circle.
                        final int iconBounds = (int) (desiredIconSize / 5f + 0.5);
                        icon.setBounds(iconOffset + iconBounds, iconOffset + iconBounds,
                                desiredIconSize - iconOffset - iconBounds,
                                desiredIconSize - iconOffset - iconBounds);
                        icon.draw(canvas);
                    }
                    final ShortcutInfoCompat.Builder builder =
                            new ShortcutInfoCompat.Builder(this, Long.toString(profile.id));
                    builder.setIcon(IconCompat.createWithBitmap(iconBmp));
                    builder.setShortLabel(profile.name);
                    builder.setIntent(intent);
                    builder.setLongLived(true);
                    final ShortcutInfoCompat shortcutInfo = builder.build();
                    // The compat manager wraps the shortcut in the intent that the requesting
                    // launcher expects back as the result.
                    final Intent resultIntent = ShortcutManagerCompat.createShortcutResultIntent(this, shortcutInfo);
                    setResult(Activity.RESULT_OK, resultIntent);
                }
            }
            // Runs for any click on add, so with no valid selection the activity closes with the
            // earlier cancel result.
            finish();
        }
    }
}
