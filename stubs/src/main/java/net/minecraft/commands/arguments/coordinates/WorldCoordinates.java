// Stand-in for Minecraft's WorldCoordinates (the host is not served here): plain working version for the mod's calls.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** Three parsed coordinates, each absolute or relative (~) to the command source's position. */
public final class WorldCoordinates {
    private static final SimpleCommandExceptionType INCOMPLETE =
            new SimpleCommandExceptionType(Component.literal("Incomplete (expected 3 coordinates)"));

    private final double[] values;
    private final boolean[] relative;

    private WorldCoordinates(double[] values, boolean[] relative) {
        this.values = values;
        this.relative = relative;
    }

    /**
     * Reads "x y z". With integers, absolute parts must be whole; with centerCorrect, whole
     * absolute x and z are moved to the block centre (+0.5).
     */
    public static WorldCoordinates parse(StringReader reader, boolean integers, boolean centerCorrect)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw INCOMPLETE.createWithContext(reader);
                }
                reader.skip();
            }
            if (reader.canRead() && reader.peek() == '~') {
                relative[i] = true;
                reader.skip();
                if (reader.canRead() && reader.peek() != ' ') values[i] = reader.readDouble();
            } else if (integers) {
                values[i] = reader.readInt();
            } else {
                int from = reader.getCursor();
                values[i] = reader.readDouble();
                boolean whole = reader.getString().substring(from, reader.getCursor()).indexOf('.') < 0;
                if (centerCorrect && whole && i != 1) values[i] += 0.5;
            }
        }
        return new WorldCoordinates(values, relative);
    }

    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 at = source.getPosition();
        return new Vec3(relative[0] ? at.x + values[0] : values[0],
                relative[1] ? at.y + values[1] : values[1],
                relative[2] ? at.z + values[2] : values[2]);
    }

    public BlockPos getBlockPos(CommandSourceStack source) { return BlockPos.containing(getPosition(source)); }
}
