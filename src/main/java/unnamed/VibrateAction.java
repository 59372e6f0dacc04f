/*
 * A configurable vibration action with a list of millisecond durations. It can be serialised as
 * {"t":"vra","tm":[...]}, read back by fromJson, and run through apply, which vibrates and reports
 * the outcome. The action is available only when the app's vibrator exists and reports hardware.
 * It is configured only if, in addition, at least one duration is set. It requires the VIBRATE
 * permission, and bindView edits it through a SliderDialog cached in the view's tag.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;
import android.Manifest;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VibrateAction extends BaseAction {
    public ArrayList<Integer> durations;

    /**
     * Default action: a single 100 ms pulse.
     */
    public VibrateAction() {
        this.durations = new ArrayList<>();
        this.durations.add( 100 ); // 100 ms
    }

    // leaves the durations unset for the caller to fill in
    public VibrateAction( int ignored ) {
    }

    @Override
    public String getKey() {
        return "vra";
    }

    @Override
    public String getName() {
        return "Vibrate";
    }

    @Override
    public void appendDescription( Context ctx, StringBuilder buf ) {
        buf.append( getName() );
        // The list prints in ArrayList form, so the default gives "Vibrate, [100]ms$" followed by
        // a newline.
        buf.append( ", " ).append( durations ).append( "ms" ).append( "$" ).append( '\n' );
    }

    @Override
    public boolean apply() {
        final boolean ok = vibrate( this.durations );
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // The report shows the durations as a JSON array, with ", error" added when vibrating
        // failed.
        ReportTextUtil.appendAndShow( new StringBuilder( "vibrate: " ).append( new JSONArray( this.durations ) ), ok ? "" : ", error", app );
        return ok;
    }

    public static boolean vibrate( ArrayList<Integer> durations ) {
        boolean ret = false;
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final Vibrator vibrator = app.getVibrator();
        if ( vibrator != null && vibrator.hasVibrator() ) {
            final int size = durations.size();
            // The pattern is one element longer than the list because slot 0 is the initial delay;
            // [100, 200] becomes [0, 100, 200].
            long[] duration = new long[size+1];
            duration[0] = 0; // duration[0]: initial delay
            for ( int i = 0 ; i < size; ++i ) duration[i+1] = durations.get( i );

            final Vibrator vbt = CoreApp.InstanceHolder.getInstance().getVibrator();
            if ( vbt != null ) try {
                VibrationHelper.vibrate( vbt, duration );
                ret = true;
            } catch ( Exception ex ) {
                // An exception from the helper is reported and makes the method return false
                // instead of propagating.
                BaseApp.AppAccess.reportException("vibrate",ex);
            }
        }
        return ret;
    }

    @Override
    public boolean isAvailable() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        final Vibrator vibrator = app.getVibrator();
        return vibrator != null && vibrator.hasVibrator();
    }

    @Override
    public String getTitle() {
        return CoreApp.InstanceHolder.getInstance().getString( R.string.vibrator );
    }

    @Override
    public String getSummary() {
        final CoreApp app = CoreApp.InstanceHolder.getInstance();
        // With no durations, the summary asks the user to pick a period instead of showing a
        // value.
        if ( this.durations.size() == 0 )
            return app.getString( R.string.pick_period );
        // Only the first duration is shown, in the unit loaded by DurationFormatter.
        final long ms = this.durations.get( 0 );
        DurationFormatter.loadUnits( app );
        final StringBuilder buf = DurationFormatter.sharedBuilder;
        // The formatter's builder is shared, so it is cleared before each use.
        buf.setLength( 0 );
        return buf.append( ms ).append( ' ' ).append(DurationFormatter.durationUnit).toString();
    }

    @Override
    public JSONObject toJson() {
        try {
            final JSONObject ret = new JSONObject();
            ret.put( "t", getKey() );
            ret.put( "tm", new JSONArray( durations ) );
            return ret;
        } catch ( JSONException ex ) {
            BaseApp.AppAccess.reportException("vibrate",ex);
        }
        // null is returned only when building the JSON fails.
        return null;
    }

    @Override
    public BaseAction fromJson( JSONObject jo ) {
        // A null object yields the default single-pulse action.
        if ( jo == null ) return new VibrateAction();
        try {
            final JSONArray dura = jo.getJSONArray( "tm" );
            final ArrayList<Integer> durations = new ArrayList<>();
            for ( int i = 0, n = dura.length(); i < n ; ++i ) {
                try {
                    // Entries that are not integers are skipped, so ["a", 200] yields [200].
                    durations.add( dura.getInt( i ) );
                } catch ( JSONException ex ) {
                }
            }
            // The no-default constructor is used so that the parsed list replaces the durations
            // rather than being added to the default 100 ms.
            VibrateAction ret = new VibrateAction( 0 );
            ret.durations = durations;
            return ret;
        } catch ( JSONException ex ) {
            BaseApp.AppAccess.reportException("parse vibrate",ex);
        }
        // Reached when "tm" is missing or not an array; the error is reported and the default
        // action is returned.
        return new VibrateAction();
    }

    @Override
    public boolean isConfigured() {
        if ( this.durations.size() == 0 ) return false;
        return isAvailable();
    }

    @Override
    public void addPermissions( PermissionSet perms ) {
        perms.addPermission( Manifest.permission.VIBRATE );
    }

    @Override
    public void bindView( Context ctx, int pos, LifecycleOwner viewLifecycleOwner,
                          View view, Profile p ) {
        position = pos;

        Object tag = view.getTag();
        SliderDialog dlg;
        // The dialog is kept in the view's tag, so a recycled view reuses it and only rebinds it
        // to this action and profile.
        if ( tag instanceof SliderDialog ) dlg = (SliderDialog)tag;
        else {
            dlg = new SliderDialog(ctx, viewLifecycleOwner, view );
            view.setTag( dlg );
        }
        dlg.bind(this,p);
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public BaseAction getFallback() {
        return null;
    }
}
