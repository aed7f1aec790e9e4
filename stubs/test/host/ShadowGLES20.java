// Host stand-in for OpenGL ES 2.0 under Robolectric (its GLES20 natives do nothing): objects get
// numbers, shaders compile and link, and the framebuffer is complete. Nothing is drawn.
package host;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.IntBuffer;

@Implements(GLES20.class)
public class ShadowGLES20 {
    static int next = 1;

    @Resetter
    public static void reset() {
        next = 1;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return next++;
    }

    @Implementation
    protected static int glCreateProgram() {
        return next++;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] names, int offset) {
        for (int i = 0; i < n; i++)
            names[offset + i] = next++;
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer names) {
        for (int i = 0; i < n; i++)
            names.put(names.position() + i, next++);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] names, int offset) {
        glGenTextures(n, names, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer names) {
        glGenTextures(n, names);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] names, int offset) {
        glGenTextures(n, names, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, IntBuffer names) {
        glGenTextures(n, names);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] names, int offset) {
        glGenTextures(n, names, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, IntBuffer names) {
        glGenTextures(n, names);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), status(pname));
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = status(pname);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), status(pname));
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = status(pname);
    }

    /**
     * Compile, link and validate queries always report GL_TRUE without compiling any source,
     * unlike real GL; every other query, such as an info-log length, gives 0.
     */
    static int status(int pname) {
        return pname == GLES20.GL_COMPILE_STATUS || pname == GLES20.GL_LINK_STATUS || pname == GLES20.GL_VALIDATE_STATUS ?
                GLES20.GL_TRUE : 0;
    }

    /**
     * Gives an empty string for every name, where real GL returns the version, vendor, renderer or
     * extensions text.
     */
    @Implementation
    protected static String glGetString(int name) {
        return "";
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }
}
