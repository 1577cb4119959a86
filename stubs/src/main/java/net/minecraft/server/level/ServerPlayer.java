// Stand-in for Minecraft's ServerPlayer (the host is not served here): plain working version for the mod's calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** A player on the server; what it hears and reads goes to its client when one is attached. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    /** Null until the player has joined. */
    @Nullable public ServerGamePacketListenerImpl connection;
    /** Every sound this player was played, in order. */
    public final List<SoundEvent> heard = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** A sound heard by this player alone. */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        heard.add(sound);
        if (connection != null && connection.client != null) connection.client.handleSound(sound, source, volume, pitch);
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    /** Chat (overlay false) or action bar (overlay true) on the player's client. */
    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        if (connection != null && connection.client != null) connection.client.handleSystemChat(message, overlay);
    }

    /** Moves the player, into another level if need be (then PlayerChangedDimensionEvent is posted). */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ResourceKey<Level> from = level().dimension();
        boolean moved = changeLevel(level);
        setPos(x, y, z);
        if (moved) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, level.dimension()));
    }

    private boolean changeLevel(ServerLevel to) {
        if (to == level()) return false;
        stopSleeping();
        serverLevel().removePlayer(this);
        setLevel(to);
        to.addPlayer(this);
        return true;
    }

    /** A dead player drops its experience and comes straight back at the world spawn. */
    @Override
    protected void die(DamageSource source) {
        dropExperience();
        removeAllEffects();
        setRemainingFireTicks(0);
        setAbsorptionAmount(0f);
        stopSleeping();
        lastHurtByPlayer = null;
        setHealth(getMaxHealth());
        ServerLevel overworld = server.overworld();
        changeLevel(overworld);
        Vec3 spawn = PlayerList.spawnPoint(overworld);
        setPos(spawn.x, spawn.y, spawn.z);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this, false));
    }
}
