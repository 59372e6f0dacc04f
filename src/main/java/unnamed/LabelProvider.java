/*
 * A ringtone action screen whose title comes from a fixed string resource.
 */
package unnamed;

public final class LabelProvider extends RingtoneActionFragment {
	@Override
	public String getTitle() {
		return getString(2131886646);
	}
}
