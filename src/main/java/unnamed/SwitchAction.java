/*
 * Base for on/off actions. The on flag drives the summary text, the JSON form and the description
 * line, and bindView attaches a ToggleChoicePreference to the row view. Subclasses supply the key
 * and name and can add JSON fields through writeExtras.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public abstract class SwitchAction extends BaseAction
{
  public boolean on;
  
  @Override
  public final String getSummary()
  {
    return CoreApp.InstanceHolder.getInstance().getString(on? 2131887218 : 2131887217);
  }
  
  @Override
  public final JSONObject toJson()
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      // The type key goes under "t" and the state under "so" before any subclass extras, giving
      // for example {"t": key, "so": true}.
      localJSONObject.put("t", getKey());
      localJSONObject.put("so", on);
      writeExtras(localJSONObject);
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      // A JSONException, which writeExtras may throw, is reported here, and toJson then returns
      // null, so callers get null instead of a partial object.
      BaseApp.AppAccess.reportException("base switch action", localJSONException);
    }
    return null;
  }
  
  @Override
  public void bindView(Context context, int index, LifecycleOwner owner, View view, Profile profile)
  {
          this.position = index;

          Object ptag = view.getTag();
          // Reuses the view's ToggleChoicePreference tag when present, so recycled views keep their binder.
          if(!(ptag instanceof ToggleChoicePreference)){
            ToggleChoicePreference vtp = new ToggleChoicePreference(context, owner, view);
            ptag =vtp;
            view.setTag(ptag);
          }
          ((ToggleChoicePreference)ptag).bind(this, profile);
  }
  
  /**
   * Hook for subclasses; the default adds nothing. It runs after "t" and "so" are written, so a
   * subclass that writes either key replaces it.
   */
  public void writeExtras(JSONObject json) throws JSONException {}
  
  @Override
  public final void appendDescription(Context context, StringBuilder builder)
  {
    builder.append(getName());
    builder.append(", ");
    builder.append(on? "on" : "off");
    // Each entry ends with a literal "$" and a newline, as in "Name, on$\n".
    builder.append("$\n");
  }
}
