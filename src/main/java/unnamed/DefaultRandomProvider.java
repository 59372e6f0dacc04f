/*
 * Hands out the calling thread's ThreadLocalRandom, so each thread uses its own generator.
 */
package unnamed;

import java.util.concurrent.ThreadLocalRandom;

import java.util.Random;

public final class DefaultRandomProvider extends RandomProvider {
   @Override
   public final Random getRandom() {
      return ThreadLocalRandom.current();
   }
}
