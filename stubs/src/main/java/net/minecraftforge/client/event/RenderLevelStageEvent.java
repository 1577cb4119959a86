// Stand-in for Forge's RenderLevelStageEvent (the host is not served here): posted at each level render stage.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {

    private final Stage stage;
    private final Camera camera;
    private final float partialTick;
    private final PoseStack poseStack;

    public RenderLevelStageEvent(Stage stage, Camera camera, float partialTick, PoseStack poseStack) {
        this.stage = stage;
        this.camera = camera;
        this.partialTick = partialTick;
        this.poseStack = poseStack;
    }

    public Stage getStage() {
        return stage;
    }

    public Camera getCamera() {
        return camera;
    }

    public float getPartialTick() {
        return partialTick;
    }

    /** The pose stack of this frame; its top pose holds the camera rotation. */
    public PoseStack getPoseStack() {
        return poseStack;
    }

    /** The stages the stand-in renders. */
    public enum Stage {
        AFTER_SKY
    }
}
