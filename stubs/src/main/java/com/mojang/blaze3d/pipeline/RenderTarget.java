// Stand-in for Blaze3D's RenderTarget (the host is not served here): a frame buffer reduced to its size.
package com.mojang.blaze3d.pipeline;

/** The size of a render target; no pixels are kept. */
public class RenderTarget {

    public int width;
    public int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
