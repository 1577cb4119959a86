// Stand-in for Mojang's Axis (the host is not served here): rotations about the positive X and Y axes as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation about one axis. */
@FunctionalInterface
public interface Axis {

    Axis XP = rad -> new Quaternionf().rotationX(rad);

    Axis YP = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
