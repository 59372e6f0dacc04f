/*
 * Handles a fragment result meant to add one action to the profile being edited. The profile is
 * restored from the result; if the key is the cuz class name, a JSON action is read from the
 * nested bundle under "a" and parsed. On success the action is linked to the profile, appended to
 * its actions and the profile flagged dirty. Every other outcome shows an error dialog on the
 * window.
 */
package com.lorsaza.gphone.ap.mode.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseAction;
import unnamed.ExcludeAppsDialog;
import unnamed.MessageDialogFragment;
import unnamed.Profile;

public final class EditProfileResultListener implements FragmentResultListener {

    public final EditProfileWnd wnd;

    public EditProfileResultListener(EditProfileWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void onFragmentResult(String key, Bundle result) {
        Profile profile = ExcludeAppsDialog.restoreProfile(result, EditProfileWnd.cuz.class, key);
        if (profile != null) {
            int requestCode = EditProfileWnd.cuz.NO_RESULT;
            Bundle bundle;
            // Any other key leaves the bundle null, so it ends in the error dialog even when a
            // profile was restored.
            if (key.equals(EditProfileWnd.cuz.class.getName())) {
                bundle = result.getBundle("a");
            } else {
                bundle = null;
            }

            BaseAction action = null;
            if (bundle != null) {
                String json = bundle.getString("a");
                if (json != null) {
                    try {
                        action = BaseAction.parse(new JSONObject(json));
                    } catch (JSONException e) {
                        // invalid action data, reported below
                    }
                }
            }

            // A null action reaches the dialog when the bundle or string is missing, the JSON is
            // malformed or parse yields null.
            if (action != null) {
                action.profile = profile;
                profile.actions.add(action);
                profile.dirty = true;
                return;
            }
        }

        EditProfileWnd wnd = this.wnd;
        MessageDialogFragment.showFrom(wnd, wnd.getString(2131886282), wnd.getString(2131887180));
    }

}
