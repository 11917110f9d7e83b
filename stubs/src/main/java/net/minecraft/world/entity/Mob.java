// Stand-in for Minecraft's Mob: navigation, home restriction, and a server AI step that walks to the brain's walk target.
package net.minecraft.world.entity;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    /** navigation */
    protected final PathNavigation f_21344_;
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1.0F;
    @Nullable
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = new PathNavigation(this, level);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return f_21344_;
    }

    /** mobInteract: a player's right click; nothing happens by default. */
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** getTarget */
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /**
     * setTarget: as Forge's hook does, posts LivingChangeTargetEvent (MOB_TARGET) first; a
     * cancelled event keeps the old target, otherwise the event's (possibly changed) new target is
     * taken.
     */
    public void m_6710_(@Nullable LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target,
                LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            this.target = event.getNewTarget();
        }
    }

    /** restrictTo */
    public void m_21446_(BlockPos center, int radius) {
        this.restrictCenter = center;
        this.restrictRadius = radius;
    }

    /** getRestrictCenter */
    public BlockPos m_21534_() {
        return restrictCenter;
    }

    /** getRestrictRadius */
    public float m_21535_() {
        return restrictRadius;
    }

    /**
     * serverAiStep: the mob's own AI (customServerAiStep), then it heads for the brain's walk
     * target (the walk target is dropped once within its close-enough distance, counted in
     * blocks along each axis, or when the path there ends short), and moves one step along its path.
     */
    @Override
    protected void m_6140_() {
        // No sensing, goal selectors, or move, look and jump controls run here, unlike Minecraft.
        this.m_8024_();
        this.followWalkTarget();
        this.f_21344_.m_7638_();
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    private void followWalkTarget() {
        Optional<WalkTarget> memory = this.m_6274_().m_21952_(MemoryModuleType.f_26370_);
        if (memory.isEmpty()) {
            return;
        }
        WalkTarget walk = memory.get();
        BlockPos goal = walk.m_26420_().m_6675_();
        BlockPos here = this.m_20183_();
        int manhattan = Math.abs(goal.m_123341_() - here.m_123341_()) + Math.abs(goal.m_123342_() - here.m_123342_())
                + Math.abs(goal.m_123343_() - here.m_123343_());
        Path path = f_21344_.m_26570_();
        if (manhattan <= walk.m_26422_()) {
            this.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            f_21344_.m_26573_();
        } else if (path == null || !path.m_77406_().equals(goal)) {
            f_21344_.m_26536_(f_21344_.m_7864_(goal, 0), walk.m_26421_());
        } else if (path.m_77392_()) {
            this.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            f_21344_.m_26573_();
        }
    }
}
