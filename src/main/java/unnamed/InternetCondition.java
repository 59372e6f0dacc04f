/*
 * Describes a rule condition on network connectivity: a bit mask picks wifi (bit 1), mobile data
 * (bit 2) or both, and a flag says whether the rule wants those networks connected or
 * disconnected. isSatisfied reads the current wifi, mobile and WiMAX network info and compares the
 * result with that flag. The same mask drives the text description, the localized summary and the
 * flags set on a RuleFlags object. toJson and fromJson carry the mask and flag under the keys cnt
 * and cod.
 */
package unnamed;

import com.lorsaza.gphone.ap.R;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.lorsaza.gphone.ap.main.CoreApp;


import org.json.JSONException;
import org.json.JSONObject;

public final class InternetCondition extends Condition{

    /**
     * Bit mask of networks; 0 means no network is chosen, which isSpecified reports as
     * unspecified.
     */
    public int networkTypes;
    public boolean wantConnected;

    /**
     * Defaults to both networks (3) and to wanting a connection.
     */
    public InternetCondition(){
        this.networkTypes = 3;
        this.wantConnected = true;
    }

    public InternetCondition(int networkTypes,boolean wantConnected){
        this.networkTypes = networkTypes;
        this.wantConnected = wantConnected;
    }

    @Override
    public final void appendDescription(Context context,StringBuilder sb,int index){
        TextBuilderUtils.appendIntAndStrings(index, sb, ": ", "Internet", ", ");
        String text = "not specified";
        // Both bits are tested first, so a mask of 3 reads as either network rather than as wifi
        // only.
        if (3 == (this.networkTypes & 3)) {
            text = "wifi or mobile data";
        } else {
            if (1 == (this.networkTypes & 1)) {
                text = "wifi";
            } else if (2 == (this.networkTypes & 2)) {
                text = "mobile data";
            }
        }
        String state = wantConnected ? "conn" : "disconn";
        Strings2.appendAll(sb, state, " ", text, "$\n");
    }

    @Override
    public final void applyTo(RuleContext context, RuleFlags flags){
        // Only sets flags for the selected networks and never clears them, so flags already set on
        // the same object are kept.
        if (1 == (networkTypes & 1)){
            flags.wifiConnRule = true;
        }
        if (2 == (networkTypes & 2)){
            flags.mobileDataRule = true;
        }
    }

    @Override
    public final void bindView(final Context context, LifecycleOwner lifecycleOwner, final View view, final ProfileRule rule){
        Object tag;
        tag = view.getTag();
        // The options dialog is created once per view and kept in its tag, so later binds of the
        // same view reuse it.
        if (!(tag instanceof OptionsDialog)){
            tag = new OptionsDialog(context, lifecycleOwner, view);
            view.setTag(tag);
        }
        ((OptionsDialog)tag).bind(this, rule);
    }

    @Override
    public final Condition fromJson(JSONObject cond){
        Condition conn;
        // A null object, or one missing cnt or cod, yields the default condition (both networks,
        // want connected) instead of failing.
        if (cond == null){
            conn = new InternetCondition();
        }else try{
            conn = new InternetCondition(cond.getInt("cnt"), cond.getBoolean("cod"));
        }catch (JSONException e){
            BaseApp.AppAccess.reportException("parse internet condition", e);
            conn = new InternetCondition();
        }
        return conn;
    }

    @Override
    public final String getSummary(){
        Context context = CoreApp.InstanceHolder.getInstance();
        StringBuilder text = new StringBuilder();
        String desc;
        if (3 == (this.networkTypes & 3)){
            text.setLength(0);
            text.append(context.getString(R.string.sbc_IfConWiFi));
            text.append(' ').append(context.getString(R.string.sbc_Or)).append(' ');
            text.append(context.getString(R.string.sbc_IfConMobData));
            desc = text.toString();
        }else if (1 == (this.networkTypes & 1)){
            desc = context.getString(R.string.sbc_IfConWiFi);
        }else if (2 == (this.networkTypes & 2)){
            desc = context.getString(R.string.sbc_IfConMobData);
        }else desc = null;
        // Only a mask with neither bit set reaches here, and then the connection state is left out
        // of the summary.
        if (desc == null){
            return context.getString(R.string.sbc_NetTypeIsNotSpecified);
        }
        int stateRes = this.wantConnected ? R.string.sbc_Connected : R.string.sbc_Disconnected;
        String state = context.getString(stateRes);
        String lowerState = state.toLowerCase(LocaleManager2.getAppLocale());
        // The builder is cleared before the final text is built; e.g. mask 1 with wantConnected
        // false gives the wifi text, a space, then the lowercased disconnected text.
        text.setLength(0);
        return text.append(desc).append(' ').append(lowerState).toString();
    }

    @Override
    public final String getName(){
        return "Internet";
    }

    @Override
    public final String getTypeKey(){
        return "ick";
    }

    @Override
    public final String getTitle(){
        Context context = CoreApp.InstanceHolder.getInstance();
        return context.getString(R.string.TT_Internet);
    }

    @Override
    public final JSONObject toJson(){
        // Returns null when a put fails, after reporting it, so callers never get a partial
        // object.
        JSONObject cond = null;
        try{
            cond = new JSONObject();
            cond.put("t", "ick");
            cond.put("cnt", this.networkTypes);
            cond.put("cod", this.wantConnected);
        }catch (JSONException e){
            BaseApp.AppAccess.reportException("internet conn cond", e);
            cond = null;
        }
        return cond;
    }

    @Override
    public final boolean isSpecified(){
        return this.networkTypes != 0;
    }

    @Override
    public final boolean isSatisfied(){
        // Are we connected through WIFI and/or mobile data?
        NetworkInfo wifi = NetworkUtils.getNetworkInfo2(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = wifi != null && wifi.isConnectedOrConnecting();
        NetworkInfo data = NetworkUtils.getNetworkInfo2(ConnectivityManager.TYPE_MOBILE);
        boolean dataConnected = data != null && data.isConnectedOrConnecting();
        // WiMAX is looked up only when mobile data is not already connected.
        if (!dataConnected){
            // a WiMAX connection also counts as mobile data
            data = NetworkUtils.getNetworkInfo2(ConnectivityManager.TYPE_WIMAX);
            dataConnected = data != null && data.isConnectedOrConnecting();
        }
        // With a mask of 0 no branch runs and interested stays false, so the condition holds
        // exactly when wantConnected is false.
        boolean interested = false;
        if (3 == (this.networkTypes & 3)){
            interested = wifiConnected || dataConnected;
        } else{
            if (1 == (this.networkTypes & 1)){
                interested = wifiConnected;
            }else if (2 == (this.networkTypes & 2)){
                interested = dataConnected;
            }
        }
        // Example: mask 2, wantConnected false, mobile off and wifi on gives interested false,
        // which equals wantConnected, so the condition is satisfied.
        return interested == this.wantConnected;
    }

    @Override
    public final boolean isSupported(){
        return true;
    }
}
