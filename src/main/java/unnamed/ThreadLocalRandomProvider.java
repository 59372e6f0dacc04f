/*
 * getRandom returns the calling thread's own Random. RandomThreadLocal creates it on that thread's
 * first call, so one provider can serve many threads without any Random being shared.
 */
package unnamed;

import java.util.Random;

/**
 * 每个线程各自持有一个随机数生成器
 */
public final class ThreadLocalRandomProvider extends RandomProvider {
    public final RandomThreadLocal threadLocal;

    public ThreadLocalRandomProvider() {
        this.threadLocal = new RandomThreadLocal();
    }

    @Override
    public final Random getRandom() {
        return (Random) this.threadLocal.get();
    }
}
