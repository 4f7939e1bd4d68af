/*
 * Wraps a service object in a dynamic proxy of its interface that forwards each call to the object
 * unchanged. The proxy adds no behaviour of its own; its value is as a single place to add work
 * around every service call.
 */
package app.net.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a retrofit service in a proxy of the same interface that hands each call on to it.
 */
public class ServiceProxyFactory {

    /**
     * The result is typed Object; callers cast it to T, which works because the proxy implements
     * serviceClass.
     */
    public <T> Object create(final T service, Class<T> serviceClass) {
        return Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            // Calls through reflection on the wrapped service with the same
                            // arguments; args is null for methods without parameters.
                            return method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            // Throwing the cause makes callers see the service's own exception; an
                            // InvocationTargetException escaping here would reach them wrapped in
                            // an UndeclaredThrowableException.
                            throw e.getCause();
                        }
                    }
                });
    }
}
