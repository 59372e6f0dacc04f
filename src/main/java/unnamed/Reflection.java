package unnamed;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.jvm.internal.ClassReference;

public final class Reflection {
    public static final ReflectionFactory factory;

    public static ClassReference createKClass(Class jClass) {
        ReflectionFactory reflectionFactory = factory;
        reflectionFactory.getClass();
        return new ClassReference(jClass);
    }

    static {
        ReflectionFactory reflectionFactory = null;
        try {
            Object newInstance = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
            reflectionFactory = (ReflectionFactory) newInstance;
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
        }
        factory = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
    }
}
