// Stand-in for Minecraft's rotation axis helper, giving real joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {

    Axis f_252436_ = angle -> new Quaternionf().rotationY(angle);

    Quaternionf m_252961_(float radians);

    default Quaternionf m_252977_(float degrees) {
        return m_252961_(degrees * ((float) Math.PI / 180F));
    }
}
