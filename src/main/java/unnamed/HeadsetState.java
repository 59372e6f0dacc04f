/*
 * Caches the headset plug and microphone state in static fields and turns numeric state codes into
 * labels. refresh asks for the headset-plug intent without a receiver and stores its extras; once
 * a read succeeds, lastCheckedTime is non-zero and later calls keep the cached values.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorsaza.gphone.ap.main.CoreApp;

public final class HeadsetState{
	public static int plugState;
	public static int micState;
	public static long lastCheckedTime;

	public static void refresh(Context context){
		// If no intent comes back or anything throws, lastCheckedTime stays 0 and the next call
		// tries again.
		if(lastCheckedTime == 0L){
			try{
				IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
				Intent intent = IntentUtils.registerReceiverSafely(context.getApplicationContext(), null, filter);
				if(intent != null){
					int state = intent.getIntExtra("state", 0);
					int mic = intent.getIntExtra("microphone", 0);
					intent.getStringExtra("name");
					lastCheckedTime = System.currentTimeMillis();
					plugState = state;
					micState = mic;
				}
			}catch(Exception ex){
			}
		}
	}

	public static boolean hasMicrophone(Context context){
		refresh(context);
		return (micState == 1);
	}

	/**
	 * Codes 0 to 5 map to fixed labels; any other code gets a generic label followed by the
	 * number, so 7 gives that label plus "(7)".
	 */
	public static String getDescription(int state){
		Context context = CoreApp.InstanceHolder.getInstance();
		switch(state){
			case 0:
				return context.getString(2131886638);
			case 1:
				return context.getString(2131886649);
			case 2:
				return context.getString(2131886640);
			case 3:
				return context.getString(2131886628);
			case 4:
				return context.getString(2131886601);
			case 5:
				return context.getString(2131886634);
			default:
				return context.getString(2131887227) +
						"(" + state + ")";
		}
	}
}
