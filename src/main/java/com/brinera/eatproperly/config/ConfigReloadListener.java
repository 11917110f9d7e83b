/*
 * Runs both default migrations on the mod event bus whenever this mod's config is loaded or
 * reloaded, and ignores events for other mods' configs. Each handler runs the request-interval
 * migration first and the play-defaults migration second.
 */
package com.brinera.eatproperly.config;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * 监听 ModConfigEvent，在本模组配置加载/重载时执行旧默认值迁移：
 * - 请求间隔默认值（见 {@link EatProperlyConfig#migrateRequestIntervalDefaultsIfNeeded()}）
 * - 玩法默认值（见 {@link EatProperlyConfig#migratePlayDefaultsIfNeeded()}）
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ConfigReloadListener {
    private ConfigReloadListener() {
    }

    @SubscribeEvent
    public static void onLoad(ModConfigEvent.Loading event) {
        if (!isOurs(event)) return;
        maybeMigrateRequestIntervalDefaults();
        maybeMigratePlayDefaults();
    }

    @SubscribeEvent
    public static void onReload(ModConfigEvent.Reloading event) {
        if (!isOurs(event)) return;
        maybeMigrateRequestIntervalDefaults();
        maybeMigratePlayDefaults();
    }

    private static boolean isOurs(ModConfigEvent event) {
        // The filter compares only the mod id, so every config file registered under this id
        // triggers the migrations.
        return event.getConfig().getModId().equals("touhou_maid_eat_properly");
    }

    private static void maybeMigrateRequestIntervalDefaults() {
        EatProperlyConfig.migrateRequestIntervalDefaultsIfNeeded();
    }

    private static void maybeMigratePlayDefaults() {
        EatProperlyConfig.migratePlayDefaultsIfNeeded();
    }
}
