package com.miririx.sky;

import com.miririx.Miririx;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Who watches the sky: one observer per living, non-spectator player, plus any
 * dev anchors when {@code Miririx.DEV_QA} is on.
 */
public final class Observers {
    private Observers() {}

    /** A watcher, keyed for per-observer scheduling; anchors have no player. */
    public record Observer(String key, Vec3 pos, @Nullable ServerPlayer player) {}

    /**
     * Rebuilt on every call, players first and then anchors.
     */
    public static List<Observer> list(ServerLevel level) {
        List<Observer> out = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            // Spectators and dead players get no observer, so their meteor schedules are dropped
            // on the next shower tick.
            if (!p.isSpectator() && p.isAlive()) {
                // Keyed by UUID, not name.
                out.add(new Observer(p.getStringUUID(), p.position(), p));
            }
        }
        if (Miririx.DEV_QA) {
            for (int i = 0; i < ANCHORS.size(); i++) {
                // Keys follow list position, so after clearAnchors and re-adding, a new anchor
                // inherits the old key's schedule.
                out.add(new Observer("anchor" + i, ANCHORS.get(i), null));
            }
        }
        return out;
    }

    /** Positions only. */
    public static List<Vec3> positions(ServerLevel level) {
        List<Vec3> out = new ArrayList<>();
        list(level).forEach(o -> out.add(o.pos()));
        return out;
    }

    // --- dev anchors -----------------------------------------------------------------

    /** Fixed observer points for QA. Only counted when Miririx.DEV_QA is true. */
    private static final List<Vec3> ANCHORS = new ArrayList<>();

    /**
     * Anchors are kept while DEV_QA is off; they are just not listed.
     */
    public static void addAnchor(Vec3 pos) { ANCHORS.add(pos); }

    public static void clearAnchors() { ANCHORS.clear(); }

    public static int anchorCount() { return ANCHORS.size(); }

    /**
     * A copy, so callers cannot change the anchor list through it.
     */
    public static List<Vec3> anchors() { return List.copyOf(ANCHORS); }
}
