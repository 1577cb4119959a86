// Stand-in for Minecraft's LocalPlayer (the host is not served here): the client's copy of the server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/** Mirrors its server player's position and effects once per client tick. */
public class LocalPlayer extends Player {

    /** Eye height of a standing player. */
    private static final double EYE_HEIGHT = 1.62;

    public LocalPlayer(ClientLevel level, ServerPlayer source) {
        super(level, source.getGameProfile());
        // Twice, so the last position equals the current one from the start.
        follow(source);
        follow(source);
    }

    /** One client tick: last position kept for interpolation, then the server state copied. */
    public void follow(ServerPlayer source) {
        tick();
        setPos(source.getX(), source.getY(), source.getZ());
        removeAllEffects();
        for (MobEffectInstance e : source.getActiveEffects()) {
            addEffect(new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier()));
        }
    }

    public double getEyeY() {
        return getY() + EYE_HEIGHT;
    }
}
