// Stand-in for Minecraft's Screenshot (the host is not served here): writes a blank PNG the size of the render target.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

/** Nothing is rasterised, so the picture is blank; the file and the report are real. */
public final class Screenshot {

    private Screenshot() {
    }

    /** Writes gameDir/screenshots/name and reports the outcome through the callback. */
    public static void grab(File gameDir, String name, RenderTarget target, Consumer<Component> callback) {
        File dir = new File(gameDir, "screenshots");
        File file = new File(dir, name);
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            BufferedImage image = new BufferedImage(target.width, target.height, BufferedImage.TYPE_INT_RGB);
            ImageIO.write(image, "png", file);
            callback.accept(Component.literal("Saved screenshot as " + file.getName()));
        } catch (IOException e) {
            callback.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
