/*
 * Holds the sky's saved state as public mutable fields in one SavedData, looked up from a level's
 * data storage under NAME. Callers change fields directly and must call setDirty for the change to
 * be written; setDay does this itself. save writes each field to NBT and load reads them back,
 * with a fixed default for each key whose zero value would be wrong.
 */
package com.miririx.sky;

import com.miririx.EventId;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Single world save for the sky's persistent state (forecast schedule, running event,
 * pillars, open rainbows), stored as plain readable NBT.
 */
public class SkyData extends SavedData {
    /**
     * One player's rainbow: the pot position, the game time it expires, and the day index it began
     * on, or -1 when loaded from an entry with no day.
     */
    public record RainbowEntry(BlockPos pos, long expireGameTime, long day) {}

    /**
     * Key of this save in the level's data storage.
     */
    public static final String NAME = "miririx_sky";

    // ---- forecast schedule ----
    public final List<ForecastDay> days = new ArrayList<>();
    public int pastEmptyStreak;
    /** Day of the last past eclipse. */
    public long pastLastEclipse = -1_000;

    // ---- live runtime (persisted so a restart keeps a running event) ----
    public boolean initialized;
    public long lastDayTime = -1;
    public EventId active = EventId.NONE;
    /**
     * Stage of the active event. Rainbows treats 0 as not under way and 2 as eclipse totality;
     * SkyEvents marks spawns only at 2 and blocks sleep from 1 upward.
     */
    public int phase;
    public long omen;
    public long start;
    public long end;
    public long serial;

    /** Last night/day already handled. */
    public long handledNight = -1;
    public long handledDay = -1;
    public boolean totalityDone;
    /** Pillar positions, persisted for removal after the event. */
    public final List<BlockPos> pillars = new ArrayList<>();
    /** 0 when the weather isn't held. */
    public int heldWeather;

    // ---- rainbows (per player) ----
    public final Map<UUID, RainbowEntry> rainbows = new LinkedHashMap<>();
    /**
     * Players who have already had a rainbow; queueWelcome skips them.
     */
    public final Set<UUID> welcomed = new HashSet<>();
    /**
     * Rain state seen on the last tick, which Rainbows.tick compares against to detect a change.
     */
    public boolean wasRaining;

    public String lastMeteor = "none";

