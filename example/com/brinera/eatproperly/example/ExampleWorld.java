package com.brinera.eatproperly.example;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The example's scene, as the host would build it: the mod booted, a server with a stone floor, the
 * owner, her tamed maid beside her and a chest with some food a few blocks away.
 */
public final class ExampleWorld {
    /**
     * Four blocks from the owner's column, one block above the stone floor, which lies at y 63.
     */
    public static final BlockPos CHEST_POS = new BlockPos(4, 64, 0);

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer owner;
    public final EntityMaid maid;
    public final ChestBlockEntity chest;

    private ExampleWorld() {
        // The mod is booted before the server exists, so its registrations are in place for
        // everything built below.
        ModLoader.boot(Dist.CLIENT);
        server = new MinecraftServer();
        level = server.m_129783_();
        // A 33 by 33 floor at y 63, from -16 to 16 on both axes, under everyone placed at y 64.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
            }
        }
        owner = new ServerPlayer(server, level, "Owner");
        owner.m_7678_(0.5, 64, 0.5, 0, 0);
        server.addPlayer(owner);
        maid = new EntityMaid(level);
        maid.m_7678_(1.5, 64, 1.5, 0, 0);
        maid.m_21828_(owner);
        level.m_7967_(maid);
        level.m_46597_(CHEST_POS, Blocks.f_50087_.m_49966_());
        // Whatever sits at CHEST_POS is cast to a chest; any other block entity there throws
        // ClassCastException.
        chest = (ChestBlockEntity) level.m_7702_(CHEST_POS);
        // Slot 0 gets four bread and slot 1 two apples, the food the example and the tests start
        // from.
        chest.m_6836_(0, new ItemStack(Items.BREAD, 4));
        chest.m_6836_(1, new ItemStack(Items.APPLE, 2));
    }

    public static ExampleWorld create() {
        return new ExampleWorld();
    }

    /** Advances the world by the given number of game ticks. */
    public void tick(int ticks) {
        // Zero or a negative count advances nothing.
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }
}
