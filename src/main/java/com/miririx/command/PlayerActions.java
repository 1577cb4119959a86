/*
 * Builds a server command tree under "act" that makes a named player use their main-hand item on a
 * block, break a block, or attack an entity. Each handler first resolves the player and then the
 * action's own argument, so a bad argument throws a syntax exception before any action runs. It
 * then acts through the player's game mode or attack method and sends the outcome to the command
 * source as one text line through a shared reply helper.
 */
package com.miririx.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side player actions: make a given player break a block, use the
 * held item on a block, or attack an entity.
 */
final class PlayerActions {
    private PlayerActions() {
    }

    /**
     * The player argument sits above all three subcommands, so every path reads "player" plus
     * either "pos" or "target"; the builder is returned for a parent command to attach.
     */
    static LiteralArgumentBuilder<CommandSourceStack> build() {
        return Commands.literal("act")
                .then(Commands.argument("player", EntityArgument.player())
                        .then(Commands.literal("useon")
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .executes(PlayerActions::useOn)))
                        // Breaks the block instantly.
                        .then(Commands.literal("break")
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .executes(PlayerActions::breakBlock)))
                        // One swing; the reply carries the attack strength
                        // read before the attack.
                        .then(Commands.literal("attack")
                                .then(Commands.argument("target", EntityArgument.entity())
                                        .executes(PlayerActions::attack))));
    }

    private static int breakBlock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = EntityArgument.getPlayer(c, "player");
        BlockPos pos = BlockPosArgument.getBlockPos(c, "pos");
        // The reply pairs destroyBlock's success flag with the block now at pos, so a false result
        // can be checked against what actually remains.
        boolean ok = p.gameMode.destroyBlock(pos);
        return reply(c, "break=" + ok + " now=" + p.serverLevel().getBlockState(pos).getBlock());
    }

    private static int useOn(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = EntityArgument.getPlayer(c, "player");
        BlockPos pos = BlockPosArgument.getBlockPos(c, "pos");
        // Hit the center of the block's top face.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0.5, 0),
                Direction.UP, pos, false);
        // Uses whatever is in the main hand, which may be empty; the reply also reports the
        // player's sleeping state after the use.
        InteractionResult r = p.gameMode.useItemOn(p, p.serverLevel(),
                p.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
        return reply(c, "useon result=" + r + " sleeping=" + p.isSleeping());
    }

    private static int attack(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = EntityArgument.getPlayer(c, "player");
        Entity target = EntityArgument.getEntity(c, "target");
        float scale = p.getAttackStrengthScale(0.5f);
        // The health in the reply is the acting player's own, read after both the attack and the
        // swing.
        p.attack(target);
        p.swing(InteractionHand.MAIN_HAND, true);
        return reply(c, String.format(Locale.ROOT,
                "attack strength=%.2f health=%.2f", scale, p.getHealth()));
    }

    private static int reply(CommandContext<CommandSourceStack> c, String text) {
        // Passing false keeps the message from being broadcast to other operators, and the
        // returned 1 becomes the command's result value.
        c.getSource().sendSuccess(() -> Component.literal(text), false);
        return 1;
    }
}
