/*
 * Draws the gameplay background as a textured unit sphere around the origin. The inner
 * BackgroundView builds the sphere once in its constructor as a single triangle strip, holding
 * positions, normals and texture coordinates in float buffers. It registers the texture in
 * loadContent. In draw it binds those buffers and draws the strip with lighting off, then restores
 * lighting.
 */
package com.nordano.rollit.gamecomponents;

import com.nordano.lib.game.ZNode;
import com.nordano.lib.graphics.Texture2D;
import com.nordano.lib.managers.TexturesManager;
import com.nordano.lib.utils.BufferUtils;
import com.nordano.rollit.R;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Background3D extends ZNode {

	private final int bgRef = R.drawable.rc_gameplay_bg_texture;

	private BackgroundView backgroundView;

	public Background3D() {
		super(-1, 1);
		backgroundView = new BackgroundView(bgRef);

		addChild(backgroundView);
	}

	@Override
	public void update() {
	}

	private class BackgroundView extends ZNode {
		private FloatBuffer backgroundBuff;
		private FloatBuffer texBuff;
		private FloatBuffer normalsBuff;
		private int vertNumber;
		private float[] spherePoints;
		private float[] texCoords;
		private float[] normals;

		public BackgroundView(int resourceId) {
			super(resourceId, 0);
			createSphere(0, 0, 0, 1.0f, 8);
		}

		private void createSphere(float cx, float cy, float cz, float r, int p) {
			// Each of the p/2 latitude bands has two vertices for each of the p+1 longitudes, so p
			// = 8 gives 4 * 2 * 9 = 72; with an odd p, integer division stops the sphere short of
			// the top pole.
			vertNumber = (((p / 2) * 2) * (p + 1));
			Vertex[] vertexes = new Vertex[vertNumber];
			spherePoints = new float[vertNumber * 3];
			texCoords = new float[vertNumber * 2];
			normals = new float[vertNumber * 3];

			int k = -1;
			for (int i = 0; i < p / 2; ++i) {
				// Latitudes step by 2π/p from −π/2, so with p = 8 band i spans −90+45i to −45+45i
				// degrees, covering pole to pole.
				float theta1 = (2.0f * (float) Math.PI * i) / p - (float) Math.PI / 2.0f;
				float theta2 = (2.0f * (float) Math.PI * (i + 1)) / p - (float) Math.PI / 2.0f;
				for (int j = 0; j <= p; ++j) {
					// j runs to p inclusive, so the seam longitude appears twice, at u 0 and u −1,
					// letting the texture close around the sphere.
					float theta3 = (2.0f * (float) Math.PI * j) / p;
					float ex = (float) (Math.cos(theta2) * Math.cos(theta3));
					float ey = (float) Math.sin(theta2);
					float ez = (float) (Math.cos(theta2) * Math.sin(theta3));
					float px = cx + r * ex;
					float py = cy + r * ey;
					float pz = cz + r * ez;
					// u is negative, and the Wrap mode set in loadContent repeats the texture for
					// it; v rises by 2/p per band and reaches 1 at the top.
					float tu = (-(float) j / p);
					float tv = (float) (2 * (i + 1)) / p;
					k++;
					// The upper vertex comes before the lower one, so each new pair adds two
					// triangles to the strip.
					vertexes[k] = new Vertex(px, py, pz, ex, ey, ez, tu, tv);

					ex = (float) (Math.cos(theta1) * Math.cos(theta3));
					ey = (float) Math.sin(theta1);
					ez = (float) (Math.cos(theta1) * Math.sin(theta3));
					px = cx + r * ex;
					py = cy + r * ey;
					pz = cz + r * ez;
					tu = (-(float) j / p);
					tv = (float) (2 * i) / p;
					k++;
					vertexes[k] = new Vertex(px, py, pz, ex, ey, ez, tu, tv);
				}
			}
			fillArraysWithData(vertexes);
			// Only positions are cleaned: a float cosine of π/2 near −4e-8 becomes exactly 0,
			// while normals and texture coordinates keep their raw values.
			cleanInaccuracies(spherePoints);
			backgroundBuff = BufferUtils.makeFloatBuffer(spherePoints);
			texBuff = BufferUtils.makeFloatBuffer(texCoords);
			normalsBuff = BufferUtils.makeFloatBuffer(normals);
		}

		private void fillArraysWithData(Vertex[] vertexes) {
			for (int i = 0; i < vertNumber; ++i) {
				spherePoints[i * 3] = vertexes[i].px;
				spherePoints[i * 3 + 1] = vertexes[i].py;
				spherePoints[i * 3 + 2] = vertexes[i].pz;
				normals[i * 3] = vertexes[i].ex;
				normals[i * 3 + 1] = vertexes[i].ey;
				normals[i * 3 + 2] = vertexes[i].ez;
				texCoords[i * 2] = vertexes[i].tu;
				texCoords[i * 2 + 1] = vertexes[i].tv;
			}
		}

		private void cleanInaccuracies(float[] array) {
			int size = array.length;
			for (int i = 0; i < size; ++i) {
				if (Math.abs(array[i]) < 0.00001f) {
					array[i] = 0;
				}
			}
		}

		@Override
		public void loadContent() {
			// Loading texture
			TexturesManager
					.getInstance()
					.addTexture(
							new Texture2D(
									getResourceId(),
									Texture2D.TextureFilter.Linear,
									Texture2D.TextureFilter.Linear,
									Texture2D.TextureWrap.Wrap,
									Texture2D.TextureWrap.Wrap));
		}

		@Override
		protected void createTextureBuffer() {
		}

		@Override
		public void draw(GL10 gl) {
			prepareToDrawBackground(gl);
			drawShape(gl);
			setOldOpenGLProperties(gl);
		}

		private void prepareToDrawBackground(GL10 gl) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, getTextureGlobalIndex());
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, backgroundBuff);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuff);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glNormalPointer(GL10.GL_FLOAT, 0, normalsBuff);
			gl.glCullFace(GL10.GL_BACK);
			// Lighting is off while the sphere draws; setOldOpenGLProperties turns it back on but
			// leaves the vertex and texture-coordinate arrays enabled.
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		}

		private void setOldOpenGLProperties(GL10 gl) {
			gl.glCullFace(GL10.GL_BACK);
			gl.glEnable(GL10.GL_LIGHTING);
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}

		private void drawShape(GL10 gl) {
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertNumber);
		}

	}
	
	@Override
	public void drawNode(GL10 gl) {
		super.drawNode(gl);
	}

	
	private class Vertex {
		public float px, py, pz;
		public float ex, ey, ez;
		public float tu, tv;

		public Vertex(float p1, float p2, float p3, float e1, float e2,
				float e3, float t1, float t2) {
			px = p1;
			py = p2;
			pz = p3;
			ex = e1;
			ey = e2;
			ez = e3;
			tu = t1;
			tv = t2;
		}

	}
}
