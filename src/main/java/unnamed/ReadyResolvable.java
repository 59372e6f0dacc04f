/*
 * A resolvable that always reports itself ready and resolves to itself.
 */
package unnamed;

public final class ReadyResolvable extends AbstractResolvable implements Resolvable {
    @Override
    public final boolean isReady() {
        return true;
    }
    @Override
    public final ReadyResolvable getTarget() {
        return this;
    }
}
