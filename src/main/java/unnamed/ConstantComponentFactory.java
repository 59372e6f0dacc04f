/*
 * Lets a fixed object be registered as a Firebase component: create ignores the container and
 * returns the object given to the constructor, null included.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

// Component factory that always returns the same value.
public final class ConstantComponentFactory implements ComponentFactory {
    public final Object value;


    public ConstantComponentFactory(Object value) {
        this.value = value;
    }


    @Override
    public final Object create(ComponentContainer container) {
        return value;
    }
}
