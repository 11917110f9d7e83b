package com.brinera.eatproperly.snackraid;

/**
 * 偷吃流程的阶段，每个阶段带一个稳定的数字 id。{@link #IDLE} 是默认。
 */
public enum SnackRaidPhase {
    /** 未在处理目标。 */
    IDLE(0),
    /** 朝容器旁选好的站位走。 */
    APPROACH(1),
    /** 站在目标旁等待。 */
    WAIT(2),
    /** 逃离容器。 */
    FLEE(3);

    /**
     * These ids are stable across reordering of the constants, so stored or sent values do not
     * depend on ordinal().
     */
    private final int id;

    SnackRaidPhase(int id) {
        this.id = id;
    }

    /** 稳定的数字 id。 */
    public int id() {
        return id;
    }

    /** 从 id 解析回来，未知值回退 IDLE。 */
    public static SnackRaidPhase fromId(int id) {
        for (SnackRaidPhase p : values()) {
            if (p.id == id) {
                return p;
            }
        }
        // Falling back to IDLE means unknown or corrupt ids quietly stop any raid rather than
        // throwing.
        return IDLE;
    }
}
