package daot;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL45;
import org.lwjgl.opengl.GLCapabilities;

/**
 * Keeps flares hidden behind Distant Horizons terrain.
 *
 * <p>DH draws its LOD terrain with its own depth, which the game's depth buffer doesn't
 * have, so without this every flare draws over DH's LODs. Before flares are drawn, the
 * game depth is filled from DH's depth texture, converted into the game's projection,
 * wherever DH is nearer than what is already there.
 *
 * <p>With a shader pack active, the depth of the viewport is copied out before that fill,
 * and after the flares are drawn {@link #restoreAfterFlares()} writes it back at the pixels
 * the fill wrote and no flare drew over.
 *
 * <p>DH's projection and depth texture come through {@link DhFlareDepthBridge}.
 */
@Environment(EnvType.CLIENT)
public final class DhFlareDepth {
	private static boolean present;

	/** Captured from DH on its most recent frame. */
	private static volatile Matrix4f dhProjection;

	private DhFlareDepth() {}

	/** When DH last delivered a frame. The merge only runs while this is recent. */
	private static volatile long dhFrameNanos = 0;
	private static final long STALE_NANOS = 100_000_000L;

	private static int mergeProgram = -1;
	private static int restoreProgram = -1;
	private static int vao = -1;
	private static boolean failed;
	private static boolean loggedConvention;

	/** Copy of the bound depth taken before the merge, written back by the restore pass. */
	private static int savedDepthTex = -1;

	/** Copy of the depth taken at restore time, to find where the merged value is still there. */
	private static int currentDepthTex = -1;
	private static int copyW, copyH;

	/**
	 * Set only while a shader pack is active: what {@link #mergeIntoMainDepth()} did, kept
	 * for {@link #restoreAfterFlares()}.
	 */
	private static boolean pendingRestore;
	private static int vpX, vpY, vpW, vpH;
	private static int pendingDhTex;
	private static Matrix4f pendingInvDhProj;
	private static Matrix4f pendingWorldProj;
	private static boolean pendingZeroToOne;

	/** DH's near plane, kept only for the diagnostic note. */
	private static volatile float dhNear;

	/** One triangle covering clip space, no buffer needed. */
	private static final String VERTEX = """
		#version 150
		out vec2 uv;
		void main() {
		    // One triangle that covers the screen.
		    vec2 p = vec2((gl_VertexID << 1) & 2, gl_VertexID & 2);
		    uv = p;
		    gl_Position = vec4(p * 2.0 - 1.0, 0.0, 1.0);
		}
		""";

	/**
	 * The decode both passes share: DH's depth converted to window depth under the game's
	 * projection, or -1 where DH drew nothing.
	 */
	private static final String LOD_DEPTH = """
		#version 150
		uniform sampler2D DhDepth;
		uniform mat4 InvDhProj;
		uniform mat4 WorldProj;
		uniform int ZeroToOne;
		in vec2 uv;
		out vec4 colour;
		float lodDepth() {
		    float d = texture(DhDepth, uv).r;
		    // Nothing drawn there (cleared to 1, or 0 under reverse-Z).
		    if (d == 0.0 || d == 1.0) return -1.0;
		    // Window depth back to NDC, as DH's own shaders do (reverse-Z is undone by the
		    // inverse projection itself).
		    float ndcZ = ZeroToOne == 1 ? d : d * 2.0 - 1.0;
		    vec4 view = InvDhProj * vec4(uv * 2.0 - 1.0, ndcZ, 1.0);
		    view /= view.w;
		    vec4 clip = WorldProj * view;
		    float z = clip.z / clip.w;
		    // Past the world's far plane: just inside it, like Voxy, so it still counts as terrain.
		    z = min(z, 1.0 - 2.0 / 16777215.0);
		    return ZeroToOne == 1 ? z : z * 0.5 + 0.5;
		}
		""";

	/** Writes DH's converted depth; the depth test keeps it only where it is nearer. */
	private static final String MERGE_MAIN = """
		void main() {
		    float lod = lodDepth();
		    if (lod < 0.0) discard;
		    gl_FragDepth = lod;
		    colour = vec4(0.0);
		}
		""";

