// Stand-in for Minecraft's EntitySelector (the host is not served here): plain working version for the mod's calls.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * A parsed target: a player name, or @a (all players), @p (nearest player), @e (all entities),
 * @n (nearest entity), @s (the source), with an optional type and limit. Only living targets match.
 */
public class EntitySelector {
    @Nullable private final String playerName;
    private final char kind;
    @Nullable private final ResourceLocation type;
    private final int limit;

    public EntitySelector(@Nullable String playerName, char kind, @Nullable ResourceLocation type, int limit) {
        this.playerName = playerName;
        this.kind = kind;
        this.type = type;
        this.limit = limit;
    }

    public int getMaxResults() { return limit; }

    /** True when the selector can pick entities that are not players (@s aside). */
    public boolean includesEntities() {
        // Gives false for @s here, while Minecraft's own selector reports true for @s.
        return (kind == 'e' || kind == 'n') && !EntityType.getKey(EntityType.PLAYER).equals(type);
    }

    public boolean isSelfSelector() { return kind == 's'; }

    public List<Entity> findEntities(CommandSourceStack source) {
        Set<Entity> found = new LinkedHashSet<>();
        if (playerName != null) {
            // A name is looked up only among online players; Minecraft also reads a UUID here and
            // then finds any entity with it.
            ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(playerName);
            if (p != null) found.add(p);
        } else if (kind == 's') {
            if (source.getEntity() != null) found.add(source.getEntity());
        } else if (kind == 'a') {
            found.addAll(source.getServer().getPlayerList().getPlayers());
        } else if (kind == 'p') {
            found.addAll(source.getLevel().players());
        } else {
            for (ServerLevel level : kind == 'n' ? List.of(source.getLevel()) : source.getServer().getAllLevels()) {
                for (Entity e : level.getAllEntities()) found.add(e);
            }
        }
        List<Entity> out = new ArrayList<>();
        for (Entity e : found) {
            // Every kind drops dead targets here; in Minecraft @a and player names still match
            // dead players.
            if (e.isAlive() && (type == null || type.equals(EntityType.getKey(e.getType())))) out.add(e);
        }
        if (kind == 'p' || kind == 'n') out.sort(Comparator.comparingDouble(e -> e.distanceToSqr(source.getPosition())));
        return out.size() > limit ? out.subList(0, limit) : out;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : findEntities(source)) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<Entity> found = findEntities(source);
        if (found.isEmpty()) throw EntityArgument.NO_ENTITIES_FOUND.create();
        return found.get(0);
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> found = findPlayers(source);
        if (found.size() != 1) throw EntityArgument.NO_PLAYERS_FOUND.create();
        return found.get(0);
    }
}