    /**
     * Loads or creates the shared instance. Callers pass the overworld, since each level keeps its
     * own data storage and another level would hold a separate copy.
     */
    public static SkyData get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(
                new Factory<>(SkyData::new, SkyData::load, null), NAME);
    }

    /**
     * Linear scan; returns null when no entry has that day index.
     */
    public ForecastDay dayAt(long dayIndex) {
        for (ForecastDay d : days) {
            if (d.day() == dayIndex) {
                return d;
            }
        }
        return null;
    }

    /**
     * Only replaces an existing day with the same index and then marks the data dirty; an unknown
     * day is not added, and false is returned.
     */
    public boolean setDay(ForecastDay replacement) {
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).day() == replacement.day()) {
                days.set(i, replacement);
                setDirty();
                return true;
            }
        }
        return false;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        days.forEach(d -> list.add(d.save()));
        tag.put("days", list);
        tag.putInt("pastEmptyStreak", pastEmptyStreak);
        tag.putLong("pastLastEclipse", pastLastEclipse);
        tag.putBoolean("initialized", initialized);
        tag.putLong("lastDayTime", lastDayTime);
        tag.putString("active", active.id());
        tag.putInt("phase", phase);
        tag.putLong("omen", omen);
        tag.putLong("start", start);
        tag.putLong("end", end);
        tag.putLong("serial", serial);
        tag.putLong("handledNight", handledNight);
        tag.putLong("handledDay", handledDay);
        tag.putBoolean("totalityDone", totalityDone);
        ListTag pillarList = new ListTag();
        pillars.forEach(p -> pillarList.add(writePos(p)));
        tag.put("pillars", pillarList);
        tag.putInt("heldWeather", heldWeather);
        ListTag rainbowList = new ListTag();
        // Written in map order; LinkedHashMap keeps insertion order, and load re-inserts in list
        // order, so a reload keeps the same order.
        rainbows.forEach((uuid, r) -> {
            CompoundTag t = new CompoundTag();
            t.putUUID("player", uuid);
            t.put("pos", writePos(r.pos()));
            t.putLong("expire", r.expireGameTime());
            t.putLong("day", r.day());
            rainbowList.add(t);
        });
        tag.put("rainbows", rainbowList);
        tag.put("welcomed", uuids(welcomed));
        tag.putBoolean("wasRaining", wasRaining);
        tag.putString("lastMeteor", lastMeteor);
        return tag;
    }

    public static SkyData load(CompoundTag tag, HolderLookup.Provider registries) {
        SkyData d = new SkyData();
        for (Tag t : tag.getList("days", Tag.TAG_COMPOUND)) {
            d.days.add(ForecastDay.load((CompoundTag) t));
        }
        d.pastEmptyStreak = tag.getInt("pastEmptyStreak");
        // NBT getters return 0, false or an empty string for a missing key, so keys whose default
        // is not zero are guarded with contains.
        d.pastLastEclipse = tag.contains("pastLastEclipse") ? tag.getLong("pastLastEclipse") : -1_000;
        d.initialized = tag.getBoolean("initialized");
        d.lastDayTime = tag.contains("lastDayTime") ? tag.getLong("lastDayTime") : -1;
        d.active = EventId.byId(tag.getString("active"));
        d.phase = tag.getInt("phase");
        d.omen = tag.getLong("omen");
        d.start = tag.getLong("start");
        d.end = tag.getLong("end");
        d.serial = tag.getLong("serial");
        d.handledNight = tag.contains("handledNight") ? tag.getLong("handledNight") : -1;
        d.handledDay = tag.contains("handledDay") ? tag.getLong("handledDay") : -1;
        d.totalityDone = tag.getBoolean("totalityDone");
        for (Tag t : tag.getList("pillars", Tag.TAG_COMPOUND)) {
            d.pillars.add(readPos((CompoundTag) t));
        }
        d.heldWeather = tag.getInt("heldWeather");
        for (Tag t : tag.getList("rainbows", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) t;
            // Entries without a player UUID are skipped.
            if (c.hasUUID("player")) {
                d.rainbows.put(c.getUUID("player"), new RainbowEntry(readPos(c.getCompound("pos")),
                        c.getLong("expire"), c.contains("day") ? c.getLong("day") : -1));
            }
        }
        // UUIDs are stored as strings, and any string that does not parse is dropped by readUuids.
        readUuids(tag.getList("welcomed", Tag.TAG_STRING), d.welcomed);
        d.wasRaining = tag.getBoolean("wasRaining");
        d.lastMeteor = tag.contains("lastMeteor") ? tag.getString("lastMeteor") : "none";
        return d;
    }

    private static CompoundTag writePos(BlockPos pos) {
        CompoundTag t = new CompoundTag();
        t.putInt("X", pos.getX());
        t.putInt("Y", pos.getY());
        t.putInt("Z", pos.getZ());
        return t;
    }

    private static BlockPos readPos(CompoundTag t) {
        // Missing coordinate keys read as 0.
        return new BlockPos(t.getInt("X"), t.getInt("Y"), t.getInt("Z"));
    }

    private static ListTag uuids(Set<UUID> set) {
        ListTag list = new ListTag();
        set.forEach(u -> list.add(StringTag.valueOf(u.toString())));
        return list;
    }

    private static void readUuids(ListTag list, Set<UUID> into) {
        for (int i = 0; i < list.size(); i++) {
            try {
                into.add(UUID.fromString(list.getString(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
}
