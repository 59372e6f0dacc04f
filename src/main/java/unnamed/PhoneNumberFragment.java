/*
 * Edits a send-SMS action's settings: a phone number, a switch and a message text. onCreateView
 * builds the rows into one layout. onActivityCreated takes the action object from the hosting
 * ConfigActionWnd and fills the rows from it. onPause writes the row values back through
 * setValues, so the action holds whatever the user left on screen. Toggling the switch comes back
 * through onAction and disables the number field while the switch is on, and one options-menu item
 * opens the preference window on a fixed page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.mode.ui.ConfigActionWnd;
import com.lorsaza.gphone.ap.wnd.PrefWnd;

public final class PhoneNumberFragment extends BaseFragment2 implements ListItemViewHolder.ItemActionListener {
   /**
    * Set in onActivityCreated to the host activity's action object, so the setValues call in
    * onPause changes that object directly.
    */
   public SendSmsAction config;
   /**
    * The three row fields are created in onCreateView, which the fragment lifecycle runs before
    * onActivityCreated, so they exist when values are loaded into them and when onPause reads
    * them.
    */
   public EditTextField phoneRow;
   public RuleSwitchRow checkRow;
   public TextEditorPanel optionRow;

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // Any other item returns false so the host or another fragment can handle it.
      if (item.getItemId() == 2131296861) {
         // opens the settings screen
         Context context = this.getActivity();
         Intent intent = new Intent(context, PrefWnd.class);
         // The extra under PrefWnd.pageExtraKey selects which page PrefWnd shows.
         intent.putExtra(PrefWnd.pageExtraKey, 3);
         context.startActivity(intent);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      // Precondition: the host must be a ConfigActionWnd whose action is a SendSmsAction,
      // otherwise these casts throw ClassCastException.
      SendSmsAction config = this.config = (SendSmsAction) ((ConfigActionWnd) this.getActivity()).action;
      this.phoneRow.setText(config.phoneNumber);
      this.checkRow.setChecked(this.config.lastCaller);
      this.optionRow.applyText(this.config.message);
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The fragment adds a settings item to the options menu.
      this.setHasOptionsMenu(true);
   }

   @Override
   public final void onPause() {
      SendSmsAction config = this.config;
      boolean checked = this.checkRow.switchView.isChecked();
      // Values are read before super.onPause, so they are saved on every pause; the message comes
      // from the panel's text2 field.
      config.setValues(this.phoneRow.getText().toString(), this.optionRow.text2, checked);
      super.onPause();
   }

   @Override
   public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(2131623946, menu);
   }

   @Override
   public final void onAction(TitledView view) {
      // The null check skips the update once the fragment is no longer attached.
      if (this.getActivity() != null) {
         RuleSwitchRow row = this.checkRow;
         if (row == view) {
            // The number field is enabled only while the switch is off: a checked switch gives
            // setViewEnabled(false).
            this.phoneRow.setViewEnabled(!row.switchView.isChecked());
         }
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
      FragmentActivity activity = this.requireActivity();
      LifecycleOwner owner = this.getViewLifecycleOwner();
      FocusableLinearLayout layout = new FocusableLinearLayout(activity);
      View header = LayoutInflater.from(activity).inflate(2131493018, layout, false);
      TextView titleView = (TextView) ViewUtils.requireViewById(header, 2131297241);
      TextView summaryView = (TextView) ViewUtils.requireViewById(header, 2131297205);
      View extraView = ViewUtils.requireViewById(header, 2131297282);
      // The extra header view is first made VISIBLE (0) and then GONE (8) below, so it ends up
      // hidden and takes no space.
      extraView.setVisibility(0);
      layout.addView(header);
      titleView.setText(this.getString(2131886653));
      extraView.setVisibility(8);
      this.phoneRow = new EditTextField(activity, owner, layout);
      this.phoneRow.setTitle(this.getString(2131886639));
      this.phoneRow.setHintText(this.getString(2131887016));
      // Typed input is capped at 20 characters.
      this.phoneRow.setMaxLength(20);
      TextView editText = this.phoneRow.editText;
      // Input type 3 is the phone class, which brings up a phone-number keyboard.
      editText.setInputType(3);
      editText.addTextChangedListener(new TextWatcher() {
         @Override
         public final void afterTextChanged(Editable s) {
            // an empty number is accepted, anything else must be a valid SMS address
            boolean valid = s.length() == 0 || PhoneNumberUtils.isWellFormedSmsAddress(s.toString());
            PhoneNumberFragment fragment = PhoneNumberFragment.this;
            EditTextField row = fragment.phoneRow;
            String error = valid ? null : fragment.getString(2131886282);
            // Passing null clears any earlier error, so the message disappears as soon as the text
            // is valid again.
            row.inputLayout.setError(error);
         }

         @Override
         public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public final void onTextChanged(CharSequence s, int start, int before, int count) {
         }
      });
      this.checkRow = new RuleSwitchRow(activity, owner, layout);
      this.checkRow.setTitle(this.getString(2131886715));
      // The fragment itself is the toggle listener, which is how switch changes reach onAction.
      this.checkRow.setToggleListener(this);
      // A separately inflated view sits between the switch row and the message panel.
      layout.addView(LayoutInflater.from(activity).inflate(2131493008, layout, false));
      this.optionRow = new TextEditorPanel(activity, owner, layout);
      this.optionRow.setText3(this.getString(2131886629));
      TextEditorPanel panel = this.optionRow;
      panel.special = true;
      // The message panel is limited to 150 characters and flagged special before the finished
      // layout is returned.
      panel.maxLength = 150;
      return layout;
   }
}
