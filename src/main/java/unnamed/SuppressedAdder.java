/*
 * Adds a suppressed exception to a Throwable by reflection, using a Method looked up once when
 * AddSuppressedMethodHolder is first loaded. If no one-argument addSuppressed(Throwable) is found,
 * the field stays null and addSuppressed does nothing.
 */
package unnamed;

import java.lang.reflect.Method;

public class SuppressedAdder {
   public void addSuppressed(Throwable target, Throwable suppressed) {
      try {
         Method method = AddSuppressedMethodHolder.addSuppressedMethod;
         if (method != null) {
            method.invoke(target, suppressed);
         }
      } catch (Throwable e) {
         // Failures from invoke, such as an InvocationTargetException wrapping the real error,
         // reach the caller unchecked.
         throw rethrow(e);
      }
   }

   // Rethrows any throwable unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class AddSuppressedMethodHolder {
      public static final Method addSuppressedMethod;

      static {
         Method[] methods = Throwable.class.getMethods();
         int length = methods.length;
         int i = 0;
         Method method;

         while (true) {
            // Reset at the top of every pass, so running off the end of the array leaves method
            // null.
            method = null;
            Object paramType = null;
            if (i >= length) {
               break;
            }

            method = methods[i];
            if (ValueUtils.equalsNullSafe(method.getName(), "addSuppressed")) {
               Class[] parameterTypes = method.getParameterTypes();
               if (parameterTypes.length == 1) {
                  paramType = parameterTypes[0];
               }

               if (ValueUtils.equalsNullSafe(paramType, Throwable.class)) {
                  break;
               }
            }

            i++;
         }

         addSuppressedMethod = method;

         for (Method other : methods) {
            if (ValueUtils.equalsNullSafe(other.getName(), "getSuppressed")) {
               break;
            }
         }
      }
   }
}
