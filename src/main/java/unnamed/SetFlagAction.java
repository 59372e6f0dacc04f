/*
 * Each invoke sets the owner's ジ field to true and returns gzk.蠲.
 */
package unnamed;

public final class SetFlagAction implements Producer {
    public final ezu owner;

    public SetFlagAction(ezu owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        owner.ジ = true;
        return gzk.蠲;
    }
}
