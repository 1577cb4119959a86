// Stand-in for Blaze3D's MeshData (the host is not served here): the finished vertices of one buffer.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * Built vertices; each is {x, y, z, r, g, b, a, u, v} with the position already transformed.
 */
public record MeshData(VertexFormat.Mode mode, VertexFormat format, List<float[]> vertices) {

    public int vertexCount() {
        return vertices.size();
    }
}
