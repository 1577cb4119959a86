// Stand-in for Blaze3D's GlStateManager (the host is not served here): the blend factors the mod names.
package com.mojang.blaze3d.platform;

/** Only the blend factor enums; no GL calls are made. */
public final class GlStateManager {

    private GlStateManager() {
    }

    public enum SourceFactor { ZERO, SRC_ALPHA }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA, ONE_MINUS_SRC_COLOR }
}
