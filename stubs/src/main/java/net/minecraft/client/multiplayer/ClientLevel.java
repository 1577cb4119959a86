// Stand-in for Minecraft's ClientLevel (the host is not served here): the client's copy of a level's time and weather.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Follows the server overworld's game and day time, and its own dimension's rain level, once per
 * client tick; the sky values are plain day/night curves over the time of day.
 */
public class ClientLevel extends Level {

    private final MinecraftServer server;

    public ClientLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, RandomSource.create());
        this.server = server;
        follow();
        oRainLevel = rainLevel;
    }

    /** Copies time and weather from the server (one client tick). */
    public void follow() {
        ServerLevel overworld = server.overworld();
        ServerLevel own = server.getLevel(dimension());
        gameTime = overworld.getGameTime();
        dayTime = overworld.getDayTime();
        oRainLevel = rainLevel;
        rainLevel = own != null ? own.getRainLevel(1f) : 0f;
    }

    /** Fraction of the day from the sun's peak (day time 6000 gives 0, 18000 gives 0.5). */
    public float getTimeOfDay(float partialTick) {
        return Math.floorMod(getDayTime() - 6000L, 24000L) / 24000f;
    }

    public int getMoonPhase() {
        return (int) Math.floorMod(getDayTime() / 24000L, 8L);
    }

    /** 1 from a little after sunrise to a little before sunset, 0 at night. */
    private float daylight(float partialTick) {
        return Mth.clamp(Mth.cos(getTimeOfDay(partialTick) * (float) (Math.PI * 2)) * 2f + 0.5f, 0f, 1f);
    }

    /** A clear blue scaled by daylight, dimmed by rain. */
    public Vec3 getSkyColor(Vec3 pos, float partialTick) {
        double k = daylight(partialTick) * (1.0 - 0.6 * getRainLevel(partialTick));
        return new Vec3(0.47 * k, 0.65 * k, 1.0 * k);
    }

    /** White by day, dark grey at night. */
    public Vec3 getCloudColor(float partialTick) {
        double k = (0.1 + 0.9 * daylight(partialTick)) * (1.0 - 0.5 * getRainLevel(partialTick));
        return new Vec3(k, k, k);
    }

    /** Sky brightness: 1.0 at day, 0.2 at night, lowered by rain. */
    public float getSkyDarken(float partialTick) {
        return 0.2f + 0.8f * daylight(partialTick) * (1f - 0.3f * getRainLevel(partialTick));
    }

    /** 0 by day, up to 0.5 in the deep night, hidden by rain. */
    public float getStarBrightness(float partialTick) {
        float dark = 1f - Mth.clamp(Mth.cos(getTimeOfDay(partialTick) * (float) (Math.PI * 2)) * 2f + 0.25f, 0f, 1f);
        return dark * dark * 0.5f * (1f - getRainLevel(partialTick));
    }
}