	/**
	 * Writes the saved depth back where the merged DH depth is still in the buffer, that is
	 * where no flare drew over it.
	 */
	private static final String RESTORE_MAIN = """
		uniform sampler2D SavedDepth;
		uniform sampler2D CurrentDepth;
		uniform ivec2 ViewportOrigin;
		void main() {
		    float lod = lodDepth();
		    if (lod < 0.0) discard;
		    ivec2 px = ivec2(gl_FragCoord.xy) - ViewportOrigin;
		    // Only where the merge's value is still there: a 24-bit buffer rounds it by up to
		    // half a step, and a flare drawn over it differs by far more.
		    if (abs(texelFetch(CurrentDepth, px, 0).r - lod) > 2.0 / 16777215.0) discard;
		    gl_FragDepth = texelFetch(SavedDepth, px, 0).r;
		    colour = vec4(0.0);
		}
		""";

	public static void install() {
		try {
			Class.forName("com.seibel.distanthorizons.api.DhApi");
		} catch (Throwable t) {
			return; // No DH.
		}
		try {
			DhFlareDepthBridge.register();
			present = true;
		} catch (Throwable t) {
			DannysAot.LOGGER.warn("Flare/DH depth: couldn't hook Distant Horizons ({}); flares will draw over its LODs", t.toString());
		}
	}

	/**
	 * Records DH's projection for the frame. Skipped during Iris's shadow passes, whose
	 * projection is the shadow one.
	 */
	static void onDhFrame(Matrix4f projection, float nearClipPlane) {
		if (IrisCompat.isRenderingShadowPass()) {
			return;
		}
		dhProjection = projection;
		dhNear = nearClipPlane;
		dhFrameNanos = System.nanoTime();
	}

	/**
	 * Fills the bound framebuffer's depth from DH's where DH is nearer. With a shader pack,
	 * the viewport's depth is saved first and a restore is left pending for
	 * {@link #restoreAfterFlares()}.
	 */
	public static void mergeIntoMainDepth() {
		pendingRestore = false;
		// Runs only while DH delivered a frame within the last 100 ms, so a projection left over
		// from a paused or stopped DH never drives the merge. Clearing the pending restore first
		// means an early return never leaves a stale restore behind.
		if (!present || failed || dhFrameNanos == 0 || System.nanoTime() - dhFrameNanos > STALE_NANOS) {
			return;
		}
		// Read once into a local, since the volatile field can be replaced by the DH frame
		// callback between checks.
		Matrix4f dhProj = dhProjection;
		final int depthTex;
		try {
			depthTex = DhFlareDepthBridge.depthTextureId();
		} catch (Throwable t) {
			// A failure here disables the merge for the rest of the session rather than throwing
			// every frame.
			failed = true;
			DannysAot.LOGGER.warn("Flare/DH depth: DH depth texture unavailable ({})", t.toString());
			return;
		}
		if (dhProj == null || depthTex <= 0) return;
		// Compiles lazily on the first merge; a compile or link failure sets the failed flag, so
		// it is tried only once.
		if (mergeProgram < 0 && !compile()) return;

		boolean zeroToOne = clipDepthIsZeroToOne();
		if (!loggedConvention) {
			loggedConvention = true;
			// Falls back to 0.1 when no positive near plane was captured, so the logged NDC is
			// still finite.
			float near = dhNear > 0 ? dhNear : 0.1f;
			DannysAot.LOGGER.info("Flare/DH depth: window depth {} (GL clip control); DH ndc at near {} / far {}",
				zeroToOne ? "0..1" : "-1..1", ndcZ(dhProj, -near), ndcZ(dhProj, -10_000_000f));
		}

		// JOML's invert() works in place, so the matrix is copied first to leave DH's captured
		// projection untouched.
		Matrix4f invDhProj = new Matrix4f(dhProj).invert();
		Matrix4f worldProj = new Matrix4f(RenderSystem.getProjectionMatrix());

		boolean shaders = IrisCompat.isShaderPackInUse();
		if (shaders) {
			// Copy only the current viewport.
			int[] vp = new int[4];
			GL11.glGetIntegerv(GL11.GL_VIEWPORT, vp);
			vpX = vp[0]; vpY = vp[1]; vpW = vp[2]; vpH = vp[3];
			// A zero-sized viewport would give zero-sized copy textures, so the merge is skipped
			// there.
			if (vpW <= 0 || vpH <= 0) return;
			ensureCopyTextures(vpW, vpH);
			// Taken before the draw, so the restore pass writes back the depth the shader pack had
			// before DH's values went in.
			copyBoundDepth(savedDepthTex);
		}

		int prevProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
		int prevVao = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
		RenderSystem.enableDepthTest();
		// LESS rather than LEQUAL, so a DH depth equal to the existing depth leaves that pixel
		// alone.
		RenderSystem.depthFunc(GL11.GL_LESS);
		RenderSystem.depthMask(true);
		// Colour writes are off because the pass must change depth only; the shader's colour
		// output is ignored.
		RenderSystem.colorMask(false, false, false, false);
		RenderSystem.disableBlend();
		RenderSystem.activeTexture(GL13.GL_TEXTURE0);
		RenderSystem.bindTexture(depthTex);
		try {
			GL20.glUseProgram(mergeProgram);
			setLodUniforms(mergeProgram, invDhProj, worldProj, zeroToOne);
			GL30.glBindVertexArray(vao);
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
		} finally {
			GL30.glBindVertexArray(prevVao);
			GL20.glUseProgram(prevProgram);
			RenderSystem.bindTexture(0);
			RenderSystem.colorMask(true, true, true, true);
			// The finally block puts back colour writes and the LEQUAL depth function whether or
			// not the draw threw.
			RenderSystem.depthFunc(GL11.GL_LEQUAL);
		}

		if (shaders) {
			// Kept for restoreAfterFlares().
			pendingRestore = true;
			pendingDhTex = depthTex;
			pendingInvDhProj = invDhProj;
			pendingWorldProj = worldProj;
			pendingZeroToOne = zeroToOne;
		}
	}

