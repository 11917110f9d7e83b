// Stand-in for the maid mod's base maid screen: fires MaidContainerGuiEvent.Init and adds the buttons listeners give.
package com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid;

import com.github.tartaricacid.touhoulittlemaid.api.event.client.MaidContainerGuiEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractMaidContainerGui<T extends AbstractMaidContainer> extends AbstractContainerScreen<T> {
    protected AbstractMaidContainerGui(T container, Inventory inventory, Component title) {
        super(container, inventory, title);
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        MaidContainerGuiEvent.Init event = new MaidContainerGuiEvent.Init(this, this.f_97735_, this.f_97736_);
        MinecraftForge.EVENT_BUS.post(event);
        for (Button button : event.getButtons().values()) {
            this.m_142416_(button);
        }
    }

    /**
     * This stub draws no background, unlike the maid mod's screen, which draws its background
     * texture here.
     */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
    }

    public EntityMaid getMaid() {
        return this.f_97732_.getMaid();
    }
}
