// Stand-in for Blaze3D's BufferUploader (the host is not served here): counts draws instead of drawing.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

/** Nothing is rasterised; each draw is counted so a test can read what a frame drew. */
public final class BufferUploader {

    public static int draws;
    public static long vertices;
    public static MeshData last;

    private BufferUploader() {
    }

    /** Draws with the current shader, which must have been set. */
    public static void drawWithShader(MeshData mesh) {
        if (RenderSystem.shader == null) {
            throw new IllegalStateException("No shader set");
        }
        draws++;
        vertices += mesh.vertexCount();
        last = mesh;
    }

    public static void reset() {
        draws = 0;
        vertices = 0;
        last = null;
    }
}
