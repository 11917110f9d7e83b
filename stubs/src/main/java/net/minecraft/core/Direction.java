// Stand-in for Minecraft's six block directions with their axes, steps and data values.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;

public enum Direction {
    DOWN(-1, Axis.Y, new Vec3i(0, -1, 0)),
    UP(-1, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(0, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(1, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(3, Axis.X, new Vec3i(1, 0, 0));

    private final int data2d;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data2d, Axis axis, Vec3i normal) {
        this.data2d = data2d;
        this.axis = axis;
        this.normal = normal;
    }

    /** from3DDataValue */
    public static Direction m_122376_(int value) {
        return values()[Math.abs(value % 6)];
    }

    /** get3DDataValue: the declaration order, as in the game. */
    public int m_122411_() {
        return ordinal();
    }

    /** getStepX */
    public int m_122429_() {
        return normal.m_123341_();
    }

    /** getStepY */
    public int m_122430_() {
        return normal.m_123342_();
    }

    /** getStepZ */
    public int m_122431_() {
        return normal.m_123343_();
    }

    /** getAxis */
    public Axis m_122434_() {
        return axis;
    }

    /** toYRot: south 0, west 90, north 180, east 270. */
    public float m_122435_() {
        return (float) ((data2d & 3) * 90);
    }

    /** getNormal */
    public Vec3i m_122436_() {
        return normal;
    }

    public enum Axis {
        X, Y, Z;

        /** isVertical */
        public boolean m_122478_() {
            return this == Y;
        }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final Direction[] faces;

        Plane(Direction... faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return Arrays.asList(faces).iterator();
        }
    }
}
