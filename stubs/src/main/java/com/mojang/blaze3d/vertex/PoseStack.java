// Stand-in for Blaze3D's PoseStack (the host is not served here): a stack of pose matrices.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {

    private final Pose top = new Pose(new Matrix4f());

    /** The pose on top of the stack. */
    public Pose last() {
        return top;
    }

    public static final class Pose {

        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f pose() {
            return pose;
        }
    }
}
