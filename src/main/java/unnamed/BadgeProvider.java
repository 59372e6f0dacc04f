/*
 * Supplies a fresh Badge instance on every invoke call, never a shared one.
 */
package unnamed;

public final class BadgeProvider implements Producer {
    @Override
    public final Object invoke() {
        return new Badge();
    }
}
