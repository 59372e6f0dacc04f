/*
 * Spinner listener that copies the selected entry of profileKeys into the owner window's
 * settings.iconStyle.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.ap.appwidget.Profile1x1WidgetConfWnd;

public final class ProfileSpinnerListener implements AdapterView.OnItemSelectedListener
{
  public final Profile1x1WidgetConfWnd owner;
  
  public final String[] profileKeys;
  
  public ProfileSpinnerListener(Profile1x1WidgetConfWnd owner, String[] profileMap)
  {
    this.owner = owner;
    profileKeys = profileMap;
  }
  
  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // Positions outside the array, including the -1 an AdapterView reports for no position, leave
    // iconStyle unchanged. Losing the selection also leaves it unchanged, since onNothingSelected
    // is empty.
    if ((position >= 0) && (position < profileKeys.length)) {
      owner.settings.iconStyle = profileKeys[position];
    }
  }
  
  @Override
  public final void onNothingSelected(AdapterView<?> parent) {}
}
