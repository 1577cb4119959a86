// Stand-in for Minecraft's GameRenderer (the host is not served here): the shader getters the mod uses.
package net.minecraft.client.renderer;

public class GameRenderer {

    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR;
    }

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX;
    }
}
