// Stand-in for Minecraft's Camera (the host is not served here): where the view is and what it is inside of.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

/** Set up once per frame at the player's eyes. */
public class Camera {

    private Vec3 position = Vec3.ZERO;
    @Nullable
    private Entity entity;
    private FogType fluid = FogType.NONE;

    /** Places the camera at the player's eyes; the fluid is read from the world the player is in. */
    public void setup(LocalPlayer player, float partialTick, Level world) {
        entity = player;
        Vec3 feet = player.getPosition(partialTick);
        position = new Vec3(feet.x, feet.y + (player.getEyeY() - player.getY()), feet.z);
        FluidState f = world.getFluidState(BlockPos.containing(position));
        fluid = f.is(FluidTags.WATER) ? FogType.WATER : f.getType() == Fluid.LAVA ? FogType.LAVA : FogType.NONE;
    }

    public Vec3 getPosition() {
        return position;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    public FogType getFluidInCamera() {
        return fluid;
    }
}
