/*
 * Firebase component factory wrapper that runs the wrapped component's factory inside an Android
 * trace section labelled with the given name.
 */
package unnamed;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TracedComponentFactory implements ComponentFactory {
    public final String name;
    public final Component component;

    public TracedComponentFactory(String name, Component component) {
        super();
        this.name = name;
        this.component = component;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        String name = this.name;
        try {
            Trace.beginSection(name);
            return this.component.getFactory().create(componentContainer);
        } finally {
            Trace.endSection();
        }
    }
}