	/**
	 * The shader pack half: after the flares are drawn, writes the saved depth back at the
	 * pixels {@link #mergeIntoMainDepth()} filled and no flare drew over.
	 */
	public static void restoreAfterFlares() {
		if (!pendingRestore) { return; }
		pendingRestore = false;
		// Without a restore program there is nothing to run; the pending flag is already cleared
		// so this happens once.
		if (restoreProgram < 0) return;
		// The post-flare depth is copied out because the pass cannot sample the depth buffer it is
		// writing to.
		copyBoundDepth(currentDepthTex);

		int prevProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
		int prevVao = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
		RenderSystem.enableDepthTest();
		// ALWAYS so the saved depth can be written even where it lies behind the merged DH value.
		RenderSystem.depthFunc(GL11.GL_ALWAYS);
		RenderSystem.depthMask(true);
		RenderSystem.colorMask(false, false, false, false);
		RenderSystem.disableBlend();
		// Units 1 and 2 hold the saved and current copies, matching the sampler indices set below;
		// unit 0 is bound last so DhDepth is on it.
		RenderSystem.activeTexture(GL13.GL_TEXTURE2);
		RenderSystem.bindTexture(currentDepthTex);
		RenderSystem.activeTexture(GL13.GL_TEXTURE1);
		RenderSystem.bindTexture(savedDepthTex);
		RenderSystem.activeTexture(GL13.GL_TEXTURE0);
		RenderSystem.bindTexture(pendingDhTex);
		try {
			GL20.glUseProgram(restoreProgram);
			setLodUniforms(restoreProgram, pendingInvDhProj, pendingWorldProj, pendingZeroToOne);
			GL20.glUniform1i(GL20.glGetUniformLocation(restoreProgram, "SavedDepth"), 1);
			GL20.glUniform1i(GL20.glGetUniformLocation(restoreProgram, "CurrentDepth"), 2);
			// The copies start at the viewport corner, so gl_FragCoord is shifted by the viewport
			// origin before texelFetch.
			GL20.glUniform2i(GL20.glGetUniformLocation(restoreProgram, "ViewportOrigin"), vpX, vpY);
			GL30.glBindVertexArray(vao);
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
		} finally {
			GL30.glBindVertexArray(prevVao);
			GL20.glUseProgram(prevProgram);
			RenderSystem.activeTexture(GL13.GL_TEXTURE2);
			RenderSystem.bindTexture(0);
			RenderSystem.activeTexture(GL13.GL_TEXTURE1);
			RenderSystem.bindTexture(0);
			RenderSystem.activeTexture(GL13.GL_TEXTURE0);
			RenderSystem.bindTexture(0);
			RenderSystem.colorMask(true, true, true, true);
			RenderSystem.depthFunc(GL11.GL_LEQUAL);
		}
	}

