package glstub;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for an OpenGL ES 1.0 context, which the JVM test host does not have. The start example
 * and the tests hand it to the game view's renderer. Every call does nothing and answers 0, false
 * or null, except glGenTextures, which hands out distinct texture names from a counter (1, 2, 3 ...),
 * as a fresh context does.
 */
public final class StubGL10 {

	private StubGL10() {
	}

	public static GL10 create() {
		final int[] lastTextureName = { 0 };
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						int[] textures = (int[]) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) {
							textures[(Integer) args[2] + i] = ++lastTextureName[0];
						}
					}
					Class<?> type = method.getReturnType();
					return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
				});
	}
}
