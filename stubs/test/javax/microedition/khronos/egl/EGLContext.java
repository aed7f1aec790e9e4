// Host stand-in for the EGL entry point (Robolectric has no EGL): getEGL() answers an EGL10 that
// reports one config, initialises, and has no error; every other call answers empty.
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class[]{EGL10.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    switch (method.getName()) {
                        case "eglChooseConfig":
                            ((int[]) args[4])[0] = 1;
                            return true;
                        case "eglInitialize":
                            return true;
                        case "eglGetError":
                            return EGL10.EGL_SUCCESS;
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
