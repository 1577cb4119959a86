package com.miririx.client;

import com.miririx.Miririx;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.SystemMessageReceivedEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dev-only QA hooks: logs played sounds and action-bar messages, and runs
 * simple client commands received as system chat prefixed with
 * "tenpenqa:".
 */
@Mod.EventBusSubscriber(modid = "miririx", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class QaHooks {

    private QaHooks() {
    }

    @SubscribeEvent
    public static void onSound(PlaySoundEvent event) {
        // Dev-only: log every sound played so QA runs can see what fired.
        if (Miririx.DEV_QA && event.getOriginalSound() != null) {
            Miririx.LOGGER.info("[miririx] QA sound {} source={}",
                    event.getOriginalSound().getLocation(),
                    event.getOriginalSound().getSource().getName());
        }
    }

    private static final String PREFIX = "tenpenqa:";

    @SubscribeEvent
    public static void onChat(SystemMessageReceivedEvent event) {
        if (!Miririx.DEV_QA) {
            return;
        }
        String text = event.getMessage().getString();
        // Overlay messages are only logged and are never run as commands, even if they carry the
        // prefix.
        if (event.isOverlay()) {
            // action-bar messages arrive here; the translation key
            // identifies which one fired
            String key = event.getMessage().getContents() instanceof TranslatableContents t
                    ? t.getKey() : "-";
            Miririx.LOGGER.info("[miririx] QA overlay key={} text={}", key, text);
            return;
        }
        if (!text.startsWith(PREFIX)) {
            return;
        }
        // QA commands travel as system chat; swallow them so they never
        // show up, and only touch local screen and option state.
        event.setCanceled(true);
        // The text is trimmed and split on whitespace. For example, "tenpenqa: camera back" gives
        // ["camera", "back"]. A bare prefix gives [""], which reaches the unknown-command branch.
        String[] parts = text.substring(PREFIX.length()).trim().split("\\s+");
        // A missing argument becomes "".
        String arg = parts.length > 1 ? parts[1] : "";
        Minecraft mc = Minecraft.getInstance();
        try {
            switch (parts[0]) {
                case "close" -> mc.setScreen(null);
                // Any argument other than back or front selects first person.
                case "camera" -> mc.options.setCameraType(switch (arg) {
                    case "back" -> CameraType.THIRD_PERSON_BACK;
                    case "front" -> CameraType.THIRD_PERSON_FRONT;
                    default -> CameraType.FIRST_PERSON;
                });
                // Only "off" hides the HUD; any other argument shows it.
                case "hud" -> mc.options.hideGui = "off".equals(arg);
                case "gui" -> {
                    // A non-numeric argument throws NumberFormatException. It is caught and logged
                    // below, and resizeDisplay is skipped.
                    mc.options.guiScale().set(Integer.parseInt(arg));
                    mc.resizeDisplay();
                }
                case "lang" -> {
                    mc.getLanguageManager().setSelected(arg);
                    mc.options.languageCode = arg;
                    // reload resources so the new language takes effect
                    mc.reloadResourcePacks();
                }
                case "shot" -> Screenshot.grab(
                        mc.gameDirectory, arg + ".png", mc.getMainRenderTarget(), m -> { });
                default -> Miririx.LOGGER.warn("[miririx] unknown QA command {}", text);
            }
            // Reached only when no exception was thrown. Unknown commands get both the warning and
            // this line.
            Miririx.LOGGER.info("[miririx] QA {}", text);
        } catch (RuntimeException e) {
            Miririx.LOGGER.warn("[miririx] QA command failed: {}", text, e);
        }
    }
}
