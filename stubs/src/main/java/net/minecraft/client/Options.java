// Stand-in for Minecraft's Options (the host is not served here): the client options the mod's QA hooks change.
package net.minecraft.client;

public class Options {

    public boolean hideGui;
    public String languageCode = "en_us";
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** 0 is automatic (the largest scale that fits). */
    public OptionInstance<Integer> guiScale() {
        return guiScale;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType type) {
        cameraType = type;
    }
}
