// Stand-in for Minecraft's Path: the block positions to walk through, the target, and whether it gets there.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    /** canReach: the last node is at the target (within the accuracy asked for). */
    public boolean m_77403_() {
        return reached;
    }

    /** getTarget */
    public BlockPos m_77406_() {
        return target;
    }

    /** getNextNodePos */
    public BlockPos m_77393_() {
        return nodes.get(nextNodeIndex);
    }

    /** advance */
    public void m_77374_() {
        nextNodeIndex++;
    }

    /** isDone */
    public boolean m_77392_() {
        return nextNodeIndex >= nodes.size();
    }
}
