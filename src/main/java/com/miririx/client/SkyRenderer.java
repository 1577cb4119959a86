package com.miririx.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;
import com.miririx.Miririx;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws the sky visuals (aurora, meteor shower, blood moon, eclipse,
 * rainbow) after the vanilla sky, and lets the sky colors adjust the fog.
 * Depth test is off while drawing. Render state is restored even on error;
 * a failure disables sky visuals until restart.
 */
@Mod.EventBusSubscriber(modid = "miririx", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SkyRenderer {
    /**
     * Static and never cleared, so one failure lasts for the rest of the session.
     */
    private static boolean failed;

    private SkyRenderer() {
    }

    /** Advances the visual fades once per client tick. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            SkyFx.tick();
        }
    }

    /** Leaving a world drops the old event's state, so the next world starts clear. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientState.reset();
        SkyFx.reset();
    }

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        // Runs only once the vanilla sky has been drawn.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY
                || failed || !SkyFx.shouldDraw()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        Camera camera = event.getCamera();
        // Lava, powder snow, blindness and darkness hide the sky entirely, so nothing is drawn.
        if (level == null || skyHidden(camera)) {
            return;
        }
        float pt = event.getPartialTick();
        float meteor = SkyFx.meteor(pt);
        float blood = SkyFx.bloodMoon(pt);
        float aurora = SkyFx.aurora(pt);
        float rainbow = SkyFx.rainbow(pt);
        float eclipse = SkyFx.eclipse(pt);
        // With nothing visible, stars are dropped so they do not resume mid-flight later.
        if (meteor <= 0f && blood <= 0f && aurora <= 0f && rainbow <= 0f && eclipse <= 0f) {
            ShootingStars.clear();
            return;
        }
        float clear = SkyFx.clearSky(pt);
        float dark = SkyFx.darkSky(pt);
        // The rainbow needs daylight and fades out under an eclipse.
        rainbow *= SkyFx.daylight(pt) * (1f - eclipse);
        // Seconds of game time at 20 ticks/s, including the partial tick.
        float now = (level.getGameTime() + pt) / 20f;
        Matrix4f camRot = event.getPoseStack().last().pose();
        try {
            // Sky layers are drawn without writing or testing depth. Cull is off so quads show
            // from both sides.
            RenderSystem.depthMask(false);
            RenderSystem.disableDepthTest();
            RenderSystem.disableCull();
            // Copy so the live camera matrix is never mutated.
            Matrix4f world = new Matrix4f(camRot);
            if (aurora > 0f) {
                // Aurora and meteors need both clear weather and a dark sky.
                AuroraCurtains.render(world, now, aurora * clear * dark);
            }
            if (meteor > 0f) {
                ShootingStars.render(world, now, meteor * clear * dark);
            } else {
                ShootingStars.clear();
            }
            if (blood > 0f || eclipse > 0f) {
                // Sun/moon frame: -90 deg yaw, then the time-of-day roll.
                Matrix4f sunMoon = new Matrix4f(camRot)
                        .rotate(Axis.YP.rotationDegrees(-90))
                        .rotate(Axis.XP.rotationDegrees(level.getTimeOfDay(pt) * 360));
                if (blood > 0f) {
                    // The blood moon is gated by weather only, not by darkness.
                    RedMoon.render(sunMoon, level.getMoonPhase(), blood * clear, now);
                }
                if (eclipse > 0f) {
                    // The current sky color is passed so the disc blends into it.
                    Vec3 sky = level.getSkyColor(camera.getPosition(), pt);

                    EclipseSun.render(sunMoon, eclipse, level.getDayTime() + pt,
                            new float[]{(float) sky.x, (float) sky.y, (float) sky.z}, now, clear);
                }
            }
            // Rainbow last so it draws over the discs.
            if (rainbow > 0f && mc.player != null) {
                RainbowArc.render(world, camera.getPosition(), mc.player.getPosition(pt), rainbow);
            }
        } catch (RuntimeException e) {
            failed = true;
            Miririx.LOGGER.error("[miririx] sky drawing failed; sky visuals are off until restart", e);
        } finally {
            // Resets any color or blend state the renderers may have left set.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.enableCull();
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
        }
    }

    private static boolean skyHidden(Camera camera) {
        FogType fog = camera.getFluidInCamera();
        if (fog == FogType.LAVA || fog == FogType.POWDER_SNOW) {
            return true;
        }
        return camera.getEntity() instanceof LivingEntity living
                && (living.hasEffect(MobEffects.BLINDNESS) || living.hasEffect(MobEffects.DARKNESS));
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Water, lava and powder snow keep their own fog color.
        if (event.getCamera().getFluidInCamera() != FogType.NONE) {
            return;
        }
        float pt = (float) event.getPartialTick();
        float[] c = SkyColors.fog(event.getRed(), event.getGreen(), event.getBlue(), pt);
        // A null result leaves the vanilla fog color as it is.
        if (c != null) {
            event.setRed(c[0]);
            event.setGreen(c[1]);
            event.setBlue(c[2]);
        }
    }
}
