/*
 * A rule condition on the device location mode, held as a bit mask over bits 1, 2, 4 and 8. It
 * renders itself as description text and a summary, round-trips through JSON under "lcm", binds a
 * row holder for editing the mask, and is satisfied when the current mode's bit is set in the
 * mask.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationModeCondition extends Condition {
	
	// bit mask of the location modes to match, 0 when not specified
    public int locationMode;

    public LocationModeCondition() {
    	// The no-argument form starts with mask 4, one mode selected.
    	this(4);
    }
    
    public LocationModeCondition(final int lcm) {
        locationMode = lcm;
    }

    @Override
    public boolean isSupported() {
    	return CoreApp.InstanceHolder.getInstance().getApplicationContext().getPackageManager()
    			.hasSystemFeature("android.hardware.location");
    }
    
	@Override
	public void appendDescription(final Context ctx, final StringBuilder sb, final int lvl) {
		final String text;
		if (0 == locationMode) {
			text = "not specified";
		} else {
	    	// Bits 1, 2, 4 and 8 pair with reader modes 3, 2, 1 and 0, the same pairing
	    	// isSatisfied uses.
	    	final int[] modes = { 1, 2, 4, 8 };
		    final CharSequence[] txt = { LocationModeReader.describeLocationMode(3),
		    		LocationModeReader.describeLocationMode(2),
		    		LocationModeReader.describeLocationMode(1),
					LocationModeReader.describeLocationMode(0) };
			final StringBuilder tmp = new StringBuilder();
			for (int i = 0; i < modes.length; ++i) {
		    	// A bit counts only when set in the mask: mask 5 (1 | 4) yields the first and
		    	// third texts joined by " or ".
		    	if (modes[i] == (locationMode & modes[i])) {
		    		if (0 != tmp.length()) tmp.append(" or ");
		    		tmp.append(txt[i]);
		    	}
		    }
			text = tmp.toString();
		}
		
        TextBuilderUtils.appendIntAndStrings(lvl, sb, ": ", "LocationMode", ", ");
        sb.append(text);
        // Each description line ends with "$" and a newline, the same terminator
        // SendSmsAction.appendDescription uses.
        sb.append("$\n");
	}

	@Override
	public void applyTo(final RuleContext context, final RuleFlags flags) {
		flags.locationRule = true;
	}

	@Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString(R.string.cond_lcm);
    }

	@Override
    public String getSummary() {
		final CoreApp app = CoreApp.InstanceHolder.getInstance();
		final String summary;
		if (0 == locationMode) {
			summary = app.getString(R.string.not_specified);
		} else {
			final int[] modes = { 1, 2, 4, 8 };
		    // String resources listed in the same bit order as modes, so index i labels bit
		    // modes[i]; bindView lists the same four in the same order.
		    final int[] txt = { 2131886673, 2131886236, 2131886498, 2131886971 };
		    final ArrayList<String> allModes = new ArrayList<String>();
		    for (int i = 0; i < modes.length; ++i) {
		    	if (modes[i] == (locationMode & modes[i]))
		    		allModes.add(app.getString(txt[i]));
		    }
			// Matching labels are joined by TextFormats.joinTruncated here, not by " or " as in
			// appendDescription.
			summary = TextFormats.joinTruncated(allModes);
		}
		return summary;
	}

	@Override
    public boolean isSpecified() {
		// A zero mask is not specified; otherwise the answer depends on the device reporting the
		// location hardware feature.
		if (0 == locationMode) return false;
		return isSupported();
	}
	
	@Override
	public boolean isSatisfied() {
		// maps the current location mode to its mask bit
		int mod = 0;
    	// Reader results 0 to 3 map to bits 8, 4, 2 and 1; any other result leaves mod at 0 and
    	// the condition fails.
    	switch (LocationModeReader.getLocationMode(CoreApp.InstanceHolder.getInstance())) {
    	case 0:
    		mod = 8;
    		break;
    	case 1:
    		mod = 4;
    		break;
    	case 2:
    		mod = 2;
    		break;
    	case 3:
    		mod = 1;
    		break;
    	default:
    		break;
    	}
    	// Example: mask 6 with reader mode 1 gives mod 4, and 6 & 4 = 4, so it holds; reader mode
    	// 3 gives mod 1, and 6 & 1 = 0, so it fails.
    	return 0 != locationMode
    			&& mod != 0 && mod == (locationMode & mod);
	}

	@Override
    public String getTypeKey() {
        return "lcm";
    }

	@Override
    public String getName() {
        return "LocationMode";
    }

	@Override
	public Condition fromJson(final JSONObject json) {
		if (null == json) return new LocationModeCondition();
		
		try {
			// getInt throws when "lcm" is missing or not numeric; the error is reported and the
			// default mask-4 condition returned.
			return new LocationModeCondition(json
					.getInt("lcm"));
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("parse location mode condition", e);
		}
		return new LocationModeCondition();
	}
	
	@Override
	public JSONObject toJson() {
		try {
			final JSONObject json = new JSONObject();
			json.put("t", "lcm");
			json.put("lcm", locationMode);
			return json;
		} catch (JSONException e) {
			BaseApp.AppAccess.reportException("location mode cond", e);
		}
		return null;
	}

	@Override
	public void bindView(final Context ctx, final LifecycleOwner owner, 
			final View row, final ProfileRule rule) {
		Object tag = row.getTag();
		// The row's tag caches the holder, created once per row with the four labels and their
		// masks, then rebound to this condition on each call.
		if (!(tag instanceof WeekdayConditionView)) {
			final WeekdayConditionView holder = new WeekdayConditionView(ctx, owner, row);
			tag = holder;
			final CharSequence[] title = { ctx.getString(2131886673), 
					ctx.getString(2131886236),
					ctx.getString(2131886498), ctx.getString(2131886971), };
			final int[] value = { 1, 2, 4, 8 };
			holder.entries = title;
			holder.valueMasks = value;
			row.setTag(tag);
		}
		WeekdayConditionView holder = (WeekdayConditionView) tag;
		holder.bind(this, rule);
	}
}
