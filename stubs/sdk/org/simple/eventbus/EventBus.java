/*
 * Keeps every registered object in one list and finds their @Subscriber methods by reflection at
 * each delivery. Unlike AndroidEventBus, which runs each subscriber on the thread its mode names,
 * every call here runs on the main thread.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidEventBus, a small working replacement: post(event, tag) calls, on every
 * registered object, each @Subscriber method (of its class or a superclass, any visibility) whose tag
 * equals the posted tag and whose single parameter accepts the event (a primitive parameter accepts
 * its wrapper). Calls run on the main thread: directly when posted from it, else handed over to it.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> mSubscribers = new ArrayList<Object>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    private void deliver(Object event, String tag) {
        List<Object> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<Object>(mSubscribers);
        }
        for (Object subscriber : subscribers) {
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    Class<?>[] params = method.getParameterTypes();
                    if (annotation != null && annotation.tag().equals(tag) && params.length == 1
                            && accepts(params[0], event)) {
                        invoke(method, subscriber, event);
                    }
                }
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (!type.isPrimitive()) {
            return event == null || type.isInstance(event);
        }
        if (event == null) {
            return false;
        }
        Class<?> c = event.getClass();
        return (type == boolean.class && c == Boolean.class) || (type == int.class && c == Integer.class)
                || (type == long.class && c == Long.class) || (type == double.class && c == Double.class)
                || (type == float.class && c == Float.class) || (type == short.class && c == Short.class)
                || (type == byte.class && c == Byte.class) || (type == char.class && c == Character.class);
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
