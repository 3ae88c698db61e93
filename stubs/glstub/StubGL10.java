package glstub;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for an OpenGL ES 1.0 context, which the JVM test host does not have. The start example
 * and the tests hand it to the game view's renderer. Every call does nothing, except
 * glGenTextures, which hands out distinct texture names from a counter (1, 2, 3 ...), as a fresh
 * context does.
 */
public class StubGL10 implements GL10 {
	/** The last texture name handed out */
	private int lastTextureName = 0;

	@Override
	public void glGenTextures(int n, int[] textures, int offset) {
		for (int i = 0; i < n; i++) {
			textures[offset + i] = ++lastTextureName;
		}
	}

	/** Writes from the buffer's position without moving it, as the GL bindings do. */
	@Override
	public void glGenTextures(int n, IntBuffer textures) {
		for (int i = 0; i < n; i++) {
			textures.put(textures.position() + i, ++lastTextureName);
		}
	}

	// Everything below does nothing; the two queries answer as a context with nothing to report.

	@Override
	public void glActiveTexture(int arg0) {
	}

	@Override
	public void glAlphaFunc(int arg0, float arg1) {
	}

	@Override
	public void glAlphaFuncx(int arg0, int arg1) {
	}

	@Override
	public void glBindTexture(int arg0, int arg1) {
	}

	@Override
	public void glBlendFunc(int arg0, int arg1) {
	}

	@Override
	public void glClear(int arg0) {
	}

	@Override
	public void glClearColor(float arg0, float arg1, float arg2, float arg3) {
	}

	@Override
	public void glClearColorx(int arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void glClearDepthf(float arg0) {
	}

	@Override
	public void glClearDepthx(int arg0) {
	}

	@Override
	public void glClearStencil(int arg0) {
	}

	@Override
	public void glClientActiveTexture(int arg0) {
	}

	@Override
	public void glColor4f(float arg0, float arg1, float arg2, float arg3) {
	}

	@Override
	public void glColor4x(int arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void glColorMask(boolean arg0, boolean arg1, boolean arg2, boolean arg3) {
	}

	@Override
	public void glColorPointer(int arg0, int arg1, int arg2, Buffer arg3) {
	}

	@Override
	public void glCompressedTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, Buffer arg7) {
	}

	@Override
	public void glCompressedTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Buffer arg8) {
	}

