package com.miririx.mixin;

import com.miririx.sky.Eclipse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Deepens real lighting in the server overworld during an eclipse by raising
 * {@code skyDarken} at the tail of {@code Level.updateSkyBrightness()}; it is never lowered.
 */
@Mixin(Level.class)
public abstract class LevelSkyDarkenMixin {
    @Shadow private int skyDarken;

    @Inject(method = "updateSkyBrightness", at = @At("TAIL"))
    private void miririx$eclipseDarkness(CallbackInfo ci) {
        Object self = this;
        // The mixin targets Level, so the instanceof goes through Object. Client levels and other
        // dimensions keep vanilla lighting.
        if (!(self instanceof ServerLevel level) || level.dimension() != Level.OVERWORLD) return;
        float darkness = Eclipse.serverDarkness(level.getDayTime());
        // No eclipse window, or zero darkness, leaves skyDarken as vanilla set it.
        if (darkness <= 0f) return;
        // Vanilla skyDarken: 0 = noon .. 11 = deepest night. Eclipse darkness ramps toward it.
        int target = Math.round(skyDarken + (11 - skyDarken) * darkness);
        // Example: skyDarken 2, darkness 0.5 gives 2 + 9 * 0.5 = 6.5, which rounds to 7. max keeps
        // the value from ever dropping below vanilla.
        skyDarken = Math.max(skyDarken, target);
    }
}
