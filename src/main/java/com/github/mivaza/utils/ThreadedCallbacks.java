/*
 * Builds a dynamic proxy that moves callback invocations onto the main thread. create wraps a
 * target in the proxy, and the invocation handler decides per method whether to post the call or
 * run it straight through. call unwraps reflection errors so that the target's own exceptions
 * surface.
 */
package com.github.mivaza.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a callback so that its calls, made on any thread, run on the main thread.
 */
public final class ThreadedCallbacks {

    private ThreadedCallbacks() {
    }

    /**
     * Returns a proxy of the interface type that posts each void call on target to the main
     * thread and returns at once; calls that return a value run on target directly.
     */
    public static <T> T create(Class<T> type, final T target) {
        // The Handler is bound to the main looper, so posted runnables run there whatever thread
        // calls the proxy.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                // These methods must return a value at once, so they run synchronously on the
                // caller's thread; Object's toString, equals and hashCode take this path too.
                if (method.getReturnType() != void.class) {
                    return call(target, method, args);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            call(target, method, args);
                        } catch (RuntimeException | Error e) {
                            throw e;
                        } catch (Throwable e) {
                            // run cannot throw checked exceptions, so they travel wrapped in a
                            // RuntimeException out of the main thread's message loop.
                            throw new RuntimeException(e);
                        }
                    }
                });
                return null;
            }
        };
        // Proxy accepts only interfaces, so type must be one.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
