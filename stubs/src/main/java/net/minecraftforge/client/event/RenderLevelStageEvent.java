// Stand-in for Forge's RenderLevelStageEvent (the host is not served here): posted at each level render stage.
package net.minecraftforge.client.event;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

import org.joml.Matrix4f;

public class RenderLevelStageEvent extends Event {

    private final Stage stage;
    private final Camera camera;
    private final float partialTick;
    private final Matrix4f poseStack;

    public RenderLevelStageEvent(Stage stage, Camera camera, float partialTick, Matrix4f poseStack) {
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

    /** The camera rotation matrix of this frame. */
    public Matrix4f getPoseStack() {
        return poseStack;
    }

    /** The stages the stand-in renders. */
    public enum Stage {
        AFTER_SKY
    }
}
