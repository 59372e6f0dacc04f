/*
 * Boolean-valued MainHandler subclass, with a shared TRUE instance.
 */
package unnamed;

public final class BooleanConstant extends MainHandler {

   public static final BooleanConstant TRUE = new BooleanConstant(true);

   public BooleanConstant(boolean value) {
      super(value);
   }
}
