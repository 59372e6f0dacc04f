package unnamed;

/**
 * Codes start at 65536 so they never collide with the small fixed request codes such as 100.
 */
public final class RequestCodeGenerator implements kotlin.jvm.functions.Function0 {
    @Override
    public Object invoke() {
        // Random request code in the range 65536..Integer.MAX_VALUE
        return (64 << 8) * 4 + kotlin.random.Random.Default.nextInt(2147418112);
    }
}
