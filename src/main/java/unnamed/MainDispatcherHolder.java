/*
 * Chooses one coroutine context element when the class loads and keeps it in mainDispatcher. The
 * loaded main dispatcher is used only when the "kotlinx.coroutines.main.delay" property reads
 * "true" and that dispatcher is a ContextElement2.
 */
package unnamed;

public final class MainDispatcherHolder {
    public static final ContextElement2 mainDispatcher;

    static {
        int cpuCount = CpuInfo.CPU_COUNT;
        String str = null;
        try {
            str = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException unused) {
        }
        ContextElement2 dispatcher;
        // A missing property, a blocked read or any value other than "true" selects
        // DefaultDispatcherImpl.INSTANCE.
        if (str != null ? !Boolean.parseBoolean(str) : true) {
            dispatcher = DefaultDispatcherImpl.INSTANCE;
        } else {
            DispatchersProvider dispatchersProvider = DefaultValues.defaultSpec;
            MainDispatcher main = MainDispatcherLoader.dispatcher;
            dispatcher = !(main instanceof ContextElement2) ? DefaultDispatcherImpl.INSTANCE : (ContextElement2) main;
        }
        mainDispatcher = dispatcher;
    }
}
