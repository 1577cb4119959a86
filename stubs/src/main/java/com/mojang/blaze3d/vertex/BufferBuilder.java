// Stand-in for Blaze3D's BufferBuilder (the host is not served here): collects vertices for one draw.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Gathers vertices until build(); the vertex methods return this builder for chaining. */
public class BufferBuilder {

    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<float[]> vertices = new ArrayList<>();
    private float[] current;
    private boolean building = true;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    /** Starts a vertex at the position transformed by {@code pose}; colour white and uv 0 until set. */
    public BufferBuilder addVertex(Matrix4f pose, float x, float y, float z) {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
        current = new float[] {p.x, p.y, p.z, 1f, 1f, 1f, 1f, 0f, 0f};
        vertices.add(current);
        return this;
    }

    public BufferBuilder setColor(float r, float g, float b, float a) {
        vertex()[3] = r;
        current[4] = g;
        current[5] = b;
        current[6] = a;
        return this;
    }

    public BufferBuilder setUv(float u, float v) {
        vertex()[7] = u;
        current[8] = v;
        return this;
    }

    private float[] vertex() {
        if (current == null) {
            throw new IllegalStateException("No vertex started");
        }
        return current;
    }

    /** Ends building; null when no vertex was added. */
    @Nullable
    public MeshData build() {
        building = false;
        return vertices.isEmpty() ? null : new MeshData(mode, format, List.copyOf(vertices));
    }

    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return mesh;
    }
}
