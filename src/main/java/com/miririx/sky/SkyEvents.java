/*
 * Connects Forge events to the sky code: the overworld's end-of-tick drives SkyManager.tick, while
 * player arrival, logout, mob spawn, XP and sleep events read SkyData to apply the running event's
 * effects. Spawn marking, XP changes and the sleep block all depend on SkyData.active and phase.
 * When the server stops, forceDrops and the static state of Meteors, Eclipse, Rainbows and
 * Observers are reset.
 */
package com.miririx.sky;

import com.miririx.Balance;
import com.miririx.EventId;
import com.miririx.Miririx;
import com.miririx.MiririxConfig;
import com.miririx.command.MiririxCommand;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Forge glue for the sky: ticking, commands, spawn marking, rewards, sleep rules, join. */
@Mod.EventBusSubscriber(modid = "miririx")
public final class SkyEvents {
    /** When set, a rain clearing always brings rainbows, skipping the chance roll. */
    public static boolean forceDrops;

    private SkyEvents() {}

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Acts once per level tick, after the level has ticked, and only on the server.
        if (event.phase != TickEvent.Phase.END || event.side.isClient()
                || !(event.level instanceof ServerLevel level)) {
            return;
        }
        if (level.dimension() == Level.OVERWORLD) {
            // A failing sky tick is logged instead of thrown, so one error does not escape the
            // level tick event; the next tick runs it again.
            try {
                SkyManager.tick(level);
            } catch (RuntimeException e) {
                Miririx.LOGGER.warn("[miririx] sky tick failed", e);
            }
        }
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        MiririxCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Static state would otherwise outlive the server in the same JVM, for example when a
        // singleplayer world is reopened.
        Meteors.reset();
        Eclipse.reset();
        Rainbows.reset();
        Observers.clearAnchors();
        forceDrops = false;
    }

    /** Natural hostile spawns in the overworld get marked during a live blood moon or eclipse. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // LOW priority lets normal-priority handlers cancel first; only uncancelled natural spawns
        // are considered.
        if (event.getSpawnType() != MobSpawnType.NATURAL || event.isSpawnCancelled()) {
            return;
        }
        Mob mob = event.getEntity();
        ServerLevel level = event.getLevel().getLevel();
        if (level.dimension() != Level.OVERWORLD || !(mob instanceof Enemy)) {
            return;
        }
        SkyData d = SkyData.get(level);
        // Marking happens only in phase 2 of the active event.
        if (d.phase != 2) {
            return;
        }
        switch (d.active) {
            case BLOOD_MOON -> {
                Marks.markBlood(mob, d.serial);
                // Fill health up to the maximum once the spawn has finished.
                level.getServer().execute(() -> {
                    // The mob may have died before the deferred task runs.
                    if (mob.isAlive()) {
                        mob.setHealth(mob.getMaxHealth());
                    }
                });
            }
            case ECLIPSE -> Marks.markShadow(mob, d.serial);
            default -> {
            }
        }
    }

    /** Blood mobs carry double XP. */
    @SubscribeEvent
    public static void onXpDrop(LivingExperienceDropEvent event) {
        if (event.getEntity() instanceof Mob mob && Marks.isBlood(mob)) {
            // Integer multiplication: with a multiplier of 2, a 5 XP drop becomes 10.
            event.setDroppedExperience(event.getDroppedExperience() * Balance.BLOOD_XP_MULTIPLIER);
        }
    }

    /** Aurora reward: each orb's value is raised once (flagged in its persistent data). */
    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        if (!(player.level() instanceof ServerLevel level)
                || level.dimension() != Level.OVERWORLD
                || !Aurora.active(SkyData.get(level))) {
            return;
        }
        ExperienceOrb orb = event.getOrb();
        // The flag stays on the orb, so a later pickup event for the same orb isn't boosted again.
        // At 1.5x, a 3-point orb becomes round(4.5) = 5, and Math.max keeps the old value if the
        // product would be lower.
        if (!orb.getPersistentData().getBoolean(AURORA_ORB)) {
            orb.getPersistentData().putBoolean(AURORA_ORB, true);
            // +50%, never below the original value.
            orb.value = Math.max(orb.value, (int) Math.round(orb.value * Balance.AURORA_XP_MULTIPLIER));
        }
    }

    /**
     * Persistent-data key that marks an orb as already boosted.
     */
    private static final String AURORA_ORB = "miririx_aurora_orb";

    /** Blood moon night: no bed rest (overworld only, config-gated). */
    @SubscribeEvent
    public static void onSleep(PlayerSleepInBedEvent event) {
        Player player = event.getEntity();
        if (!(player.level() instanceof ServerLevel level)
                || level.dimension() != Level.OVERWORLD
                || !MiririxConfig.get(MiririxConfig.BLOOD_MOON_PREVENT_SLEEP, true)) {
            return;
        }
        SkyData d = SkyData.get(level);
        // Sleep is refused at any blood moon phase from 1 up, with the message shown on the action
        // bar.
        if (d.active == EventId.BLOOD_MOON && d.phase >= 1) {
            event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
            player.displayClientMessage(Component
                    .translatable("miririx.msg.cannot_sleep").withStyle(ChatFormatting.RED), true);
        }
    }

    /** Arrival hooks: sky bookkeeping first, then the personal welcome rainbow. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only login queues a welcome; dimension change and respawn below run just the arrival
        // bookkeeping.
        if (event.getEntity() instanceof ServerPlayer p) {
            SkyManager.onPlayerArrive(p);
            Rainbows.queueWelcome(p);
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            SkyManager.onPlayerArrive(p);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            SkyManager.onPlayerArrive(p);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            // Drops only the pending welcome offer; the welcomed set and any live rainbow stay in
            // SkyData.
            Rainbows.forget(p);
        }
    }
}
