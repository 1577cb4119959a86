// Stand-in for Blaze3D's DefaultVertexFormat (the host is not served here): the formats the mod draws with.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {

    public static final VertexFormat POSITION_COLOR = new VertexFormat("Position", "Color");

    public static final VertexFormat POSITION_TEX = new VertexFormat("Position", "UV0");

    private DefaultVertexFormat() {
    }
}
