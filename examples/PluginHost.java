package examples;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.example.athree_cameraWeb.cameraWebModule;
import com.example.athree_cameraWeb.cameraWebProxy;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import io.dcloud.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the uni-app host's part, and no more, for the plug-in under Robolectric: starts the
 * application (the manifest's androidx.startup initializers, then the plug-in's app hook), gives
 * the permissions a user would give, opens the host activity, makes a cameraWebModule for it, calls
 * its JS methods by name and hands each callback payload to a listener. Services the plug-in
 * starts are run as Android would run them.
 */
public class PluginHost {
    /** What a JS function argument is written as. */
    public static final String CALLBACK = "<callback>";
    public final Application app = RuntimeEnvironment.getApplication();
    public MainActivity activity;
    public cameraWebModule module;
    private final Consumer<String> out;

    public PluginHost(Consumer<String> out) {
        this.out = out;
    }

    /** Application start, user consent and the host activity, in the order uni-app goes through them. */
    public PluginHost start() throws Exception {
        LibraryExample.startApplication();
        new cameraWebProxy().onCreate(app);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        ShadowVpnService.setPrepareResult(null);
        // AsyncTask work runs in the calling thread, its result then on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        module = new cameraWebModule();
        module.mWXSDKInstance = new WXSDKInstance(activity);
        return this;
    }

    /** A JS function: each call is reported as "method keepAlive|invoke payload". */
    public JSCallback callback(String method) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                out.accept(method + " invoke " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                out.accept(method + " keepAlive " + data);
            }
        };
    }

    /**
     * Calls the module's JS method of that name with args, then lets the main
     * looper run for waitMs and runs the services started meanwhile. A call that throws is reported.
     */
    public void call(String name, List<Object> args, long waitMs) throws Exception {
        ShadowLog.clear();
        Method method = find(name, args);
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args.get(i), types[i], name);
        }
        try {
            method.invoke(module, values);
        } catch (InvocationTargetException e) {
            out.accept(name + " threw " + e.getCause());
        }
        settle(name, waitMs);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR && !item.tag.startsWith("#")) {
                out.accept(name + " log " + item.tag + " " + item.msg);
            }
        }
    }

    public void settle(String name, long waitMs) throws Exception {
        ShadowLooper.idleMainLooper(waitMs, TimeUnit.MILLISECONDS);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = started.getComponent();
            Class<? extends android.app.Service> service =
                    Class.forName(component.getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(service, started).create().startCommand(0, 1);
            out.accept(name + " started " + service.getSimpleName() + " " + started.getExtras());
        }
        ShadowLooper.idleMainLooper();
    }

    /** As uni-app does, one method a JS name: the first of that name is the one args must fit. */
    private Method find(String name, List<Object> args) {
        for (Method method : cameraWebModule.class.getMethods()) {
            if (name.equals(jsName(method))) {
                if (method.getParameterCount() == args.size() && fits(method.getParameterTypes(), args)) {
                    return method;
                }
                break;
            }
        }
        throw new IllegalArgumentException("no JS method " + name + args);
    }

    /** The name JS calls a module method by: its JSMethod alias, else its own; null if not a JS method. */
    private static String jsName(Method method) {
        JSMethod js = method.getAnnotation(JSMethod.class);
        return js == null ? null : "_".equals(js.alias()) ? method.getName() : js.alias();
    }

    private static boolean fits(Class<?>[] types, List<Object> args) {
        for (int i = 0; i < types.length; i++) {
            Object arg = args.get(i);
            Class<?> type = types[i];
            boolean fit;
            if (CALLBACK.equals(arg)) {
                fit = type == JSCallback.class;
            } else if (arg instanceof String) {
                fit = type == String.class;
            } else if (arg instanceof Boolean) {
                fit = type == boolean.class || type == Boolean.class;
            } else if (arg instanceof Number) {
                fit = type.isPrimitive() && type != boolean.class || Number.class.isAssignableFrom(type);
            } else {
                fit = arg == null && !type.isPrimitive();
            }
            if (!fit) {
                return false;
            }
        }
        return true;
    }

    private Object convert(Object arg, Class<?> type, String method) {
        if (CALLBACK.equals(arg)) {
            return callback(method);
        }
        if (arg instanceof Number) {
            Number n = (Number) arg;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
        }
        return arg;
    }
}
