package com.brinera.eatproperly.config;

/**
 * 旧默认自动迁移的纯逻辑帮助器。本文件不依赖 Forge 配置栈。
 *
 * <p>旧默认：{@code requestAbandonDays} 5 天，binge 上限 8；新默认分别为 10 和 10。
 *
 * <p>迁移只在磁盘上的 revision 低于当前值时执行；之后配置里的值原样保留。
 */
public final class PlayDefaultsMigration {
    /** 当前迁移版本号。 */
    public static final int REVISION_CURRENT = 1;

    /** 旧默认：5 天。 */
    public static final int REQUEST_ABANDON_DAYS_LEGACY_DEFAULT = 5;
    /** 新默认：10 天。 */
    public static final int REQUEST_ABANDON_DAYS_DEFAULT = 10;
    /** 旧默认：饱腹度上限 8。 */
    public static final int HUNGRY_BINGE_UNTIL_SATIETY_LEGACY_DEFAULT = 8;
    /** 新默认：饱腹度上限 10。 */
    public static final int HUNGRY_BINGE_UNTIL_SATIETY_DEFAULT = 10;

    private PlayDefaultsMigration() {
    }

    /**
     * shouldBumpRevision can be true even when both migrate flags are false.
     */
    public record Decision(
            boolean shouldBumpRevision,
            int abandonDaysAfter,
            int bingeUntilAfter,
            boolean migrateAbandonDays,
            boolean migrateBingeUntil
    ) {
    }

    /**
     * 决策入口。规则：
     * <ol>
     *   <li>{@code revisionOnDisk >= REVISION_CURRENT} → 已迁过，原值保留。</li>
     *   <li>否则：abandonDays 等于 5（旧默认）→ 升到 10；其他值原样保留。</li>
     *   <li>否则：bingeUntil 等于 8（旧默认）→ 升到 10；同理。</li>
     * </ol>
     */
    public static Decision decide(int revisionOnDisk, int abandonDays, int bingeUntil) {
        // Already migrated, so user values are kept even if they equal the old defaults.
        if (revisionOnDisk >= REVISION_CURRENT) {
            return new Decision(false, abandonDays, bingeUntil, false, false);
        }
        // Only an exact match with an old default is migrated. For example, revision 0 with (5,
        // 12) gives (10, 12), migrating only abandon days, and the revision is still bumped.
        boolean migrateAbandon = abandonDays == REQUEST_ABANDON_DAYS_LEGACY_DEFAULT;
        boolean migrateBinge = bingeUntil == HUNGRY_BINGE_UNTIL_SATIETY_LEGACY_DEFAULT;
        int abandonAfter = migrateAbandon ? REQUEST_ABANDON_DAYS_DEFAULT : abandonDays;
        int bingeAfter = migrateBinge ? HUNGRY_BINGE_UNTIL_SATIETY_DEFAULT : bingeUntil;
        return new Decision(true, abandonAfter, bingeAfter, migrateAbandon, migrateBinge);
    }
}