	private static void setLodUniforms(int program, Matrix4f invDhProj, Matrix4f worldProj, boolean zeroToOne) {
		GL20.glUniform1i(GL20.glGetUniformLocation(program, "DhDepth"), 0);
		GL20.glUniformMatrix4fv(GL20.glGetUniformLocation(program, "InvDhProj"), false, invDhProj.get(new float[16]));
		GL20.glUniformMatrix4fv(GL20.glGetUniformLocation(program, "WorldProj"), false, worldProj.get(new float[16]));
		GL20.glUniform1i(GL20.glGetUniformLocation(program, "ZeroToOne"), zeroToOne ? 1 : 0);
	}

	private static void ensureCopyTextures(int w, int h) {
		// Textures are recreated only when the viewport size changes; both are always created and
		// resized together.
		if (savedDepthTex >= 0 && copyW == w && copyH == h) return;
		if (savedDepthTex < 0) {
			savedDepthTex = GL11.glGenTextures();
			currentDepthTex = GL11.glGenTextures();
		}
		copyW = w; copyH = h;
		for (int tex : new int[] {savedDepthTex, currentDepthTex}) {
			RenderSystem.bindTexture(tex);
			// NEAREST: the values are compared, never interpolated.
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL30.GL_TEXTURE_COMPARE_MODE, GL11.GL_NONE);
			// A float depth format keeps the copied values exact for the 2/16777215 tolerance
			// comparison in the restore shader.
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL30.GL_DEPTH_COMPONENT32F, w, h, 0,
				GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, (ByteBuffer) null);
		}
		RenderSystem.bindTexture(0);
	}

	private static void copyBoundDepth(int tex) {
		RenderSystem.activeTexture(GL13.GL_TEXTURE0);
		RenderSystem.bindTexture(tex);
		// Copies from the framebuffer's viewport rectangle into the texture's origin, using the
		// vpX, vpY, vpW and vpH of the most recent merge.
		GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, vpX, vpY, vpW, vpH);
		RenderSystem.bindTexture(0);
	}

	/** Whether clip control set window depth to 0..1 instead of GL's default -1..1. */
	private static boolean clipDepthIsZeroToOne() {
		GLCapabilities caps = GL.getCapabilities();
		// GL_CLIP_DEPTH_MODE can only be queried with GL 4.5 or ARB_clip_control; without either,
		// depth stays at GL's default -1..1.
		if (!caps.OpenGL45 && !caps.GL_ARB_clip_control) return false;
		return GL11.glGetInteger(GL45.GL_CLIP_DEPTH_MODE) == GL45.GL_ZERO_TO_ONE;
	}

	private static float ndcZ(Matrix4f proj, float viewZ) {
		Vector4f clip = proj.transform(new Vector4f(0, 0, viewZ, 1));
		return clip.z / clip.w;
	}

	private static boolean compile() {
		if (vao < 0) vao = GL30.glGenVertexArrays();
		mergeProgram = link(LOD_DEPTH + MERGE_MAIN);
		restoreProgram = link(LOD_DEPTH + RESTORE_MAIN);
		if (mergeProgram < 0 || restoreProgram < 0) {
			failed = true;
			return false;
		}
		return true;
	}

	private static int link(String fragment) {
		int vs = shader(GL20.GL_VERTEX_SHADER, VERTEX);
		int fs = shader(GL20.GL_FRAGMENT_SHADER, fragment);
		if (vs < 0 || fs < 0) return -1;
		int p = GL20.glCreateProgram();
		GL20.glAttachShader(p, vs);
		GL20.glAttachShader(p, fs);
		GL20.glLinkProgram(p);
		// The shaders can be deleted right after linking because the program keeps what it needs.
		GL20.glDeleteShader(vs);
		GL20.glDeleteShader(fs);
		if (GL20.glGetProgrami(p, GL20.GL_LINK_STATUS) == 0) {
			DannysAot.LOGGER.warn("Flare/DH depth: shader link failed: {}", GL20.glGetProgramInfoLog(p));
			GL20.glDeleteProgram(p);
			return -1;
		}
		return p;
	}

	private static int shader(int type, String source) {
		int s = GL20.glCreateShader(type);
		GL20.glShaderSource(s, source);
		GL20.glCompileShader(s);
		if (GL20.glGetShaderi(s, GL20.GL_COMPILE_STATUS) == 0) {
			DannysAot.LOGGER.warn("Flare/DH depth: shader compile failed: {}", GL20.glGetShaderInfoLog(s));
			GL20.glDeleteShader(s);
			return -1;
		}
		return s;
	}

}
