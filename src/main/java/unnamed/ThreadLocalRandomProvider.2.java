package unnamed;

import j$.util.concurrent.ThreadLocalRandom;

import java.util.Random;

/**
 * Hands out the random generator of the calling thread.
 */
public final class ThreadLocalRandomProvider extends RandomProvider {
   @Override
   public final Random getRandom() {
      return ThreadLocalRandom.current();
   }
}
