// Stand-in for Minecraft's context of using an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.itemStack = player.m_21120_(hand);
    }

    /** getClickedPos */
    public BlockPos m_8083_() {
        return hitResult.m_82425_();
    }

    /** getClickedFace */
    public Direction m_43719_() {
        return hitResult.m_82434_();
    }

    /** getItemInHand */
    public ItemStack m_43722_() {
        return itemStack;
    }

    /** getPlayer */
    public Player m_43723_() {
        return player;
    }

    /** getHand */
    public InteractionHand m_43724_() {
        return hand;
    }

    /** getLevel */
    public Level m_43725_() {
        // Reads the player's level on every call, whereas Minecraft stores the level once, when
        // the context is made.
        return player.m_9236_();
    }
}
