// Stand-in for Minecraft's ShaderInstance (the host is not served here): a shader program known only by name.
package net.minecraft.client.renderer;

public class ShaderInstance {

    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ShaderInstance[" + name + "]";
    }
}
