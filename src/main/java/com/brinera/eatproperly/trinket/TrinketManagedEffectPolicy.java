package com.brinera.eatproperly.trinket;

/**
 * How a "managed" trinket effect (Night Sparrow Wrapper, Silver Bell Charm) behaves.
 *
 * The rule: while worn, keep the effect present (refresh before it lapses) and remember
 * that this trinket is providing it. Once unequipped, an effect this trinket was providing
 * is removed; otherwise nothing is touched.
 *
 * Pure and Minecraft-free; the caller does the entity effect edits.
 */
public final class TrinketManagedEffectPolicy {
    private TrinketManagedEffectPolicy() {}

    /**
     * @param provide         re-apply the managed effect this tick (refresh before it lapses)
     * @param clear           remove the effect this trinket was providing
     * @param providingAfter  whether the caller should remember we now provide the effect
     */
    public record Tick(boolean provide, boolean clear, boolean providingAfter) {}

    /**
     * Equipped always wins; after unequipping, the clear happens exactly once because
     * providingAfter becomes false.
     */
    public static Tick decide(boolean equippedNow, boolean wasProviding) {
        if (equippedNow) {
            return new Tick(true, false, true);
        }
        if (wasProviding) {
            return new Tick(false, true, false);
        }
        // Not worn and not providing: an effect from any other source is left alone.
        return new Tick(false, false, false);
    }
}
