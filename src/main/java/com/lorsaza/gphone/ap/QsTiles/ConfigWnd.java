/*
 * Activity for picking the quick profile tile's action, which is stored as the "tat" string in the
 * "tile_quick_profile_switch" JsonPrefs category, defaulting to "show_opts". onCreate builds the
 * layout and toolbar and routes ConfirmDialog results to a ConfigWndHolder for this window. When
 * the license flag is set, the spinner shows the entries array, preselects the position whose
 * value matches the stored option, and passes the values array to QuickProfileSpinnerListener for
 * later picks. Otherwise the spinner is left unset and a confirm dialog tagged "show_purchase_dlg"
 * is shown.
 */
package com.lorsaza.gphone.ap.QsTiles;

import android.content.ComponentName;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.IntentCompat;

import com.lorsaza.gphone.ap.main.CoreApp;

import unnamed.CollectionUtil;
import unnamed.ConfigWndHolder;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialogFragment;
import unnamed.ContextCache;
import unnamed.AdContainer;
import unnamed.Features;
import unnamed.FragmentResultHandler;
import unnamed.HostActivity;
import unnamed.QuickProfileSpinnerListener;
import unnamed.ValueUtils;

public final class ConfigWnd extends HostActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * The view is resolved through requireView on the first getValue, so it must not be read
     * before setContentView. NONE mode adds no locking, so reads belong on the main thread.
     */
    public final Object spinnerLazy = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new kotlin.jvm.functions.Function0<Object>() {
        @Override
        public final Object invoke()  {
            return ConfigWnd.this.requireView(2131297233);
        }
    });

    @Override
    public final AdContainer CreateAdManager() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentCompat.getParcelableExtra(getIntent(), "android.intent.extra.COMPONENT_NAME", ComponentName.class);
        setContentView(2131493185);
        ShowTransparentNavigationBar(requireView(2131297275), requireView(2131296531));
        SetSupportActionBar(2131297276);
        ActionBar sab = getSupportActionBar();
        if (sab != null) {
            sab.setTitle(CoreApp.InstanceHolder.getInstance().getProAwareTitle());
            sab.setSubtitle(getString(2131887072));
        }
        // The listener is keyed by ConfirmDialog's class name, so only results posted under that
        // key reach ConfigWndHolder.
        getSupportFragmentManager().setFragmentResultListener(ConfirmDialog.class.getName(), this, new FragmentResultHandler(new ConfigWndHolder(this)));
        if (Features.instance.licenseActive.get()) {
            String[] entries = getResources().getStringArray(2130903047);
            String[] values = getResources().getStringArray(2130903046);
            String currentVal = ContextCache.getOrCreate(this, "jpref", "tile_quick_profile_switch").getString("tat", "show_opts");
            ContextCache.getOrCreate(this, "jpref", "tile_quick_profile_switch").getLong(0L, "ct");
            ContextCache.getOrCreate(this, "jpref", "tile_quick_profile_switch").getBoolean("ar", false);
            // Stays -1 if the stored option matches no element of values, and that -1 is what
            // setSelection receives.
            int currentPos = -1;
            int len = values.length;
            int i = 0;
            while (true) {
                if (i >= len) {
                    break;
                }
                if (ValueUtils.equalsNullSafe(values[i], currentVal)) {
                    currentPos = i;
                    break;
                }
                i++;
            }
            // Positions in entries and values must line up, because the index found in values
            // selects the row that shows entries at that same index.
            ArrayAdapter adapter = new ArrayAdapter(this, 17367048, CollectionUtil.asList(entries));
            adapter.setDropDownViewResource(17367049);
            Spinner requireSpinner = (Spinner) ((kotlin.Lazy) this.spinnerLazy).getValue();
            requireSpinner.setAdapter(adapter);
            requireSpinner.setSelection(currentPos);
            requireSpinner.setOnItemSelectedListener(new QuickProfileSpinnerListener(values, this));
            return;
        }
        ConfirmDialogFragment.createForWindow(this, "show_purchase_dlg", getString(2131886850), getString(2131886538), getString(2131886375), getString(2131886317), null);
    }

    @Override
    public final String getPagePath() {
        return "/QsTiles/ConfigWnd";
    }
}
