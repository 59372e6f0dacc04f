/*
 * Formats one stream entry per call into a shared StringBuilder, as the localized stream name, a
 * dash and the volume, with entries separated by a comma.
 */
package unnamed;

import android.content.Context;

import com.lorsaza.gphone.ap.R;
import com.lorsaza.gphone.ap.main.CoreApp;

public final class VolumeDescriptionBuilder implements kotlin.jvm.functions.Function2<Object, Object, kotlin.Unit> {

    public final StringBuilder builder;
    public final Context context;

    public VolumeDescriptionBuilder(final CoreApp context, final StringBuilder builder) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public final kotlin.Unit invoke(final Object o, final Object o2) {
		final String s = (String) o;
		final int intValue = (Integer) o2;
		final Context context = this.context;
		final StringBuilder sb = this.builder;
		int id = 0;
		switch (s) {
			case "c": id=R.string.call; break;
			case "r": id=R.string.ring; break;
			case "a": id=R.string.alarm; break;
			case "m": id=R.string.media; break;
			case "n": id=R.string.notice; break;
			case "s": id=R.string.system; break;
		}
		// Keys other than the six known letters leave id at 0 and add nothing. For example,
		// entries r=5 then m=3 produce the localized ring name followed by -5, then a comma, then
		// the media name followed by -3.
		if (id != 0) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(context.getString(id)).append('-').append(intValue);
		}
        return null;
    }
}
