// Stand-in for Minecraft's sound events the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** BELL_BLOCK */
    public static final SoundEvent f_11699_ = register("block.bell.use");
    /** BOOK_PAGE_TURN */
    public static final SoundEvent f_11713_ = register("item.book.page_turn");
    /** CHEST_OPEN */
    public static final SoundEvent f_11749_ = register("block.chest.open");
    /** ITEM_FRAME_BREAK */
    public static final SoundEvent f_12014_ = register("entity.item_frame.break");
    /** ITEM_FRAME_PLACE */
    public static final SoundEvent f_12015_ = register("entity.item_frame.place");
    /** PAINTING_BREAK */
    public static final SoundEvent f_12175_ = register("entity.painting.break");
    /** PAINTING_PLACE */
    public static final SoundEvent f_12176_ = register("entity.painting.place");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    /** UI_BUTTON_CLICK */
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(register("ui.button.click"));

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        // Unlike the game, nothing is added to the sound event registry; the event is only
        // created.
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