	@Override
	public void glCopyTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
	}

	@Override
	public void glCopyTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7) {
	}

	@Override
	public void glCullFace(int arg0) {
	}

	@Override
	public void glDeleteTextures(int arg0, int[] arg1, int arg2) {
	}

	@Override
	public void glDeleteTextures(int arg0, IntBuffer arg1) {
	}

	@Override
	public void glDepthFunc(int arg0) {
	}

	@Override
	public void glDepthMask(boolean arg0) {
	}

	@Override
	public void glDepthRangef(float arg0, float arg1) {
	}

	@Override
	public void glDepthRangex(int arg0, int arg1) {
	}

	@Override
	public void glDisable(int arg0) {
	}

	@Override
	public void glDisableClientState(int arg0) {
	}

	@Override
	public void glDrawArrays(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glDrawElements(int arg0, int arg1, int arg2, Buffer arg3) {
	}

	@Override
	public void glEnable(int arg0) {
	}

	@Override
	public void glEnableClientState(int arg0) {
	}

	@Override
	public void glFinish() {
	}

	@Override
	public void glFlush() {
	}

	@Override
	public void glFogf(int arg0, float arg1) {
	}

	@Override
	public void glFogfv(int arg0, float[] arg1, int arg2) {
	}

	@Override
	public void glFogfv(int arg0, FloatBuffer arg1) {
	}

	@Override
	public void glFogx(int arg0, int arg1) {
	}

	@Override
	public void glFogxv(int arg0, int[] arg1, int arg2) {
	}

	@Override
	public void glFogxv(int arg0, IntBuffer arg1) {
	}

	@Override
	public void glFrontFace(int arg0) {
	}

	@Override
	public void glFrustumf(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5) {
	}

	@Override
	public void glFrustumx(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
	}

	/** No call fails. */
	@Override
	public int glGetError() {
		return GL_NO_ERROR;
	}

	@Override
	public void glGetIntegerv(int arg0, int[] arg1, int arg2) {
	}

	@Override
	public void glGetIntegerv(int arg0, IntBuffer arg1) {
	}

	/** There is no driver to describe. */
	@Override
	public String glGetString(int arg0) {
		return null;
	}

	@Override
	public void glHint(int arg0, int arg1) {
	}

	@Override
	public void glLightModelf(int arg0, float arg1) {
	}

	@Override
	public void glLightModelfv(int arg0, float[] arg1, int arg2) {
	}

	@Override
	public void glLightModelfv(int arg0, FloatBuffer arg1) {
	}

	@Override
	public void glLightModelx(int arg0, int arg1) {
	}

	@Override
	public void glLightModelxv(int arg0, int[] arg1, int arg2) {
	}

	@Override
	public void glLightModelxv(int arg0, IntBuffer arg1) {
	}

	@Override
	public void glLightf(int arg0, int arg1, float arg2) {
	}

	@Override
	public void glLightfv(int arg0, int arg1, float[] arg2, int arg3) {
	}

	@Override
	public void glLightfv(int arg0, int arg1, FloatBuffer arg2) {
	}

	@Override
	public void glLightx(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glLightxv(int arg0, int arg1, int[] arg2, int arg3) {
	}

	@Override
	public void glLightxv(int arg0, int arg1, IntBuffer arg2) {
	}

	@Override
	public void glLineWidth(float arg0) {
	}

	@Override
	public void glLineWidthx(int arg0) {
	}

	@Override
	public void glLoadIdentity() {
	}

	@Override
	public void glLoadMatrixf(float[] arg0, int arg1) {
	}

	@Override
	public void glLoadMatrixf(FloatBuffer arg0) {
	}

	@Override
	public void glLoadMatrixx(int[] arg0, int arg1) {
	}

	@Override
	public void glLoadMatrixx(IntBuffer arg0) {
	}

	@Override
	public void glLogicOp(int arg0) {
	}

	@Override
	public void glMaterialf(int arg0, int arg1, float arg2) {
	}

	@Override
	public void glMaterialfv(int arg0, int arg1, float[] arg2, int arg3) {
	}

	@Override
	public void glMaterialfv(int arg0, int arg1, FloatBuffer arg2) {
	}

	@Override
	public void glMaterialx(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glMaterialxv(int arg0, int arg1, int[] arg2, int arg3) {
	}

	@Override
	public void glMaterialxv(int arg0, int arg1, IntBuffer arg2) {
	}

	@Override
	public void glMatrixMode(int arg0) {
	}

	@Override
	public void glMultMatrixf(float[] arg0, int arg1) {
	}

	@Override
	public void glMultMatrixf(FloatBuffer arg0) {
	}

	@Override
	public void glMultMatrixx(int[] arg0, int arg1) {
	}

	@Override
	public void glMultMatrixx(IntBuffer arg0) {
	}

	@Override
	public void glMultiTexCoord4f(int arg0, float arg1, float arg2, float arg3, float arg4) {
	}

	@Override
	public void glMultiTexCoord4x(int arg0, int arg1, int arg2, int arg3, int arg4) {
	}

	@Override
	public void glNormal3f(float arg0, float arg1, float arg2) {
	}

	@Override
	public void glNormal3x(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glNormalPointer(int arg0, int arg1, Buffer arg2) {
	}

	@Override
	public void glOrthof(float arg0, float arg1, float arg2, float arg3, float arg4, float arg5) {
	}

	@Override
	public void glOrthox(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
	}

	@Override
	public void glPixelStorei(int arg0, int arg1) {
	}

	@Override
	public void glPointSize(float arg0) {
	}

	@Override
	public void glPointSizex(int arg0) {
	}

	@Override
	public void glPolygonOffset(float arg0, float arg1) {
	}

	@Override
	public void glPolygonOffsetx(int arg0, int arg1) {
	}

	@Override
	public void glPopMatrix() {
	}

	@Override
	public void glPushMatrix() {
	}

	@Override
	public void glReadPixels(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, Buffer arg6) {
	}

	@Override
	public void glRotatef(float arg0, float arg1, float arg2, float arg3) {
	}

	@Override
	public void glRotatex(int arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void glSampleCoverage(float arg0, boolean arg1) {
	}

	@Override
	public void glSampleCoveragex(int arg0, boolean arg1) {
	}

	@Override
	public void glScalef(float arg0, float arg1, float arg2) {
	}

	@Override
	public void glScalex(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glScissor(int arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void glShadeModel(int arg0) {
	}

	@Override
	public void glStencilFunc(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glStencilMask(int arg0) {
	}

	@Override
	public void glStencilOp(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glTexCoordPointer(int arg0, int arg1, int arg2, Buffer arg3) {
	}

	@Override
	public void glTexEnvf(int arg0, int arg1, float arg2) {
	}

	@Override
	public void glTexEnvfv(int arg0, int arg1, float[] arg2, int arg3) {
	}

	@Override
	public void glTexEnvfv(int arg0, int arg1, FloatBuffer arg2) {
	}

	@Override
	public void glTexEnvx(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glTexEnvxv(int arg0, int arg1, int[] arg2, int arg3) {
	}

	@Override
	public void glTexEnvxv(int arg0, int arg1, IntBuffer arg2) {
	}

	@Override
	public void glTexImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Buffer arg8) {
	}

	@Override
	public void glTexParameterf(int arg0, int arg1, float arg2) {
	}

	@Override
	public void glTexParameterx(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glTexSubImage2D(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, Buffer arg8) {
	}

	@Override
	public void glTranslatef(float arg0, float arg1, float arg2) {
	}

	@Override
	public void glTranslatex(int arg0, int arg1, int arg2) {
	}

	@Override
	public void glVertexPointer(int arg0, int arg1, int arg2, Buffer arg3) {
	}

	@Override
	public void glViewport(int arg0, int arg1, int arg2, int arg3) {
	}
}
