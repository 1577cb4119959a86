// Stand-in for Minecraft's client (the host is not served here): the local client of the in-process server.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.File;
import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client: a level and player that follow the server each tick, options, and one rendered
 * frame per tick in which only the events are posted (nothing is rasterised).
 */
public class Minecraft {

    @Nullable
    private static Minecraft instance;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    public final Options options = new Options();
    public final File gameDirectory;
    /** The open screen; null while playing. */
    @Nullable
    public Object screen;
    /** The GUI scale in use, from the option and the window size (see resizeDisplay). */
    public int guiScale;
    /** How many times the resources were reloaded. */
    public int resourceReloads;
    /** The fog colour of the last frame, after the listeners. */
    public final float[] fogColor = new float[3];

    private final MinecraftServer server;
    private final ServerPlayer serverPlayer;
    private final ClientPacketListener connection = new ClientPacketListener();
    private final LanguageManager languageManager = new LanguageManager(options.languageCode);
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final Camera camera = new Camera();

    private Minecraft(MinecraftServer server, ServerPlayer player, File gameDirectory) {
        this.server = server;
        this.serverPlayer = player;
        this.gameDirectory = gameDirectory;
    }

    /** Null before start. */
    public static Minecraft getInstance() {
        return instance;
    }

    /** Makes the client for {@code player}, who from now on hears and reads through it. */
    public static Minecraft start(MinecraftServer server, ServerPlayer player, Path gameDir) {
        Minecraft mc = new Minecraft(server, player, gameDir.toFile());
        instance = mc;
        mc.level = new ClientLevel(server, player.level().dimension());
        mc.player = new LocalPlayer(mc.level, player);
        if (player.connection != null) {
            player.connection.client = mc.connection;
        }
        mc.resizeDisplay();
        return mc;
    }

    /**
     * One client tick: ClientTickEvent START, the level and player follow the server, ClientTickEvent
     * END; then one frame: the fog colour, then the level stage after the sky.
     */
    public void runTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (player != null) {
            followServer();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (level != null && player != null) {
            renderFrame(0f);
        }
    }

    private void followServer() {
        if (!server.getPlayerList().getPlayers().contains(serverPlayer)) {
            disconnect();
            return;
        }
        if (serverPlayer.level().dimension() != level.dimension()) {
            // A new dimension brings a new client level and player, as on a real client.
            level = new ClientLevel(server, serverPlayer.level().dimension());
            player = new LocalPlayer(level, serverPlayer);
            return;
        }
        level.follow();
        player.follow(serverPlayer);
    }

    private void renderFrame(float partialTick) {
        camera.setup(player, partialTick, serverPlayer.level());
        float[] fog = fogColor(partialTick);
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(camera, partialTick, fog[0], fog[1], fog[2]);
        MinecraftForge.EVENT_BUS.post(event);
        fogColor[0] = event.getRed();
        fogColor[1] = event.getGreen();
        fogColor[2] = event.getBlue();
        // Players keep no view angles here, so the camera looks along the identity rotation.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(
                RenderLevelStageEvent.Stage.AFTER_SKY, camera, partialTick, new PoseStack()));
    }

    /** Fluid fog colours; otherwise a pale blue by day, near black at night, greyed by rain. */
    private float[] fogColor(float partialTick) {
        FogType fluid = camera.getFluidInCamera();
        if (fluid == FogType.WATER) {
            return new float[] {0.05f, 0.2f, 0.5f};
        }
        if (fluid == FogType.LAVA) {
            return new float[] {0.6f, 0.1f, 0f};
        }
        float day = (level.getSkyDarken(partialTick) - 0.2f) / 0.8f;
        float k = (0.06f + 0.94f * day) * (1f - 0.4f * level.getRainLevel(partialTick));
        return new float[] {0.75f * k, 0.85f * k, 1f * k};
    }

    /** Leaves the world: ClientPlayerNetworkEvent.LoggingOut, then the level and player are dropped. */
    public void disconnect() {
        if (player == null) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        if (serverPlayer.connection != null && serverPlayer.connection.client == connection) {
            serverPlayer.connection.client = null;
        }
        level = null;
        player = null;
    }

    public void setScreen(@Nullable Object screen) {
        this.screen = screen;
    }

    /** Recomputes the GUI scale: the option, capped by the largest that fits 320x240 (0 is that largest). */
    public void resizeDisplay() {
        int max = 1;
        while (mainRenderTarget.width / (max + 1) >= 320 && mainRenderTarget.height / (max + 1) >= 240) {
            max++;
        }
        int wanted = options.guiScale().get();
        guiScale = wanted <= 0 ? max : Math.min(wanted, max);
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public void reloadResourcePacks() {
        resourceReloads++;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}
