// Stand-in for the device's GPU on the stand-in device (the start): GL20 and GL10 as
// java.lang.reflect.Proxy objects that draw nothing. Shaders compile and link, no uniforms or
// attributes are reported active, textures may be 4096 px, framebuffers are complete, glGen* and
// glCreate* hand out fresh ids; every other call returns 0, false, "" or nothing.
package stubs.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

final class StandInGL implements InvocationHandler {
    private final AtomicInteger ids = new AtomicInteger();

    static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, new StandInGL());
    }

    static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, new StandInGL());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        switch (name) {
            case "glGetShaderiv":
            case "glGetProgramiv":
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            case "glGetIntegerv":
                int value = (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0;
                if (args[1] instanceof IntBuffer)
                    ((IntBuffer) args[1]).put(0, value);
                else
                    ((int[]) args[1])[(Integer) args[2]] = value;
                return null;
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "toString":
                return "stand-in GL";
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            default:
                break;
        }
        if ((name.startsWith("glGen") && !name.startsWith("glGenerate")) || name.startsWith("glCreate")) {
            if (type == int.class)
                return ids.incrementAndGet();
            // glGenTextures(n, IntBuffer) and its kin; GL10's take (n, int[], offset)
            for (int i = 0; i < (Integer) args[0]; i++) {
                if (args[1] instanceof IntBuffer)
                    ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ids.incrementAndGet());
                else
                    ((int[]) args[1])[(Integer) args[2] + i] = ids.incrementAndGet();
            }
            return null;
        }
        if (type == String.class)
            return "";
        if (type == int.class)
            return 0;
        if (type == boolean.class)
            return false;
        if (type == float.class)
            return 0f;
        if (type == long.class)
            return 0L;
        return null;
    }
}
