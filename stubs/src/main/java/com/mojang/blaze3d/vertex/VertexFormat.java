// Stand-in for Blaze3D's VertexFormat (the host is not served here): a named list of vertex elements and the draw modes.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** The elements each vertex carries, by name. */
public class VertexFormat {

    private final List<String> elements;

    public VertexFormat(String... elements) {
        this.elements = List.of(elements);
    }

    @Override
    public String toString() {
        return "VertexFormat" + elements;
    }

    /** How vertices group into primitives. */
    public enum Mode {
        TRIANGLES,
        QUADS
    }
}
