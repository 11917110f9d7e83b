// Stand-in for Minecraft's sound events the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * Registered by ForgeRegistries as minecraft:<plain field name>; the SRG-named fields are aliases
 * of the same objects.
 */
public final class SoundEvents {
    public static final SoundEvent BELL_BLOCK = register("block.bell.use");
    public static final SoundEvent BOOK_PAGE_TURN = register("item.book.page_turn");
    public static final SoundEvent CHEST_OPEN = register("block.chest.open");
    public static final SoundEvent ITEM_FRAME_BREAK = register("entity.item_frame.break");
    public static final SoundEvent ITEM_FRAME_PLACE = register("entity.item_frame.place");
    public static final SoundEvent PAINTING_BREAK = register("entity.painting.break");
    public static final SoundEvent PAINTING_PLACE = register("entity.painting.place");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = new Holder.Reference<>(register("ui.button.click"));

    /** BELL_BLOCK */
    public static final SoundEvent f_11699_ = BELL_BLOCK;
    /** BOOK_PAGE_TURN */
    public static final SoundEvent f_11713_ = BOOK_PAGE_TURN;
    /** CHEST_OPEN */
    public static final SoundEvent f_11749_ = CHEST_OPEN;
    /** ITEM_FRAME_BREAK */
    public static final SoundEvent f_12014_ = ITEM_FRAME_BREAK;
    /** ITEM_FRAME_PLACE */
    public static final SoundEvent f_12015_ = ITEM_FRAME_PLACE;
    /** PAINTING_BREAK */
    public static final SoundEvent f_12175_ = PAINTING_BREAK;
    /** PAINTING_PLACE */
    public static final SoundEvent f_12176_ = PAINTING_PLACE;
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = PLAYER_LEVELUP;
    /** UI_BUTTON_CLICK */
    public static final Holder.Reference<SoundEvent> f_12490_ = UI_BUTTON_CLICK;

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
