/*
 * Drives the reward and care items through the same paths the game uses and checks what each one
 * leaves behind. Those paths are interacting with the maid, right-clicking in the air, eating, and
 * reading tooltips. Each test starts from a fresh ExampleWorld whose owner is connected to the
 * client, so client screens such as the book can open. The reward helper stamps a stack with the
 * tag that milestone rewards carry, naming the maid by UUID and as Sakuya, and puts it in the
 * owner's main hand. use, tooltip and lastMessage then act on that hand or read the owner's
 * message log.
 */
package com.brinera.eatproperly.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.EatProperlyMod;
import com.brinera.eatproperly.effect.ModEffects;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.food.FoodRequestData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The reward and care items used as the owner uses them. */
class RewardItemsTest {
    /**
     * Rebuilt before every test, so no cooldown, effect or message carries over from one test to
     * the next.
     */
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
        // Without this the client has no player, and the letter test could not open its book
        // screen.
        Minecraft.m_91087_().connect(world.owner);
    }

    /** A reward stack from the maid, as milestone rewards are tagged. */
    private ItemStack reward(RegistryObject<Item> item) {
        ItemStack stack = new ItemStack(item.get());
        // The items read the source maid from this compound. A plain stack lacks it, and the
        // unbound bell and the ??? tooltip rely on that.
        CompoundTag tag = stack.m_41698_("EatProperlyReward");
        tag.m_128362_("SourceMaidUuid", world.maid.m_20148_());
        tag.m_128359_("SourceMaidName", "Sakuya");
        // The same stack object is both held and returned, so later assertions on it see whatever
        // the item consumes or rewrites.
        world.owner.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** A right click in the air with the stack in the main hand, as the game carries it out. */
    private void use(ItemStack stack) {
        // Goes through the owner's game-mode handler rather than calling the item directly, so
        // cooldowns and consumption happen as they do in play.
        world.owner.f_8941_.m_6261_(world.owner, world.level, stack, InteractionHand.MAIN_HAND);
    }

    private String lastMessage() {
        // Fails with an index error if nothing was sent, so every caller must expect at least one
        // message.
        return world.owner.receivedMessages.get(world.owner.receivedMessages.size() - 1);
    }

    private List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Only the lines the item adds are collected; the stack's display name is not among them.
        stack.m_41720_().m_7373_(stack, world.level, lines, TooltipFlag.f_256752_);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void extraMealPermitOnHerMaidMakesANewRequestAndIsUsedUp() {
        assertFalse(FoodRequestData.hasRequest(world.maid));
        ItemStack permit = reward(ModItems.EXTRA_MEAL_PERMIT);

        // The owner interacts with her while holding the permit, and the held permit is consumed
        // down to an empty stack.
        world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);

        assertTrue(FoodRequestData.hasRequest(world.maid));
        assertTrue(permit.m_41619_());
    }

    @Test
    void hypnosisNoteMakesHerForgetTheRequestAndIsUsedUp() {
        // A request must already exist, or the note has nothing to erase and is kept.
        FoodRequestData.setRequest(world.maid, new ItemStack(Items.BREAD));
        ItemStack note = reward(ModItems.HYPNOSIS_NOTE);

        world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);

        assertFalse(FoodRequestData.hasRequest(world.maid));
        assertTrue(note.m_41619_());
        // She also reacts to the note with a speech bubble.
        assertFalse(world.maid.getChatBubbleManager().getChatBubbleDataCollection().isEmpty());
    }

    @Test
    void hypnosisNoteWithoutARequestIsKept() {
        ItemStack note = reward(ModItems.HYPNOSIS_NOTE);

        world.maid.m_6071_(world.owner, InteractionHand.MAIN_HAND);

        // A count of exactly 1 shows the note was not consumed at all.
        assertEquals(1, note.m_41613_());
        assertEquals("[action bar] She has no request to forget.", lastMessage());
    }

    @Test
    void mealBellBringsHerInFrontOfTheOwnerEndsHomeModeAndCoolsDownForAMinute() {
        // Ten blocks away from the owner, so the summon shows up clearly in her coordinates.
        world.maid.m_6021_(10.5, 64, 10.5);
        world.maid.setHomeModeEnable(true);
        ItemStack bell = reward(ModItems.MEAL_BELL);

        use(bell);

        // The owner looks along +Z (yaw 0), so she stands 2 blocks that way.
        assertEquals(0.5, world.maid.m_20185_(), 1e-6);
        assertEquals(64, world.maid.m_20186_(), 1e-6);
        // Two blocks ahead of the owner's z of 0.5 gives 0.5 + 2 = 2.5, and x stays at the owner's
        // 0.5.
        assertEquals(2.5, world.maid.m_20189_(), 1e-6);
        assertFalse(world.maid.isHomeModeEnable());
        // Rung again during the cooldown, the bell does nothing.
        world.maid.m_6021_(10.5, 64, 10.5);
        use(bell);
        // x stays at 10.5, so the second ring moved nothing.
        assertEquals(10.5, world.maid.m_20185_(), 1e-6);
        // The first ring started a 1200-tick cooldown, one minute at 20 ticks a second. It is
        // still active after 1199 ticks and has ended after 1200.
        world.tick(1199);
        assertTrue(world.owner.m_36335_().m_41519_(ModItems.MEAL_BELL.get()));
        world.tick(1);
        assertFalse(world.owner.m_36335_().m_41519_(ModItems.MEAL_BELL.get()));
    }

    @Test
    void mealBellWithHerGoneOrUnboundReportsAndDoesNotCoolDown() {
        ItemStack bell = reward(ModItems.MEAL_BELL);
        // Once she is removed, the UUID bound in the bell no longer resolves.
        world.maid.m_146870_();
        use(bell);
        assertEquals("[action bar] The bell rings, but she cannot be reached.", lastMessage());
        // A failed ring starts no cooldown, so the owner can try again at once.
        assertFalse(world.owner.m_36335_().m_41519_(ModItems.MEAL_BELL.get()));

        // A fresh stack without the reward tag is bound to no maid.
        ItemStack unbound = new ItemStack(ModItems.MEAL_BELL.get());
        world.owner.m_21008_(InteractionHand.MAIN_HAND, unbound);
        use(unbound);
        assertEquals("[action bar] This bell is not bound to any maid.", lastMessage());
    }

    @Test
    void handwrittenLetterWritesItsFivePagesThenOpensAsABookOnTheClient() {
        ItemStack letter = reward(ModItems.HANDWRITTEN_LETTER);

        use(letter);
        // The first use writes the pages as a list of string tags (type 8) and signs the letter
        // with the source maid's name.
        assertEquals(5, letter.m_41783_().m_128437_("pages", 8).size());
        assertEquals("Sakuya", letter.m_41783_().m_128461_("author"));

        Minecraft mc = Minecraft.m_91087_();
        // A second use, this time on the client's level and player, opens the letter as a book.
        letter.m_41720_().m_7203_(mc.f_91073_, mc.f_91074_, InteractionHand.MAIN_HAND);
        BookViewScreen book = assertInstanceOf(BookViewScreen.class, mc.f_91080_);
        // Index 4 is the fifth and last page, which carries the signature.
        book.m_98275_(4);
        assertEquals("Yours, Sakuya", book.currentPageText().getString());
    }

    @Test
    void thanksCandyAndHalfCakeGiveHappinessAndLeaveATaggedWrapperOrNote() {
        // Each pair is a food and the item that is left in the hand once the food is eaten.
        Object[][] cases = {
                {ModItems.THANKS_CANDY, ModItems.CRUMPLED_CANDY_WRAPPER},
                {ModItems.HALF_STRAWBERRY_CAKE, ModItems.CAKE_NOTE}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked") ItemStack food = reward((RegistryObject<Item>) c[0]);
            // Clearing the effect makes sure the duration checked below comes from this round of
            // the loop.
            world.owner.m_21195_(ModEffects.HAPPINESS.get());

            use(food);
            // 32 ticks lets the eating finish.
            world.tick(32);

            ItemStack left = world.owner.m_21205_();
            // The leftover item takes the food's place in the main hand and keeps the reward tag,
            // so the maid's name is still there.
            assertTrue(left.m_150930_(((RegistryObject<Item>) c[1]).get()), left.toString());
            assertEquals("Sakuya", left.m_41737_("EatProperlyReward").m_128461_("SourceMaidName"));
            MobEffectInstance happiness = world.owner.m_21124_(ModEffects.HAPPINESS.get());
            assertNotNull(happiness);
            // Happiness is given for 12000 ticks, and the 20-tick window allows for the ticks that
            // pass after it is applied.
            assertTrue(happiness.m_19557_() > 12000 - 20 && happiness.m_19557_() <= 12000, "" + happiness.m_19557_());
        }
    }

    @Test
    void rewardTooltipsNameTheSourceMaid() {
        assertEquals(List.of("A paper crane folded by Sakuya.", "One wing is a little crooked."),
                tooltip(reward(ModItems.PAPER_CRANE)));
        assertEquals("A two-tier lunchbox from Sakuya.", tooltip(reward(ModItems.DUAL_LUNCHBOX)).get(0));
        // With no reward tag, the maid's name falls back to ???.
        assertEquals("A paper crane folded by ???.",
                tooltip(new ItemStack(ModItems.PAPER_CRANE.get())).get(0));
    }

    @Test
    void everyItemHasAnEnglishNameAndTooltip() {
        for (Item item : ForgeRegistries.ITEMS) {
            // Only items under this mod's namespace are checked.
            if (!ForgeRegistries.ITEMS.getKey(item).m_135827_().equals(EatProperlyMod.MOD_ID)) {
                continue;
            }
            ItemStack stack = new ItemStack(item);
            List<String> texts = new ArrayList<>(tooltip(stack));
            texts.add(stack.m_41786_().getString());
            for (String text : texts) {
                // A translation key with no English text shows up as the raw key, which contains
                // the mod id.
                assertFalse(text.contains(EatProperlyMod.MOD_ID), item + ": " + text);
            }
        }
    }

    @Test
    void creativeTabListsThePlainItemsThenEveryReward() {
        CreativeModeTab tab = ModCreativeTabs.MAIN.get();
        // The display items must be built before the tab's contents can be read.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));

        List<Item> shown = tab.m_261235_().stream().map(ItemStack::m_41720_).toList();
        List<Item> expected = new ArrayList<>(List.of(ModItems.LUNCHBOX.get(), ModItems.ORDER_BOOK.get(),
                ModItems.FOOD_PERMIT.get(), ModItems.EXTRA_MEAL_PERMIT.get(), ModItems.HYPNOSIS_NOTE.get()));
        ModItems.REWARD_ITEMS.forEach(r -> expected.add(r.get()));
        assertEquals(expected, shown);
        // 5 plain items plus the reward list come to 43, so the reward list holds 38 items.
        assertEquals(43, shown.size());
        assertEquals("Touhou Maid: Eat Properly", tab.m_40786_().getString());
    }
}
