/*
 * Fragment whose title comes from a string resource fixed by id.
 */
package unnamed;

public final class RingtoneTitleFragment extends RingtoneActionFragment {

   @Override
   public final String getTitle() {
      return this.getString(2131886648);
   }
}
