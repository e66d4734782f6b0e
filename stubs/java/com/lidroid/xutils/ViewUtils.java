// Stand-in for xUtils 2 (not served by any registry): injects the views named by @ViewInject into
// fields and binds the methods named by @OnClick, @OnItemClick, @OnScroll and @OnScrollStateChanged.
// A view that the root does not hold, or whose class does not fit the field, is skipped.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScroll;
import com.lidroid.xutils.view.annotation.event.OnScrollStateChanged;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ViewUtils {
    private interface Finder {
        View find(int id);
    }

    public static void inject(final Activity activity) {
        inject(activity, activity::findViewById);
    }

    public static void inject(Object handler, final View root) {
        inject(handler, root::findViewById);
    }

    private static void inject(final Object handler, Finder finder) {
        Map<View, Method[]> scrollMethods = new HashMap<View, Method[]>();
        // Superclasses are scanned too, up to the first android. class, while xUtils 2 binds only
        // the fields and methods that the handler's own class declares.
        for (Class<?> c = handler.getClass(); c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : finder.find(inject.value());
                if (view != null && field.getType().isInstance(view)) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                method.setAccessible(true);
                OnClick onClick = method.getAnnotation(OnClick.class);
                for (int id : onClick == null ? new int[0] : onClick.value()) {
                    View view = finder.find(id);
                    if (view != null) {
                        view.setOnClickListener(v -> invoke(method, handler, v));
                    }
                }
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                for (int id : onItemClick == null ? new int[0] : onItemClick.value()) {
                    View view = finder.find(id);
                    if (view instanceof AdapterView) {
                        ((AdapterView<?>) view).setOnItemClickListener(
                                (parent, v, position, rowId) -> invoke(method, handler, parent, v, position, rowId));
                    }
                }
                OnScroll onScroll = method.getAnnotation(OnScroll.class);
                for (int id : onScroll == null ? new int[0] : onScroll.value()) {
                    addScrollMethod(scrollMethods, finder.find(id), 0, method);
                }
                OnScrollStateChanged onState = method.getAnnotation(OnScrollStateChanged.class);
                for (int id : onState == null ? new int[0] : onState.value()) {
                    addScrollMethod(scrollMethods, finder.find(id), 1, method);
                }
            }
        }
        for (Map.Entry<View, Method[]> entry : scrollMethods.entrySet()) {
            final Method[] methods = entry.getValue();
            ((AbsListView) entry.getKey()).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (methods[0] != null) {
                        invoke(methods[0], handler, view, first, visible, total);
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (methods[1] != null) {
                        invoke(methods[1], handler, view, scrollState);
                    }
                }
            });
        }
    }

    private static void addScrollMethod(Map<View, Method[]> scrollMethods, View view, int slot, Method method) {
        if (view instanceof AbsListView) {
            Method[] methods = scrollMethods.get(view);
            if (methods == null) {
                methods = new Method[2];
                scrollMethods.put(view, methods);
            }
            methods[slot] = method;
        }
    }

    private static void invoke(Method method, Object handler, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
