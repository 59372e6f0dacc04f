package com.lorsaza.gphone.ap.wnd;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.ap.R;

import unnamed.AdContainer;
import unnamed.DefaultAdManager;
import unnamed.HostActivity;
import unnamed.ReorderListFragment;
import unnamed.RuleListFragment2;

/**
 * Reorders the profiles (kExtraProfileList true, ReorderListFragment) or the rules
 * (RuleListFragment2) by dragging; the fragments save the new order themselves.
 */
public final class EditListWnd extends HostActivity {
    public static final String kExtraProfileList = EditListWnd.class.getName() + ".pl";

    @Override
    public final AdContainer CreateAdManager() {
        return new DefaultAdManager();
    }

    @Override
    public final String getPagePath() {
        return "/EditList";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnd_empty);
        SetSupportActionBar(R.id.toolbar);
        requireView(R.id.fragLay).setVisibility(View.GONE);
        requireView(R.id.emptyLay).setVisibility(View.VISIBLE);
        if (null == getSupportFragmentManager().findFragmentByTag("list")) {
            final Fragment fragment = getIntent().getBooleanExtra(kExtraProfileList, true)
                    ? new ReorderListFragment() : new RuleListFragment2();
            getSupportFragmentManager().beginTransaction().add(R.id.emptyLay, fragment, "list").commit();
        }
    }
}
