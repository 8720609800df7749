/*
 * Small GLES 2.0 helpers that turn GL failures into RuntimeExceptions; they must run on a thread
 * with a current GL context.
 */
package ja.burhanrashid52.photoeditor;

import android.opengl.GLES20;

public class GLToolbox {

    public static void checkGlError(String op) {
        int error;
        // The body throws on the first queued error, so only that error code appears in the
        // message.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        // A zero handle from glCreateShader is returned as is, without compiling or throwing.
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                String info = GLES20.glGetShaderInfoLog(shader);
                // The failed shader is deleted before throwing so its handle is not left behind.
                GLES20.glDeleteShader(shader);
                throw new RuntimeException("Could not compile shader " + shaderType + ":" + info);
            }
        }
        return shader;
    }


}
