/*
 * Draws the maid's eat-properly panel on top of the maid container screen and turns two kinds of
 * click into server packets. At setup and on every tick, the snack-raid icon button is resynced
 * from the config and from the container's allowed flag, and pressing it sends a toggle for the
 * maid's entity id. The label pass reads satiety, saturation, the requested food and the milestone
 * mode from the container and the maid, and draws them relative to the screen origin. Drawing and
 * clicking share one hit test for the milestone slot, so a left click on the drawn slot sends a
 * claim for the pending level.
 */
package com.brinera.eatproperly.client;

import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.blaze3d.systems.RenderSystem;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.inventory.EatProperlyContainer;
import com.brinera.eatproperly.milestone.MilestoneRewards;
import com.brinera.eatproperly.network.ClaimMilestoneRewardPacket;
import com.brinera.eatproperly.network.ModNetwork;
import com.brinera.eatproperly.network.ToggleSnackRaidPacket;
import com.brinera.eatproperly.satiety.SatietyData;
import com.brinera.eatproperly.satiety.SatietySaturationOverlay;
import com.brinera.eatproperly.snackraid.SnackRaidToggleTexts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class EatProperlyScreen extends AbstractMaidContainerGui<EatProperlyContainer> {

    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly",
            "textures/gui/eat_properly_panel.png");
    private static final ResourceLocation SATIETY_ICONS = ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly",
            "textures/gui/satiety_icons.png");
    private static final ResourceLocation SNACK_ALLOWED = ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly",
            "textures/gui/snack_raid_allowed.png");
    private static final ResourceLocation SNACK_DISALLOWED = ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly",
            "textures/gui/snack_raid_disallowed.png");

    /**
     * Panel placement relative to the screen origin; the 176x137 region is cut from the texture's
     * top-left corner.
     */
    private static final int PANEL_X = 80;
    private static final int PANEL_Y = 28;
    private static final int PANEL_W = 176;
    private static final int PANEL_H = 137;

    /**
     * The text column is inset 16px from each panel side, so it starts at 96 and is 144 wide; that
     * width is also the wrap width for the hint and bond text.
     */
    private static final int CONTENT_X = PANEL_X + 16;
    private static final int CONTENT_W = PANEL_W - 32;
    private static final int SATIETY_LABEL_Y = 42;
    private static final int SATIETY_BAR_Y = 56;
    private static final int REQUEST_Y = 80;
    private static final int ITEM_Y = 96;
    private static final int HINT_Y = 120;
    private static final int SNACK_BUTTON_SIZE = 18;
    /**
     * Snack button and milestone slot positions are relative to the origin, and both fall inside
     * the panel span 80..256.
     */
    private static final int SNACK_BUTTON_X = 222;
    private static final int SNACK_BUTTON_Y = 40;
    private static final int SNACK_ICON_SRC = 64;
    private static final int MILESTONE_SLOT_X = 220;
    private static final int MILESTONE_SLOT_Y = 96;
    private static final int MILESTONE_SLOT_SIZE = 18;

    /**
     * Icons are cut 16px square from the atlas and drawn 12px wide but placed 11px apart, so
     * neighbours overlap by one pixel and ten icons span 110px.
     */
    private static final int SATIETY_ICON_SIZE = 12;
    private static final int SATIETY_ICON_STEP = 11;
    private static final int SATIETY_SRC_SIZE = 16;
    /**
     * Every satiety icon comes from the row at v=16; u picks full (0), half (16) or empty (32).
     */
    private static final int SATIETY_UV_Y = 16;
    private static final int SATIETY_UV_FULL = 0;
    private static final int SATIETY_UV_HALF = 16;
    private static final int SATIETY_UV_EMPTY = 32;
    private static final int SATIETY_ATLAS = 256;

    private static final int TEXT_COLOR = 0x404040;
    private static final int MUTED_COLOR = 0x666666;

    /**
     * Created in the setup override and null until then, which refreshSnackRaidButton checks
     * before using it.
     */
    private SnackRaidIconButton snackRaidButton;

    public EatProperlyScreen(EatProperlyContainer container, Inventory playerInventory, Component title) {
        super(container, playerInventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The button is registered with the screen so it draws and takes clicks. Its press handler
        // sends a toggle only while the container still has a maid, and the new state comes back
        // through the container's allowed flag rather than being set here.
        this.snackRaidButton = m_142416_(new SnackRaidIconButton(this.f_97735_ + SNACK_BUTTON_X,
                this.f_97736_ + SNACK_BUTTON_Y, btn -> {
                    EntityMaid maid = this.f_97732_.getMaid();
                    if (maid != null) {
                        ModNetwork.CHANNEL.sendToServer(new ToggleSnackRaidPacket(maid.m_19879_()));
                    }
                }));
        // Syncs state right away so the first frame shows the right icon and tooltip.
        refreshSnackRaidButton();
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Runs every tick so a change to the config value or to the container's allowed flag shows
        // while the screen stays open.
        refreshSnackRaidButton();
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        super.m_7286_(graphics, partialTicks, mouseX, mouseY);
        // The panel texture is drawn after the base background so it sits on top of it.
        graphics.m_280218_(BG, this.f_97735_ + PANEL_X, this.f_97736_ + PANEL_Y, 0, 0, PANEL_W, PANEL_H);
    }

    /**
     * Label pass: coordinates here are relative to the screen origin, which is why tooltips below
     * subtract f_97735_ and f_97736_ from the mouse position.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_,
                Component.m_237115_("gui.touhou_maid_eat_properly.satiety"),
                CONTENT_X, SATIETY_LABEL_Y, TEXT_COLOR, false);

        renderSatietyBar(graphics, CONTENT_X, SATIETY_BAR_Y);

        ItemStack request = this.f_97732_.getRequestedFood();
        // There are three request states. An empty stack shows the no-request text wrapped at
        // 120px. A forgotten request shows the maid's name with a '?' where the item would be.
        // Otherwise the item, its count overlay and its name are drawn.
        if (request.m_41619_()) {
            graphics.m_280554_(this.f_96547_,
                    Component.m_237115_("gui.touhou_maid_eat_properly.no_request"),
                    CONTENT_X, REQUEST_Y, 120, MUTED_COLOR);
        } else if (this.f_97732_.isRequestForgotten()) {
            EntityMaid maid = this.f_97732_.getMaid();
            // Uses an empty name when the maid is gone, so the translated text still formats.
            String maidName = maid != null ? maid.m_5446_().getString() : "";
            graphics.m_280554_(this.f_96547_,
                    Component.m_237110_("gui.touhou_maid_eat_properly.request_forgotten", maidName),
                    CONTENT_X, REQUEST_Y, 120, TEXT_COLOR);
            graphics.m_280137_(this.f_96547_, "?", CONTENT_X + 8, ITEM_Y + 4, MUTED_COLOR);
        } else {
            graphics.m_280614_(this.f_96547_,
                    Component.m_237115_("gui.touhou_maid_eat_properly.current_request"),
                    CONTENT_X, REQUEST_Y, TEXT_COLOR, false);
            graphics.m_280480_(request, CONTENT_X, ITEM_Y);
            graphics.m_280370_(this.f_96547_, request, CONTENT_X, ITEM_Y);
            int textX = CONTENT_X + 20;
            int textY = ITEM_Y + 4;
            // The name is cut to what fits in 100px; starting at 116, it ends before the milestone
            // slot at x=220.
            String foodName = this.f_96547_.m_92834_(request.m_41786_().getString(), 100);
            graphics.m_280056_(this.f_96547_, foodName, textX, textY, TEXT_COLOR, false);
            // mode 2: bond milestone, no hint shown
            if (this.f_97732_.getMilestoneMode() != MilestoneRewards.MODE_BOND) {
                graphics.m_280554_(this.f_96547_,
                        Component.m_237115_("gui.touhou_maid_eat_properly.hint"),
                        CONTENT_X, HINT_Y, CONTENT_W, MUTED_COLOR);
            }
        }

        renderMilestoneSlot(graphics, mouseX, mouseY);
    }

    /**
     * In bond mode the slot is replaced by text and nothing is clickable. Otherwise a framed slot
     * shows the pending reward when claimable, or a '?' placeholder.
     */
    private void renderMilestoneSlot(GuiGraphics graphics, int mouseX, int mouseY) {
        int mode = this.f_97732_.getMilestoneMode();
        EntityMaid maid = this.f_97732_.getMaid();
        // mode 2: bond text instead of a reward slot
        if (mode == MilestoneRewards.MODE_BOND) {
            String maidName = maid != null ? maid.m_5446_().getString() : "";
            graphics.m_280554_(this.f_96547_,
                    Component.m_237110_("gui.touhou_maid_eat_properly.milestone_bond", maidName),
                    CONTENT_X, HINT_Y - 2, CONTENT_W, TEXT_COLOR);
            return;
        }
        int slotX = MILESTONE_SLOT_X;
        int slotY = MILESTONE_SLOT_Y;
        // A light square from (219,95) to (238,114), then a dark 16px square from (220,96) to
        // (236,112), leave a one-pixel light edge on the top and left and a two-pixel edge on the
        // right and bottom.
        graphics.m_280509_(slotX - 1, slotY - 1, slotX + MILESTONE_SLOT_SIZE, slotY + MILESTONE_SLOT_SIZE,
                0xFF8B8B8B);
        graphics.m_280509_(slotX, slotY, slotX + MILESTONE_SLOT_SIZE - 2, slotY + MILESTONE_SLOT_SIZE - 2,
                0xFF373737);
        // mode 1: a reward is pending
        if (mode == MilestoneRewards.MODE_CLAIMABLE) {
            ItemStack reward = this.f_97732_.getPendingMilestoneReward();
            if (!reward.m_41619_()) {
                // The item is offset by one so its 16px icon fills the dark square.
                graphics.m_280480_(reward, slotX + 1, slotY + 1);
                graphics.m_280370_(this.f_96547_, reward, slotX + 1, slotY + 1);
            }
        } else {
            graphics.m_280137_(this.f_96547_, "?", slotX + 8, slotY + 5, 0x777777);
        }
        // The hover test takes absolute mouse coordinates, while the tooltip is drawn at the
        // origin-relative point.
        if (isHoveringMilestone(mouseX, mouseY)) {
            if (mode == MilestoneRewards.MODE_CLAIMABLE) {
                ItemStack reward = this.f_97732_.getPendingMilestoneReward();
                if (!reward.m_41619_()) {
                    graphics.m_280153_(this.f_96547_, reward, mouseX - this.f_97735_, mouseY - this.f_97736_);
                }
            } else {
                graphics.m_280557_(this.f_96547_, Component.m_237113_("???"), mouseX - this.f_97735_,
                        mouseY - this.f_97736_);
            }
        }
    }

    /**
     * Bond mode has no slot, so it never counts as hovered, which also keeps the click handler
     * from sending a claim. Bounds are half-open: with the origin at 0, the slot covers x 220..237
     * and y 96..113.
     */
    private boolean isHoveringMilestone(int mouseX, int mouseY) {
        if (this.f_97732_.getMilestoneMode() == MilestoneRewards.MODE_BOND) {
            return false;
        }
        int absX = this.f_97735_ + MILESTONE_SLOT_X;
        int absY = this.f_97736_ + MILESTONE_SLOT_Y;
        return mouseX >= absX && mouseX < absX + MILESTONE_SLOT_SIZE && mouseY >= absY
                && mouseY < absY + MILESTONE_SLOT_SIZE;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button counts. The click is consumed even when the maid is gone, so the
        // base handler never sees it. The claim is sent in any non-bond mode and carries the
        // container's pending level.
        if (button == 0 && isHoveringMilestone((int) mouseX, (int) mouseY)) {
            EntityMaid maid = this.f_97732_.getMaid();
            if (maid != null) {
                ModNetwork.CHANNEL.sendToServer(new ClaimMilestoneRewardPacket(maid.m_19879_(),
                        this.f_97732_.getPendingMilestoneLevel()));
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Draws ten food icons worth two points each, then a saturation overlay, then the numeric
     * value.
     */
    private void renderSatietyBar(GuiGraphics graphics, int x, int y) {
        EntityMaid maid = this.f_97732_.getMaid();
        // Satiety is read from the maid itself and is 0 when the maid is absent; saturation comes
        // from the container.
        int foodLevel = maid != null ? SatietyData.getSatiety(maid) : 0;
        float saturation = this.f_97732_.getSaturationLevel();
        for (int i = 0; i < 10; i++) {
            int iconX = x + i * SATIETY_ICON_STEP;
            // The empty background is drawn first, then a full or half icon on top. Example:
            // foodLevel 7 gives full icons at 0-2 (7 > 1, 3, 5), a half icon at 3 (7 > 6 but not >
            // 7), and empty icons from 4 on.
            blitIcon(graphics, iconX, y, SATIETY_UV_EMPTY);
            if (foodLevel > i * 2 + 1) {
                blitIcon(graphics, iconX, y, SATIETY_UV_FULL);
            } else if (foodLevel > i * 2) {
                blitIcon(graphics, iconX, y, SATIETY_UV_HALF);
            }
        }
        for (int i = 0; i < 10; i++) {
            // The second pass tints full-icon pieces gold over the first pass; which icons get
            // tinted, and how much of each, is decided by SatietySaturationOverlay.
            SatietySaturationOverlay.Kind kind = SatietySaturationOverlay.kindForIcon(saturation, i);
            if (kind == SatietySaturationOverlay.Kind.NONE) {
                continue;
            }
            int iconX = x + i * SATIETY_ICON_STEP;
            if (SatietySaturationOverlay.needsNormalCakeRightUnderlay(kind)) {
                // For kinds that need it, the right part of an untinted full icon is drawn first
                // at the half offset, then the tinted width is drawn from the left edge.
                graphics.m_280246_(1f, 1f, 1f, 1f);
                int halfDest = SatietySaturationOverlay.destWidth(kind, SATIETY_ICON_SIZE);
                int halfSrc = SatietySaturationOverlay.srcWidth(kind, SATIETY_SRC_SIZE);
                blitIcon(graphics, iconX, y, SATIETY_UV_FULL, halfDest, halfSrc,
                        SatietySaturationOverlay.halfDestOffset(SATIETY_ICON_SIZE),
                        SatietySaturationOverlay.halfSrcUOffset(SATIETY_SRC_SIZE));
                graphics.m_280246_(1f, 0.85f, 0.2f, 1f);
                blitIcon(graphics, iconX, y, SATIETY_UV_FULL, halfDest, halfSrc);
            } else {
                graphics.m_280246_(1f, 0.85f, 0.2f, 1f);
                blitIcon(graphics, iconX, y, SATIETY_UV_FULL,
                        SatietySaturationOverlay.destWidth(kind, SATIETY_ICON_SIZE),
                        SatietySaturationOverlay.srcWidth(kind, SATIETY_SRC_SIZE));
            }
        }
        // The colour set by m_280246_ carries into later draws, so it is reset to white before the
        // text.
        graphics.m_280246_(1f, 1f, 1f, 1f);
        String value = foodLevel + "/20";
        // The value sits 2px past the ten icons, at x+112; the maximum is fixed at 20, matching
        // ten icons of two points each.
        int valueX = x + 10 * SATIETY_ICON_STEP + 2;
        graphics.m_280056_(this.f_96547_, value, valueX, y + 2, TEXT_COLOR, false);
    }

    private static void blitIcon(GuiGraphics graphics, int x, int y, int u) {
        blitIcon(graphics, x, y, u, SATIETY_ICON_SIZE, SATIETY_SRC_SIZE);
    }

    private static void blitIcon(GuiGraphics graphics, int x, int y, int u, int destWidth, int srcWidth) {
        blitIcon(graphics, x, y, u, destWidth, srcWidth, 0, 0);
    }

    private static void blitIcon(GuiGraphics graphics, int x, int y, int u, int destWidth, int srcWidth,
                                 int destXOffset, int srcUOffset) {
        // Draws a srcWidth x 16 region at (u + srcUOffset, 16) of the 256x256 atlas, scaled to
        // destWidth x 12 at x + destXOffset; a narrower srcWidth with a matching destWidth keeps
        // only the icon's left part.
        graphics.m_280411_(SATIETY_ICONS, x + destXOffset, y,
                destWidth, SATIETY_ICON_SIZE, u + srcUOffset, SATIETY_UV_Y, srcWidth, SATIETY_SRC_SIZE,
                SATIETY_ATLAS, SATIETY_ATLAS);
    }

    private void refreshSnackRaidButton() {
        if (this.snackRaidButton == null) {
            return;
        }
        // The config switch decides whether the button is active; the container flag only decides
        // which icon and tooltip show.
        boolean configOn = EatProperlyConfig.SNACK_RAID_ENABLED.get();
        boolean allowed = this.f_97732_.isSnackRaidAllowed();
        // f_93623_ is the flag the icon renderer reads to dim the button to 0.45 brightness.
        this.snackRaidButton.f_93623_ = configOn;
        this.snackRaidButton.setAllowed(allowed);
        String tipKey = configOn
                ? SnackRaidToggleTexts.tooltipKey(allowed)
                : "gui.touhou_maid_eat_properly.snack_raid_tooltip_disabled_by_config";
        this.snackRaidButton.m_257544_(Tooltip.m_257550_(Component.m_237115_(tipKey)));
    }

    /**
     * A square icon button with no label text that swaps between two textures according to the
     * allowed flag.
     */
    private final class SnackRaidIconButton extends Button {
        private boolean allowed = true;

        private SnackRaidIconButton(int x, int y, OnPress onPress) {
            super(x, y, SNACK_BUTTON_SIZE, SNACK_BUTTON_SIZE, Component.m_237119_(), onPress, f_252438_);
        }

        private void setAllowed(boolean allowed) {
            this.allowed = allowed;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            RenderSystem.enableDepthTest();
            ResourceLocation icon = this.allowed ? SNACK_ALLOWED : SNACK_DISALLOWED;
            // Brightness is 1.15 when active and hovered, 1.0 when active, and 0.45 when inactive.
            float brightness = this.f_93623_ ? (this.m_198029_() ? 1.15f : 1.0f) : 0.45f;
            graphics.m_280246_(brightness, brightness, brightness, 1.0f);
            // The whole 64x64 texture is scaled down to the 18px button.
            graphics.m_280411_(icon, this.m_252754_(), this.m_252907_(),
                    SNACK_BUTTON_SIZE, SNACK_BUTTON_SIZE, 0, 0, SNACK_ICON_SRC, SNACK_ICON_SRC,
                    SNACK_ICON_SRC, SNACK_ICON_SRC);
            // Resets the tint so it does not carry into later widgets.
            graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }
}
