/*
 * Builds dynamic proxies for an interface and forwards their calls by reflection to a
 * WebMessageListenerAdapter that may be loaded by another class loader.
 */
package unnamed;

import androidx.webkit.internal.WebMessageListenerAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ProxyFactory {

    public static <T> T createProxy(Class<T> clazz, InvocationHandler handler) {
        // A null handler yields null rather than a proxy.
        if (handler == null) {
            return null;
        }
        // The proxy is defined in ProxyFactory's class loader and implements only clazz.
        return clazz.cast(
                Proxy.newProxyInstance(
                        ProxyFactory.class.getClassLoader(),
                        new Class[] {clazz},
                        handler));
    }

    public static final class AdapterInvocationHandler implements InvocationHandler {
        public final WebMessageListenerAdapter adapter;

        public AdapterInvocationHandler(WebMessageListenerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Invoke the matching method on adapter, looked up through the adapter's class loader.
            WebMessageListenerAdapter invocationAdapter = adapter;
            ClassLoader webViewClassLoader = invocationAdapter.getClass().getClassLoader();
            try {
                // The declaring interface is looked up by name in the adapter's loader. The target
                // must declare a method there with the same name and parameter types.
                Class<?> webViewClass =
                        Class.forName(
                                method.getDeclaringClass().getName(),
                                /* initialize= */ true,
                                webViewClassLoader);
                Class<?>[] pTypes = method.getParameterTypes();
                Method webViewMethod = webViewClass.getDeclaredMethod(method.getName(), pTypes);
                return webViewMethod.invoke(invocationAdapter, args);
            } catch (InvocationTargetException e) {
                // Unwraps the adapter's own exception, so callers see it unchanged.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                // Lookup and access failures are wrapped together with the method that was called.
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }
}
