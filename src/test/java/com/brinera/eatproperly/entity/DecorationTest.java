/*
 * Places wall-hang and floor-decor entities by using their items on blocks in a fresh
 * ExampleWorld. It checks where they end up, that a copy loaded from the saved tag matches, and
 * that breaking one drops exactly its item. useOn puts a new stack in the owner's main hand and
 * calls the item's use-on method with a hit on the clicked block, so the stack left in hand shows
 * whether the item was spent. all scans every entity in the level, so the tests rely on the world
 * holding no other entity of the requested type.
 */
package com.brinera.eatproperly.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.eatproperly.example.ExampleWorld;
import com.brinera.eatproperly.item.ModItems;

import java.util.List;
import java.util.Set;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Wall hang and floor decor rewards: placed by their items, broken, saved and loaded. */
class DecorationTest {
    private ExampleWorld world;

    @BeforeEach
    void setUp() {
        world = ExampleWorld.create();
    }

    private InteractionResult useOn(Item item, BlockPos pos, Direction face) {
        ItemStack stack = new ItemStack(item);
        world.owner.m_21008_(InteractionHand.MAIN_HAND, stack);
        // The hit point is the block's centre; the face decides which side the entity goes on.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
        return stack.m_41720_().m_6225_(new UseOnContext(world.owner, InteractionHand.MAIN_HAND, hit));
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        return StreamSupport.stream(world.level.m_8583_().spliterator(), false)
                .filter(type::isInstance).map(type::cast).toList();
    }

    private void stone(int x, int y, int z) {
        world.level.m_46597_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_());
    }

    private void hitByOwner(Entity entity) {
        // The damage is credited to the owner, so this is how a player breaks the decoration.
        entity.m_6469_(new DamageSource(new DamageType("player", Set.of()), world.owner), 1.0F);
    }

    private static double height(Entity entity) {
        return entity.m_20191_().f_82292_ - entity.m_20191_().f_82289_;
    }

    private void assertDropped(Item item) {
        List<ItemEntity> drops = all(ItemEntity.class);
        // Exactly one item entity must exist, meaning the break dropped one stack and nothing
        // else.
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).m_32055_().m_150930_(item));
    }

    @Test
    void wallHangHangsOnTheClickedSideBreaksIntoItsItemAndKeepsItThroughSaveAndLoad() {
        stone(3, 64, 3);
        // Clicking the north face of the stone at (3,64,3) hangs the certificate on the
        // neighbouring block (3,64,2), facing north, and uses up the stack in hand.
        assertEquals(InteractionResult.CONSUME, useOn(ModItems.PRAISE_CERTIFICATE.get(), new BlockPos(3, 64, 3), Direction.NORTH));
        assertTrue(world.owner.m_21205_().m_41619_());

        WallHangEntity hang = all(WallHangEntity.class).get(0);
        assertEquals(Direction.NORTH, hang.m_6350_());
        assertEquals(new BlockPos(3, 64, 2), hang.m_20183_());

        WallHangEntity loaded = ModEntities.WALL_HANG.get().m_20615_(world.level);
        // A second entity is loaded from the first one's saved tag. Its item, facing, position and
        // box must all match.
        loaded.m_20258_(hang.m_20240_(new CompoundTag()));
        assertTrue(loaded.getItem().m_150930_(ModItems.PRAISE_CERTIFICATE.get()));
        assertEquals(Direction.NORTH, loaded.m_6350_());
        assertEquals(hang.m_20182_(), loaded.m_20182_());
        assertEquals(hang.m_20191_().toString(), loaded.m_20191_().toString());

        hitByOwner(hang);
        assertTrue(hang.m_213877_());
        assertDropped(ModItems.PRAISE_CERTIFICATE.get());
    }

    @Test
    void bannerNeedsTwoBlocksOfSupportAndLoadsAtItsTwoBlockHeight() {
        stone(3, 65, 3);
        BlockPos clicked = new BlockPos(3, 65, 3);
        // With a single stone block the banner lacks its second block of support. Placement fails,
        // and the one item stays in hand.
        assertEquals(InteractionResult.FAIL, useOn(ModItems.BANNER_HONEST_BOSS.get(), clicked, Direction.NORTH));
        assertEquals(1, world.owner.m_21205_().m_41613_());
        assertTrue(all(WallHangEntity.class).isEmpty());

        // Stone below, at (3,64,3), supplies the second block, so the same click now succeeds.
        stone(3, 64, 3);
        assertEquals(InteractionResult.CONSUME, useOn(ModItems.BANNER_HONEST_BOSS.get(), clicked, Direction.NORTH));
        WallHangEntity banner = all(WallHangEntity.class).get(0);
        assertTrue(banner.isBanner());
        // The banner's box is 2 blocks tall, and the loaded copy below must keep that height.
        assertEquals(2.0, height(banner), 1e-6);

        WallHangEntity loaded = ModEntities.WALL_HANG.get().m_20615_(world.level);
        loaded.m_20258_(banner.m_20240_(new CompoundTag()));
        assertEquals(banner.m_20182_(), loaded.m_20182_());
        assertEquals(2.0, height(loaded), 1e-6);
    }

    @Test
    void floorDecorStandsOnTheClickedTopFacingTheOwnerBreaksIntoItsItemAndSavesAndLoads() {
        // With the owner's yaw at 30, the decor is expected at 210, which is 30 plus 180 and so
        // turned back toward the owner.
        world.owner.m_146922_(30.0F);
        assertEquals(InteractionResult.CONSUME, useOn(ModItems.BLOCK_FIGURINE.get(), new BlockPos(2, 63, 2), Direction.UP));
        assertTrue(world.owner.m_21205_().m_41619_());

        FloorDecorEntity decor = all(FloorDecorEntity.class).get(0);
        // Using the top face of (2,63,2) stands the decor centred on the block above, at (2.5, 64,
        // 2.5).
        assertEquals(new Vec3(2.5, 64, 2.5), decor.m_20182_());
        assertEquals(210.0F, decor.getDecorYaw());

        FloorDecorEntity loaded = ModEntities.FLOOR_DECOR.get().m_20615_(world.level);
        loaded.m_20258_(decor.m_20240_(new CompoundTag()));
        assertTrue(loaded.getItem().m_150930_(ModItems.BLOCK_FIGURINE.get()));
        assertEquals(decor.m_20182_(), loaded.m_20182_());
        assertEquals(210.0F, loaded.getDecorYaw());

        hitByOwner(decor);
        assertTrue(decor.m_213877_());
        assertDropped(ModItems.BLOCK_FIGURINE.get());
    }

    @Test
    void floorDecorBreaksIntoItsItemWhenItsFloorIsGone() {
        useOn(ModItems.BLOCK_FIGURINE.get(), new BlockPos(2, 63, 2), Direction.UP);
        FloorDecorEntity decor = all(FloorDecorEntity.class).get(0);

        // The block under the decor is replaced, so its floor is gone. One tick later the decor
        // has broken and dropped its item.
        world.level.m_46597_(new BlockPos(2, 63, 2), Blocks.f_50016_.m_49966_());
        world.tick(1);

        assertTrue(decor.m_213877_());
        assertDropped(ModItems.BLOCK_FIGURINE.get());
    }
}
