/*
 * Shows a guide screen for binding an NFC tag, with a title built from the "tn" argument and one
 * action button. Tapping the button, or getting result code RESULT_OK for request code 100, pops
 * this fragment off the host's back stack. The tagAdded flag links the steps: onCreateView clears
 * it, onActivityResult sets it, and onStop reads it to refresh the host AddNfcTagWnd's
 * addTagFragment, but only while that window is still valid and not finishing.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.ap.wnd.NfcTag.AddNfcTagWnd;

// NFC 태그를 바인딩하는 가이드 화면을 표시하는 Fragment
public final class AddNfcTagFragment extends BaseFragment2 implements View.OnClickListener{
  public static final int DEFAULT_VALUE = 0;
  public Button actionButton;
  public String tagName;
  /**
   * Cleared on each view creation, so a refresh in onStop happens only if a successful result came
   * in after the current view was built.
   */
  public boolean tagAdded;

  @Override
  public void onClick(View v) {
    // Clicks from any other view that shares this listener are ignored.
    if (v.getId() != actionButton.getId()) return;
    if (getActivity() == null) return;
    getActivity().getSupportFragmentManager().popBackStack();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any other request code, or a cancelled result, leaves tagAdded false and the fragment on
    // screen.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      tagAdded = true;
      if (getActivity() != null) {
        getActivity().getSupportFragmentManager().popBackStack();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onStop() {
    FragmentActivity activity = getActivity();
    AddNfcTagWnd wnd = null;
    if (activity instanceof AddNfcTagWnd) {
      wnd = (AddNfcTagWnd) activity;
    }
    // The refresh is skipped when the host is a different activity type, is invalid, or is
    // finishing, because addTagFragment may no longer be usable then.
    if (wnd != null && !wnd.IsWndInvalid() && !wnd.isFinishing()) {
      if (tagAdded) {
        // 태그 추가됨 — 부모 Activity의 상태 갱신 트리거
        AppAccessFragment fragment = wnd.addTagFragment;
        if (fragment != null) fragment.refreshStatus();
      }
    }
    super.onStop();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // UI setup
    tagAdded = false;
    View view = inflater.inflate(R.layout.fragment_bind_nfc_tag, container, false);
    TextView permWarnText = (TextView) ViewUtils.requireViewById(view, R.id.title);
    actionButton = (Button) ViewUtils.requireViewById(view, R.id.action);
    actionButton.setOnClickListener(this);
    
    // Without arguments, the title keeps its layout text and tagName stays null.
    if (getArguments() != null) {
      tagName = getArguments().getString("tn");
      permWarnText.setText(getString(R.string.bind_nfc_tag_to_start_fmt, tagName));
    }
    return view;
  }
}
