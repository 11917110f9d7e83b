/*
 * Hooks into Forge's RegisterCommandsEvent and passes its dispatcher to
 * EatProperlyCommands.register.
 */
package com.brinera.eatproperly.command;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 命令注册监听：在 RegisterCommandsEvent 中注册本模组的命令。
 */
@Mod.EventBusSubscriber(modid = "touhou_maid_eat_properly")
public final class CommandEvents {
    private CommandEvents() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        EatProperlyCommands.register(event.getDispatcher());
    }
}
