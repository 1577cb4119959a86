/*
 * Hooks the return of four ClientLevel sky getters and hands each vanilla result, together with
 * the partial tick, to SkyColors. The return value is replaced only when the result differs. For
 * the two Vec3 colors, "differs" means a different object, so SkyColors signals "no change" by
 * returning the very instance it was given. For the two floats it means a different numeric value.
 */
package com.miririx.mixin;

import com.miririx.client.SkyColors;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets SkyColors adjust ClientLevel's sky color, cloud color, sky darkening and
 * star brightness; the vanilla value is kept when SkyColors returns it unchanged.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelSkyMixin {

    @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
    private void miririx$skyColor(Vec3 pos, float partialTick, CallbackInfoReturnable<Vec3> cir) {
        Vec3 v = cir.getReturnValue();
        Vec3 out = SkyColors.sky(v, partialTick);
        // This is a reference comparison. A new Vec3 with equal components still counts as a
        // change and replaces the return value.
        if (out != v) cir.setReturnValue(out);
    }

    @Inject(method = "getCloudColor", at = @At("RETURN"), cancellable = true)
    private void miririx$cloudColor(float partialTick, CallbackInfoReturnable<Vec3> cir) {
        Vec3 v = cir.getReturnValue();
        Vec3 out = SkyColors.cloud(v, partialTick);
        if (out != v) cir.setReturnValue(out);
    }

    @Inject(method = "getSkyDarken", at = @At("RETURN"), cancellable = true)
    private void miririx$skyDarken(float partialTick, CallbackInfoReturnable<Float> cir) {
        // getReturnValueF reads the boxed Float return value as a primitive float, so the
        // comparison below is by value.
        float v = cir.getReturnValueF();
        float out = SkyColors.skyDarken(v, partialTick);
        // Comparing floats here compares their values. The replacement is boxed back to Float when
        // it is set.
        if (out != v) cir.setReturnValue(out);
    }

    @Inject(method = "getStarBrightness", at = @At("RETURN"), cancellable = true)
    private void miririx$starBrightness(float partialTick, CallbackInfoReturnable<Float> cir) {
        float v = cir.getReturnValueF();
        float out = SkyColors.stars(v, partialTick);
        if (out != v) cir.setReturnValue(out);
    }
}
