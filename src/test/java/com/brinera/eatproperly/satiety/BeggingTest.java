/*
 * Runs begging through real world ticks. scene empties the nearby chest, places the maid at z 5.5,
 * lowers her satiety to 5 and gives the owner three bread. The first test checks that
 * LowSatietyBegData becomes active, that she says a configured beg line, and that she comes within
 * 3 blocks of the owner. It then checks that handing over one bread ends the beg and feeds her.
 * The second checks that no beg starts when she stands too far away or has food of her own.
 */
package com.brinera.eatproperly.satiety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.example.ExampleWorld;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A hungry maid with nothing to eat begs her owner for the pool food in her hand. */
class BeggingTest {
    private ExampleWorld world;
    private EntityMaid maid;

    @BeforeEach
    void scene() {
        world = ExampleWorld.create();
        // No food in the chest nearby, so a hungry maid has nothing to raid.
        world.chest.m_6836_(0, ItemStack.f_41583_);
        world.chest.m_6836_(1, ItemStack.f_41583_);
        maid = world.maid;
        maid.m_6034_(0.5, 64, 5.5);
        world.tick(1);
        SatietyData.setSatiety(maid, 5);
        world.owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD, 3));
    }

    /**
     * Quotes each template literally, then closes and reopens the quote around every {word}
     * placeholder, which turns it into .*. For example, "Hi {name}!" becomes \QHi \E.*\Q!\E.
     * Returns true if the text of any current chat bubble fully matches any template.
     */
    private boolean saysOneOf(List<? extends String> templates) {
        return maid.getChatBubbleManager().getChatBubbleDataCollection().values().stream()
                .map(bubble -> bubble.getText().getString())
                .anyMatch(text -> templates.stream().anyMatch(t -> Pattern.matches(
                        Pattern.quote(t).replaceAll("\\{[a-z]+}", "\\\\E.*\\\\Q"), text)));
    }

    @Test
    void begsWalksToHerOwnerAndThanksHerForTheFood() {
        world.tick(20);
        assertTrue(LowSatietyBegData.isActive(maid));
        assertTrue(maid.isBegging());
        assertTrue(saysOneOf(EatProperlyConfig.LOW_SATIETY_BEG_SPEECH.get()));
        assertTrue(maid.m_6274_().m_21952_(MemoryModuleType.f_26370_).isPresent());

        world.tick(60);
        assertTrue(maid.m_20270_(world.owner) < 3.0F);

        // The owner hands over one bread (3 becomes 2). Twenty ticks later satiety is 5 + 5
        // nutrition = 10 and the beg is over.
        maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);
        assertEquals(2, world.owner.m_21205_().m_41613_());
        assertTrue(saysOneOf(EatProperlyConfig.LOW_SATIETY_BEG_THANKS_SPEECH.get()));
        world.tick(20);
        assertEquals(10, SatietyData.getSatiety(maid));
        assertFalse(LowSatietyBegData.isActive(maid));
    }

    @Test
    void doesNotBegForFoodOutOfRangeOrWhileSheHasFood() {
        // Moved to z 7.5, she is out of begging range.
        maid.m_6034_(0.5, 64, 7.5);
        world.tick(20);
        assertFalse(LowSatietyBegData.isActive(maid));

        maid.m_6034_(0.5, 64, 5.5);
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.APPLE, 1));
        // The gate is a shared config value, so it is saved here and restored in finally;
        // otherwise later tests would run with a gate of 0.
        int gate = EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get();
        // Keep her from eating the apple, so she still has food of her own.
        EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.set(0);
        try {
            world.tick(20);
            assertFalse(LowSatietyBegData.isActive(maid));
        } finally {
            EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.set(gate);
        }
    }
}
