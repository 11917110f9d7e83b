/*
 * Checks favour milestones end to end. Raising the maid's favour queues one gift for each
 * milestone level crossed, drawn from reward pools, and she announces each gift with a speech
 * bubble. The tests then watch the periodic reminder bubble and claim gifts, either with the
 * packet sent from her menu or with the ep milestone claim command. obtainAllLowTokensBut seeds
 * her record of items already given, which steers what the pools can draw, and rewardsIn picks out
 * the stacks that carry the reward tag. Command replies collect in the replies list.
 */
package com.brinera.eatproperly.milestone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.favorability.FavorabilityExtension;
import com.brinera.eatproperly.gui.EatProperlyGuiTabs;
import com.brinera.eatproperly.inventory.EatProperlyContainer;
import com.brinera.eatproperly.network.ClaimMilestoneRewardPacket;
import com.brinera.eatproperly.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Favour milestones: gifts queued as her level rises, reminders, and claiming them. */
class MilestoneTest {
    private ExampleWorld world;
    /**
     * JUnit makes a new instance for each test by default, so this list starts empty every time.
     */
    private final List<Component> replies = new ArrayList<>();

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
        world.tick(1);
    }

    /** Her favour rises to the start of the level, as feeding and care add points. */
    private void raiseTo(int level) {
        // Adds the whole difference in one call, so a single gain can cross several milestone
        // levels at once.
        world.maid.getFavorabilityManager().add(FavorabilityExtension.getPointByLevel(level) - world.maid.getFavorability());
    }

    private List<String> bubbles() {
        return world.maid.getChatBubbleManager().getChatBubbleDataCollection().values().stream()
                .map(b -> b.getText().getString()).toList();
    }

    private void run(ServerPlayer player, String command) {
        // Permission level 2 lets the ep command run, and replies::add captures everything it
        // sends back.
        world.server.m_129892_().performCommand(new CommandSourceStack(player, 2, replies::add), command);
    }

    private void claimByPacket(ServerPlayer player, int level) {
        // The packet is only examined with her milestone container open, and the next line
        // confirms that it is open.
        world.maid.openMaidGui(player, EatProperlyGuiTabs.tabId());
        assertInstanceOf(EatProperlyContainer.class, player.f_36096_);
        // The packet is sent from the client, so the client is bound to this player first.
        Minecraft.m_91087_().connect(player);
        ModNetwork.CHANNEL.sendToServer(new ClaimMilestoneRewardPacket(world.maid.m_19879_(), level));
    }

    private List<ItemStack> rewardsIn(List<ItemStack> stacks) {
        // Only tagged rewards count, so the bread and any other stacks are ignored.
        return stacks.stream().filter(s -> s.m_41737_("EatProperlyReward") != null).toList();
    }

    /** Marks all but the first {@code keep} low tokens as already given by her. */
    private List<ResourceLocation> obtainAllLowTokensBut(int keep) {
        List<ResourceLocation> left = new ArrayList<>();
        List<String> pool = RewardPools.poolPaths(RewardCategory.TOKEN_LOW);
        // Pool order decides which tokens stay available: those at indexes below keep.
        for (int i = 0; i < pool.size(); i++) {
            if (i < keep) {
                left.add(RewardPools.id(pool.get(i)));
            } else {
                // Recording these under level 0 marks them as given without touching any of the
                // levels tested here.
                MilestoneData.markClaimed(world.maid, 0, RewardPools.id(pool.get(i)));
            }
        }
        return left;
    }

    @Test
    void risingLevelsQueueGiftsNeitherObtainedNorPendingAndSheAnnouncesThem() {
        // Two low tokens remain, which is enough for the low milestones at 5 and 30.
        List<ResourceLocation> left = obtainAllLowTokensBut(2);
        raiseTo(4);
        // Reaching level 4 crosses no milestone, so nothing is queued.
        assertTrue(MilestoneData.listPendingClaims(world.maid).isEmpty());

        // 4 -> 30 passes 5 (low), 10 (mid), 20 (buff) and 30 (low) at once.
        raiseTo(30);
        List<MilestoneData.PendingClaim> pending = MilestoneData.listPendingClaims(world.maid);
        assertEquals(List.of(5, 10, 20, 30), pending.stream().map(MilestoneData.PendingClaim::level).toList());
        // Both low gifts come from the kept tokens, and the next line shows they differ, so no
        // gift is queued twice.
        assertTrue(left.contains(pending.get(0).itemId()));
        assertTrue(left.contains(pending.get(3).itemId()));
        assertNotEquals(pending.get(0).itemId(), pending.get(3).itemId());
        // The level 10 gift comes from the mid pool.
        assertTrue(RewardPools.poolPaths(RewardCategory.TOKEN_MID).contains(pending.get(1).itemId().m_135815_()));
        // She shows one announcement bubble for each queued gift.
        assertEquals(4, bubbles().size());
        assertTrue(EatProperlyConfig.MILESTONE_GIFT_SPEECH.get().containsAll(bubbles()), bubbles().toString());
    }

    @Test
    void anEmptyPoolClosesTheLevelWithItsLine() {
        // With no low tokens left, level 5 has nothing to give.
        obtainAllLowTokensBut(0);
        raiseTo(5);
        assertTrue(MilestoneData.listPendingClaims(world.maid).isEmpty());
        // The level is still closed so it will not be drawn again, and her line comes from the
        // empty-pool speech list.
        assertTrue(MilestoneData.hasClaimedLevel(world.maid, 5));
        assertEquals(1, bubbles().size());
        assertTrue(EatProperlyConfig.MILESTONE_EMPTY_SPEECH.get().contains(bubbles().get(0)), bubbles().toString());
    }

    @Test
    void theOwnerIsRemindedOfAnUnclaimedGiftAtMostEvery2400Ticks() {
        raiseTo(5);
        List<Long> reminders = new ArrayList<>();
        // Any bubble key above the highest one seen so far is treated as a new bubble.
        long seen = world.maid.getChatBubbleManager().getChatBubbleDataCollection().keySet().stream().max(Long::compare).orElse(-1L);
        for (int t = 1; t <= 5000; t++) {
            world.tick(1);
            for (Map.Entry<Long, ?> e : world.maid.getChatBubbleManager().getChatBubbleDataCollection().entrySet()) {
                if (e.getKey() > seen) {
                    seen = e.getKey();
                    String text = world.maid.getChatBubbleManager().getChatBubbleDataCollection().get(e.getKey()).getText().getString();
                    if (EatProperlyConfig.MILESTONE_GIFT_BUBBLE.get().contains(text)) {
                        reminders.add((long) t);
                    }
                }
            }
        }
        // The first reminder comes at 2400 ticks and the next at least 2400 ticks later. That is
        // 4800 ticks within the 5000, while a third reminder would need 7200.
        assertEquals(2, reminders.size(), reminders.toString());
        assertTrue(reminders.get(0) >= 2400 && reminders.get(0) < 2420, reminders.toString());
        assertTrue(reminders.get(1) - reminders.get(0) >= 2400, reminders.toString());
    }

    @Test
    void claimingFromHerMenuGivesTheBoundRewardAndMarksItClaimed() {
        raiseTo(5);
        ResourceLocation gift = MilestoneData.listPendingClaims(world.maid).get(0).itemId();

        // Level 5 is the only queued claim.
        claimByPacket(world.owner, 5);

        List<ItemStack> got = rewardsIn(world.owner.m_150109_().f_35974_);
        assertEquals(1, got.size());
        assertEquals(gift, ForgeRegistries.ITEMS.getKey(got.get(0).m_41720_()));
        // The reward is stamped with her UUID.
        assertEquals(world.maid.m_20148_(), got.get(0).m_41737_("EatProperlyReward").m_128342_("SourceMaidUuid"));
        assertTrue(MilestoneData.listPendingClaims(world.maid).isEmpty());
        assertTrue(MilestoneData.hasClaimedLevel(world.maid, 5));
        // Once claimed, the gift joins her given items and will not be drawn again.
        assertTrue(MilestoneData.getObtainedItems(world.maid).contains(gift));
    }

    @Test
    void claimingByCommandWithAFullInventoryDropsTheReward() {
        raiseTo(5);
        // Every main slot holds 64 bread, so there is no room left for the reward.
        for (int i = 0; i < world.owner.m_150109_().f_35974_.size(); i++) {
            world.owner.m_150109_().f_35974_.set(i, new ItemStack(Items.BREAD, 64));
        }

        run(world.owner, "ep milestone claim");

        // The reply starts by naming the level claimed, 5.
        assertTrue(replies.get(0).getString().startsWith("已领取 level=5"), replies.toString());
        List<ItemStack> dropped = new ArrayList<>();
        // The reward appears in the world as an item entity instead.
        for (Entity e : world.level.m_8583_()) {
            if (e instanceof ItemEntity item) {
                dropped.add(item.m_32055_());
            }
        }
        assertEquals(1, rewardsIn(dropped).size());
        assertTrue(MilestoneData.hasClaimedLevel(world.maid, 5));
    }

    @Test
    void claimsFromAStrangerOrForAStaleLevelOrWithNothingPendingGiveNothing() {
        // Reaching level 10 queues gifts for both 5 and 10.
        raiseTo(10);
        ServerPlayer stranger = new ServerPlayer(world.server, world.level, "Stranger");
        stranger.m_7678_(0.5, 64, 2.5, 0, 0);
        world.server.addPlayer(stranger);

        // A player who is not her owner gets nothing, whether by packet or by the command with her
        // UUID.
        claimByPacket(stranger, 5);
        run(stranger, "ep milestone claim " + world.maid.m_20148_());
        // Only the command writes to replies; the packet does not.
        assertTrue(replies.get(0).getString().startsWith("领取失败"), replies.toString());
        // Level 10 is queued behind 5, so a claim for 10 is stale.
        claimByPacket(world.owner, 10);

        assertTrue(rewardsIn(stranger.m_150109_().f_35974_).isEmpty());
        assertTrue(rewardsIn(world.owner.m_150109_().f_35974_).isEmpty());
        // Both gifts are still queued after the three refused claims.
        assertEquals(2, MilestoneData.listPendingClaims(world.maid).size());

        claimByPacket(world.owner, 5);
        // Claimed in queue order, both claims succeed.
        claimByPacket(world.owner, 10);
        assertEquals(2, rewardsIn(world.owner.m_150109_().f_35974_).size());
        world.owner.receivedMessages.clear();
        replies.clear();

        // Level 20 was never reached, so nothing is pending for it.
        claimByPacket(world.owner, 20);
        run(world.owner, "ep milestone claim");
        // The packet refusal reaches the owner only as this one action-bar message; the command
        // refusal goes to replies instead.
        assertEquals(List.of("[action bar] " + Component.m_237115_("gui.touhou_maid_eat_properly.milestone_care_more").getString()),
                world.owner.receivedMessages);
        assertEquals("当前没有待领取的里程碑", replies.get(0).getString());
        // A refused claim leaves the level open.
        assertFalse(MilestoneData.hasClaimedLevel(world.maid, 20));
    }
}
