/*
 * A Producer that returns a new RuleAdapter inner instance of the stored fragment on every invoke.
 */
package unnamed;

public final class ObjectFactory implements Producer {
    public final BaseFragment owner;

    public ObjectFactory(BaseFragment fragment) {
        this.owner = fragment;
    }

    @Override // unnamed.Producer
    public final Object invoke() {
        return this.owner.new RuleAdapter();
    }
}
