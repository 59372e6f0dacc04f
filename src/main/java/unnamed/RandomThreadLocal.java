/*
 * initialValue runs on a thread's first get, so each thread gets its own default-seeded Random.
 */
package unnamed;

import java.util.Random;

/**
 * 为每个线程创建一个随机数生成器
 */
public final class RandomThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new Random();
    }
}
