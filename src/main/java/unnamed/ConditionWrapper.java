/*
 * Holds a single ProfileRule reference, set once at construction.
 */
package unnamed;

public final class ConditionWrapper {
   public final ProfileRule binding;

   public ConditionWrapper(ProfileRule binding) {
      this.binding = binding;
   }
}
