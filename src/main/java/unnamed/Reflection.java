package unnamed;

public final class Reflection {
    public static final ReflectionFactory factory;

    public static KClassReference createKClass(Class jClass) {
        ReflectionFactory reflectionFactory = factory;
        reflectionFactory.getClass();
        return new KClassReference(jClass);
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
