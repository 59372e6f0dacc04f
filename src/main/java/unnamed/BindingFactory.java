/*
 * Holds a name, two AnimatableValue bindings, an AnimatedRectangle and an enabled flag, all fixed
 * at construction; create passes this whole object to a new RepeaterContent along with the host
 * drawable and layer, so that content reads its settings from these fields.
 */
package unnamed;

public final class BindingFactory implements Creator {

    public final String name;
    public final AnimatableValue primaryBinding;
    public final AnimatableValue secondaryBinding;
    public final AnimatedRectangle config;
    public final boolean enabled;

    public BindingFactory(String str, AnimatableValue animatableValue, AnimatableValue animatableValue2, AnimatedRectangle animatedRectangle, boolean z) {
        this.name = str;
        this.primaryBinding = animatableValue;
        this.secondaryBinding = animatableValue2;
        this.config = animatedRectangle;
        this.enabled = z;
    }

    @Override
    public final Content create(DrawableHost hostDrawable, BaseLayer layer) {
        return new RepeaterContent(hostDrawable, layer, this);
    }
}
