// Stand-in for Forge's PlayerSleepInBedEvent (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.event.entity.player;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** Posted when a player tries a bed at night; a listener may set a problem that refuses it. */
public class PlayerSleepInBedEvent extends PlayerEvent {
    private final Optional<BlockPos> pos;
    @Nullable private Player.BedSleepingProblem result;

    public PlayerSleepInBedEvent(Player player, Optional<BlockPos> pos) {
        super(player);
        this.pos = pos;
    }

    public void setResult(@Nullable Player.BedSleepingProblem result) { this.result = result; }

    @Nullable public Player.BedSleepingProblem getResultStatus() { return result; }
}
