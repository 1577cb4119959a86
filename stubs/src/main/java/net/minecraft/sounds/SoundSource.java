// Stand-in for Minecraft's SoundSource (the host is not served here): the sound categories the mod uses.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER("weather"), BLOCKS("block"), PLAYERS("player"), AMBIENT("ambient");

    private final String name;

    SoundSource(String name) { this.name = name; }

    public String getName() { return name; }
}
