/*
 * Builds the /eatproperly command tree and its /ep alias, and implements each leaf as a static
 * handler that reads or rewrites per-maid state kept by the food-request, satiety, meal,
 * favorability, snack-raid and milestone helpers. Most handlers first call resolveMaid, which
 * takes an explicit maid argument or falls back to the closest maid around the calling player.
 * Many then initialize the relevant data before reading or writing it, so the values they show or
 * change start from initialized data. Runtime interval overrides live in DebugOverrides and are
 * shared by the status, request, nag and override groups. Handlers return 0 when they refuse or
 * have nothing to do, a count for reset-all and the pending listing, and Command.SINGLE_SUCCESS
 * otherwise.
 */
package com.brinera.eatproperly.command;

import com.github.tartaricacid.touhoulittlemaid.entity.favorability.FavorabilityManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.debug.DebugOverrides;
import com.brinera.eatproperly.favorability.FavorabilityExtension;
import com.brinera.eatproperly.food.FoodPool;
import com.brinera.eatproperly.food.FoodRequestData;
import com.brinera.eatproperly.food.FoodRequestHandler;
import com.brinera.eatproperly.food.MaidLoadedClock;
import com.brinera.eatproperly.food.MaidSpeech;
import com.brinera.eatproperly.inventory.TrinketContainer;
import com.brinera.eatproperly.milestone.MilestoneData;
import com.brinera.eatproperly.milestone.MilestoneRewards;
import com.brinera.eatproperly.satiety.HealMealData;
import com.brinera.eatproperly.satiety.HealMealPolicy;
import com.brinera.eatproperly.satiety.HungerBackpackMeal;
import com.brinera.eatproperly.satiety.MaidFoodData;
import com.brinera.eatproperly.satiety.MaidMealHungerPolicy;
import com.brinera.eatproperly.satiety.MealFavorCooldown;
import com.brinera.eatproperly.satiety.SatietyData;
import com.brinera.eatproperly.snackraid.SnackRaidData;
import com.brinera.eatproperly.snackraid.SnackRaidFood;
import com.brinera.eatproperly.snackraid.SnackRaidHandler;
import com.brinera.eatproperly.snackraid.SnackRaidPathing;
import com.brinera.eatproperly.snackraid.SnackRaidPhase;

import java.util.Comparator;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * /eatproperly（别名 /ep）调试指令。
 * 除 trinkets 外，各指令组均需 op(2)。
 */
public final class EatProperlyCommands {

    /**
     * Shared failure for resolveMaid, thrown both when the explicit target is not an EntityMaid
     * and when no maid is found near the player; create() builds a fresh exception on each throw.
     */
    private static final SimpleCommandExceptionType NO_MAID = new SimpleCommandExceptionType(
            Component.m_237113_("附近没有找到车万女仆（或目标不是女仆）"));

    /**
     * Only static handlers live here, so the class is never instantiated.
     */
    private EatProperlyCommands() {}

    /**
     * Wires the tree to the handlers. Most leaves that act on a maid are registered twice: once
     * executing with a null entity, which makes resolveMaid pick the closest maid, and once under
     * a "maid" entity argument that passes the chosen entity. Integer arguments are range-checked
     * by Brigadier before any handler runs, so handlers can rely on days in 0..365, nag ticks in
     * 1..720000, satiety in 0..SATIETY_MAX, hunger in 0..20 and level in 0..1000.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The root literal itself has no requires check; each group except trinkets carries its
        // own level-2 requires predicate, so the check is per group and a new group added without
        // one is open to any player.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("eatproperly")
                .then(Commands.m_82127_("status")
                        .requires(s -> s.m_6761_(2))
                        .executes(c -> status(c, null))
                        .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                .executes(c -> status(c, EntityArgument.m_91452_(c, "maid")))))
                // request：索要调试
                .then(Commands.m_82127_("request")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("now")
                                .executes(c -> requestNow(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> requestNow(c, EntityArgument.m_91452_(c, "maid")))))
                        .then(Commands.m_82127_("clear")
                                .executes(c -> requestClear(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> requestClear(c, EntityArgument.m_91452_(c, "maid")))))
                        // in <days>：清除当前索要，并将下次索要设为 N 天后
                        .then(Commands.m_82127_("in")
                                .then(Commands.m_82129_("days", IntegerArgumentType.integer(0, 365))
                                        .executes(c -> requestInDays(c, null))
                                        .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                                .executes(c -> requestInDays(c, EntityArgument.m_91452_(c, "maid"))))))
                        // interval：运行时覆盖索要间隔天数（不写配置文件）
                        .then(Commands.m_82127_("interval")
                                .then(Commands.m_82127_("clear").executes(EatProperlyCommands::clearRequestIntervalOverride))
                                .then(Commands.m_82129_("min", IntegerArgumentType.integer(0, 365))
                                        .then(Commands.m_82129_("max", IntegerArgumentType.integer(0, 365))
                                                .executes(EatProperlyCommands::setRequestIntervalOverride))))
                        // age <days>：把女仆的「索要年龄」设为 N 天，达到放弃阈值时立即放弃
                        .then(Commands.m_82127_("age")
                                .then(Commands.m_82129_("days", IntegerArgumentType.integer(0, 365))
                                        .executes(c -> requestAge(c, null))
                                        .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                                .executes(c -> requestAge(c, EntityArgument.m_91452_(c, "maid"))))))
                        // abandon：强制触发该女仆的放弃索要
                        .then(Commands.m_82127_("abandon")
                                .executes(c -> requestAbandon(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> requestAbandon(c, EntityArgument.m_91452_(c, "maid"))))))
                // nag：立即催促当前索要
                .then(Commands.m_82127_("nag")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("now")
                                .executes(c -> nagNow(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> nagNow(c, EntityArgument.m_91452_(c, "maid")))))
                        // interval：运行时覆盖催促间隔 ticks（不写配置文件）
                        .then(Commands.m_82127_("interval")
                                .then(Commands.m_82127_("clear").executes(EatProperlyCommands::clearNagIntervalOverride))
                                .then(Commands.m_82129_("min", IntegerArgumentType.integer(1, 720000))
                                        .then(Commands.m_82129_("max", IntegerArgumentType.integer(1, 720000))
                                                .executes(EatProperlyCommands::setNagIntervalOverride)))))
                // satiety：饱食调试；set 设饱食值
                .then(Commands.m_82127_("satiety")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, EatProperlyConfig.SATIETY_MAX))
                                        .executes(c -> satietySet(c, null))
                                        .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                                .executes(c -> satietySet(c, EntityArgument.m_91452_(c, "maid"))))))
                        // drain：模拟日降
                        .then(Commands.m_82127_("drain")
                                .executes(c -> satietyDrain(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> satietyDrain(c, EntityArgument.m_91452_(c, "maid")))))
                        // lowdays：设低饱食连续天数（测降级）
                        .then(Commands.m_82127_("lowdays")
                                .then(Commands.m_82129_("days", IntegerArgumentType.integer(0, 365))
                                        .executes(c -> lowDaysSet(c, null))
                                        .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                                .executes(c -> lowDaysSet(c, EntityArgument.m_91452_(c, "maid")))))))
                // hunger：now=立即触发女仆饥饿话术；set=调整玩家自己的饥饿度
                .then(Commands.m_82127_("hunger")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("now")
                                .executes(c -> hungerNow(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> hungerNow(c, EntityArgument.m_91452_(c, "maid")))))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 20))
                                        .executes(c -> hungerSet(c)))))
                // favor：设置女仆好感等级
                .then(Commands.m_82127_("favor")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("setlevel")
                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 1000))
                                        .executes(c -> favorSetLevel(c, null))
                                        .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                                .executes(c -> favorSetLevel(c, EntityArgument.m_91452_(c, "maid")))))))
                // snackraid：偷吃调试
                .then(Commands.m_82127_("snackraid")
                        .requires(s -> s.m_6761_(2))
                        // reset：清最近/指定女仆的偷吃冷却；reset all=附近 32 格内所有女仆
                        .then(Commands.m_82127_("reset")
                                .executes(c -> snackRaidReset(c, null))
                                .then(Commands.m_82127_("all").executes(EatProperlyCommands::snackRaidResetAll))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> snackRaidReset(c, EntityArgument.m_91452_(c, "maid")))))
                        // cancel：中止该女仆进行中的偷吃
                        .then(Commands.m_82127_("cancel")
                                .executes(c -> snackRaidCancel(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> snackRaidCancel(c, EntityArgument.m_91452_(c, "maid")))))
                        // status：该女仆偷吃状态（阶段/位置/冷却/开关等）
                        .then(Commands.m_82127_("status")
                                .executes(c -> snackRaidStatus(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> snackRaidStatus(c, EntityArgument.m_91452_(c, "maid"))))))
                // meal：餐门控与 TLM 餐冷却诊断；clearcd 清除餐冷却
                .then(Commands.m_82127_("meal")
                        .requires(s -> s.m_6761_(2))
                        .executes(c -> mealStatus(c, null))
                        .then(Commands.m_82127_("status")
                                .executes(c -> mealStatus(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> mealStatus(c, EntityArgument.m_91452_(c, "maid")))))
                        .then(Commands.m_82127_("clearcd")
                                .executes(c -> mealClearCd(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> mealClearCd(c, EntityArgument.m_91452_(c, "maid")))))
                        .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                .executes(c -> mealStatus(c, EntityArgument.m_91452_(c, "maid")))))
                // trinkets：任意玩家可开
                .then(Commands.m_82127_("trinkets").executes(EatProperlyCommands::openTrinkets))
                // milestone：好感里程碑调试（op）
                .then(Commands.m_82127_("milestone")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("pending")
                                .executes(c -> milestonePending(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> milestonePending(c, EntityArgument.m_91452_(c, "maid")))))
                        .then(Commands.m_82127_("claim")
                                .executes(c -> milestoneClaim(c, null))
                                .then(Commands.m_82129_("maid", EntityArgument.m_91449_())
                                        .executes(c -> milestoneClaim(c, EntityArgument.m_91452_(c, "maid"))))))
                .then(Commands.m_82127_("override")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("clear").executes(EatProperlyCommands::clearAllOverrides))
                        .then(Commands.m_82127_("status").executes(EatProperlyCommands::overrideStatus)));

        // register returns the built root node, which is kept because the alias below has to
        // redirect to this exact node rather than to a copy.
        LiteralCommandNode<CommandSourceStack> node = dispatcher.register(root);
        // 别名 /ep（Brigadier redirect 同一节点）
        dispatcher.register(Commands.m_82127_("ep").redirect(node));
    }

    /**
     * Turns an optional entity argument into a maid. An explicit entity is accepted only if it is
     * an EntityMaid; any other entity fails immediately instead of falling back to the search.
     * With no explicit entity, the search needs a player as the source, so running these commands
     * from a non-player source without a maid argument throws there.
     */
    private static EntityMaid resolveMaid(CommandSourceStack source, Entity explicit)
            throws CommandSyntaxException {
        if (explicit instanceof EntityMaid m) {
            return m;
        }
        if (explicit != null) {
            throw NO_MAID.create();
        }
        ServerPlayer player = source.m_81375_();
        // The search box is the player's bounding box grown by 16.0 on each side, so a maid
        // outside that box is not found even if it is the only one loaded.
        AABB box = player.m_20191_().m_82400_(16.0D);
        List<EntityMaid> list = player.m_9236_().m_45976_(EntityMaid.class, box);
        // Among all maids in the box the one with the smallest value of the player's distance
        // measure wins; an empty list turns into the NO_MAID error.
        return list.stream().min(Comparator.comparingDouble(player::m_20280_))
                .orElseThrow(NO_MAID::create);
    }

    /**
     * Prints one multi-line report combining request timing, satiety, favorability, config ranges,
     * active overrides and the meal-gate block built by formatMealGateBlock.
     */
    private static int status(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        // Both data sets are initialized before any read, so the report on a maid that has never
        // been processed shows initialized values rather than unset ones.
        FoodRequestData.setInitialized(maid);
        SatietyData.ensureInitialized(maid);
        long day = FoodRequestData.currentGameDay(maid);
        ItemStack want = FoodRequestData.getRequestStack(maid);
        String wantName = want.m_41619_() ? "(无)" : want.m_41786_().getString();
        FavorabilityManager fav = maid.getFavorabilityManager();
        // 开始日/剩余天数仅有索要时有意义
        long startDay = want.m_41619_() ? -1 : FoodRequestData.getRequestStartDay(maid);
        // -1 is used as a "no request" marker for both startDay and abandonIn and is printed as
        // "-" below; when a request exists the real values are printed.
        long abandonIn = want.m_41619_() ? -1 : FoodRequestData.daysUntilAbandon(maid);
        // The meal block is built outside the feedback lambda, so its values are captured at this
        // moment.
        String mealBlock = formatMealGateBlock(maid);
        ctx.getSource().m_288197_(() -> Component.m_237113_(String.format(
                "[EatProperly] %s\n"
                        + "  day=%d nextRequestDay=%d request=%s startDay=%s abandonIn=%s abandonDays=%d\n"
                        + "  satiety=%d/%d saturation=%.1f exhaustion=%.1f lowDays=%d lastSatietyDay=%d\n"
                        + "  favorLv=%d points=%d nextNeed=%d hp=%.1f\n"
                        + "  cfgRequestDays=%d-%d cfgNagTicks=%d-%d\n"
                        + "  overrideRequestDays=%s overrideNagTicks=%s\n"
                        + "%s",
                maid.m_5446_().getString(), day,
                FoodRequestData.getNextRequestDay(maid), wantName,
                startDay < 0 ? "-" : Long.toString(startDay),
                abandonIn < 0 ? "-" : Long.toString(abandonIn),
                EatProperlyConfig.REQUEST_ABANDON_DAYS.get(),
                SatietyData.getSatiety(maid), EatProperlyConfig.SATIETY_MAX,
                MaidFoodData.getSaturation(maid), MaidFoodData.getExhaustion(maid),
                SatietyData.getLowSatietyDays(maid), SatietyData.getLastSatietyDay(maid),
                fav.getLevel(), maid.getFavorability(), fav.nextLevelPoint(), maid.m_21233_(),
                EatProperlyConfig.REQUEST_INTERVAL_DAYS_MIN.get(), EatProperlyConfig.REQUEST_INTERVAL_DAYS_MAX.get(),
                EatProperlyConfig.REQUEST_NAG_INTERVAL_TICKS_MIN.get(), EatProperlyConfig.REQUEST_NAG_INTERVAL_TICKS_MAX.get(),
                formatRange(DebugOverrides.requestDaysMin(), DebugOverrides.requestDaysMax()),
                formatRange(DebugOverrides.nagTicksMin(), DebugOverrides.nagTicksMax()),
                mealBlock)), false);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep meal [status] — 餐门控与 TLM 餐冷却诊断。 */
    private static int mealStatus(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // Runs the same meal-gate diagnostics as the status report, but on its own; also reached
        // by bare /ep meal and by /ep meal <maid> without the status word.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        SatietyData.ensureInitialized(maid);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "[EatProperly] meal " + maid.m_5446_().getString() + "\n" + formatMealGateBlock(maid)), false);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep meal clearcd — 清该女仆 TLM 的 WorkMeal/HomeMeal 冷却。 */
    private static int mealClearCd(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // The cooldown line is formatted before and after clearMealCooldowns, so the feedback
        // shows both states and a maintainer can see whether remain and canAdd actually changed.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        FavorabilityManager fav = maid.getFavorabilityManager();
        String before = formatMealCdLine(fav);
        MealFavorCooldown.clearMealCooldowns(fav);
        ctx.getSource().m_288197_(() -> Component.m_237113_(String.format(
                "[EatProperly] 已清除 %s 的 WorkMeal/HomeMeal 冷却\n  清除前：%s\n  清除后：%s",
                maid.m_5446_().getString(), before, formatMealCdLine(fav))), true);
        return Command.SINGLE_SUCCESS;
    }

    /** meal 门控块（status 与 meal 指令共用）。含：饱食区间（MaidMealHungerPolicy.mealZone）/
     *  workFood（HungerBackpackMeal.hasEdibleFood）/ 主手与副手是否为空 / WorkMeal&HomeMeal 冷却
     *  明细 / 自愈进食冷却。 */
    private static String formatMealGateBlock(EntityMaid maid) {
        // Collects every input that decides whether the maid eats and formats them as four lines
        // plus a hint. The zone comes from MaidMealHungerPolicy.mealZone given current satiety,
        // the binge-until level and the eat gate, in that argument order.
        SatietyData.ensureInitialized(maid);
        int satiety = SatietyData.getSatiety(maid);
        int gate = EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get();
        int bingeUntil = EatProperlyConfig.HUNGRY_BINGE_UNTIL_SATIETY.get();
        int low = EatProperlyConfig.SATIETY_LOW_THRESHOLD.get();
        MaidMealHungerPolicy.MealZone zone = MaidMealHungerPolicy.mealZone(
                satiety, bingeUntil, gate);
        FavorabilityManager fav = maid.getFavorabilityManager();
        boolean workFood = HungerBackpackMeal.hasEdibleFood(maid);
        boolean mainEmpty = maid.m_21205_().m_41619_();
        boolean offEmpty = maid.m_21206_().m_41619_();
        // One game-time reading is used for both heal-meal checks, so remain and allowed are
        // computed against the same instant.
        long now = maid.m_9236_().m_46467_();
        int healCd = EatProperlyConfig.HEAL_MEAL_COOLDOWN_TICKS.get();
        // remain and allowed take the same last heal-meal time, now and cooldown; allowed
        // additionally depends on satiety and the gate, so allowed can be false with remain=0 when
        // satiety is not below the gate.
        long healRemain = HealMealPolicy.remainingCooldownTicks(
                HealMealData.getLastHealMealTime(maid), now, healCd);
        boolean healAllowed = HealMealPolicy.allowsEat(satiety, gate,
                HealMealData.getLastHealMealTime(maid), now, healCd);
        // hint：按 zone 给一句说明
        String hint = switch (zone) {
            // This switch expression has no default, so it must cover every MealZone constant;
            // adding a zone to the enum stops this from compiling until a hint is written for it.
            case BINGE -> "低饱食连吃中：约每 2.5s 可再开餐；若 workFood=false 会空转重试";
            case NORMAL_CD -> "正常冷却区：真吃但受 TLM 餐冷却；可用 /ep meal clearcd 清冷却";
            case FAKE_SKIP -> "过饱假跳过：不真吃、只刷餐冷却";
        };
        // Line order is satiety summary, WorkMeal cooldown, food and hand state, HomeMeal
        // cooldown, self-heal state, hint; the format arguments below follow that order exactly,
        // so any new field needs a matching placeholder in the same position.
        return String.format(
                "  meal: satiety=%d saturation=%.1f exhaustion=%.1f gate=%d bingeUntil=%d lowThreshold=%d zone=%s\n"
                        + "  %s\n"
                        + "  workFood=%s hands(mainEmpty=%s offEmpty=%s)\n"
                        + "  %s\n"
                        + "  healSelf allowed=%s remain=%d\n"
                        + "  hint: %s",
                satiety, MaidFoodData.getSaturation(maid), MaidFoodData.getExhaustion(maid),
                gate, bingeUntil, low, zone.name(),
                formatMealTypeLine(fav, "WorkMeal"),
                workFood, mainEmpty, offEmpty,
                formatMealTypeLine(fav, "HomeMeal"),
                healAllowed, healRemain, hint);
    }

    /**
     * Single-line form of both meal cooldowns, used for the before/after lines of meal clearcd.
     */
    private static String formatMealCdLine(FavorabilityManager fav) {
        return formatMealTypeLine(fav, "WorkMeal") + " | " + formatMealTypeLine(fav, "HomeMeal");
    }

    /**
     * Prints three views of one meal type: the remaining ticks and the raw add check from
     * MealFavorCooldown, next to the manager's own canAdd, so a mismatch between the raw and the
     * effective answer shows up side by side.
     */
    private static String formatMealTypeLine(FavorabilityManager fav, String type) {
        int remain = MealFavorCooldown.remainingTicks(fav, type);
        boolean raw = MealFavorCooldown.rawCanAdd(fav, type);
        boolean effective = fav.canAdd(type);
        return String.format("%s remain=%d rawCanAdd=%s canAdd=%s", type, remain, raw, effective);
    }

    /**
     * Renders an override pair. An empty min means no override and prints "(无)"; a missing max
     * falls back to min, so min=3 with no max prints "3-3".
     */
    private static String formatRange(OptionalInt min, OptionalInt max) {
        if (min.isEmpty()) {
            return "(无)";
        }
        return min.getAsInt() + "-" + max.orElse(min.getAsInt());
    }

    /**
     * Forces a new request right now. The current request is cleared and the next request day set
     * to today before picking, so if the food pool returns an empty stack the maid is left with no
     * request and a next day of today, and 0 is returned.
     */
    private static int requestNow(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        FoodRequestData.setInitialized(maid);
        FoodRequestData.clearRequest(maid);
        // nextRequestDay 设为今天
        FoodRequestData.setNextRequestDay(maid, FoodRequestData.currentGameDay(maid));
        // The maid's own random source drives both the item pick and the speech text.
        ItemStack pick = FoodPool.pickRandom(maid.m_217043_());
        if (pick.m_41619_()) {
            ctx.getSource().m_81352_(Component.m_237113_("食物池为空，无法生成索要"));
            return 0;
        }
        FoodRequestData.setRequest(maid, pick);
        String text = MaidSpeech.formatRequest(pick, maid.m_217043_());
        // An empty speech text skips the bubble but still stores the request and resets nag
        // timing.
        if (!text.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, text);
        }
        // 催促从头计时，下次催促间隔 600 ticks（30s）
        MaidLoadedClock.resetNagElapsed(maid);
        FoodRequestData.setLastNagGameTime(maid, maid.m_9236_().m_46467_());
        FoodRequestData.setNextNagIntervalTicks(maid, MaidSpeech.REQUEST_NAG_COOLDOWN_TICKS);
        ctx.getSource().m_288197_(() -> Component.m_237113_("已立即索要: "
                + pick.m_41786_().getString()), false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Drops the current request and lets FoodRequestHandler.scheduleNext choose the next day. The
     * day is read before scheduling so the reported gap is next minus today; for example day=10
     * and a scheduled day=13 reports 3 days.
     */
    private static int requestClear(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        FoodRequestData.clearRequest(maid);
        long day = FoodRequestData.currentGameDay(maid);
        FoodRequestHandler.scheduleNext(maid);
        long next = FoodRequestData.getNextRequestDay(maid);
        long interval = next - day;
        ctx.getSource().m_288197_(() -> Component.m_237113_("已清除索要，下次约 "
                + interval + " 日后 (day=" + next + ")"), true);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep request in <days> — 清除当前索要，并把下次索要设为 N 天后。 */
    private static int requestInDays(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // Unlike requestNow this never creates a request; it only clears and postpones.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        int days = IntegerArgumentType.getInteger(ctx, "days");
        FoodRequestData.setInitialized(maid); // 先确保已初始化
        FoodRequestData.clearRequest(maid);
        // The target is today plus N, so days=0 makes the next request due today and days=5 on day
        // 40 gives day=45.
        long target = FoodRequestData.currentGameDay(maid) + days;
        FoodRequestData.setNextRequestDay(maid, target);
        ctx.getSource().m_288197_(() -> Component.m_237113_("下次索要设为 " + days
                + " 日后 (day=" + target + ")"), false);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep request age &lt;days&gt; — 把该女仆的「索要年龄」设为 N 天，
     *  立刻走一次放弃判定，达到放弃阈值则立即放弃。 */
    private static int requestAge(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // Refuses without an active request, since an age only has meaning while a request is
        // running.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        if (!FoodRequestData.hasRequest(maid)) {
            ctx.getSource().m_81352_(Component.m_237113_("当前没有进行中的索要，可先 /ep request now"));
            return 0;
        }
        int days = IntegerArgumentType.getInteger(ctx, "days");
        // The age is written first and shouldAbandon is then evaluated on the updated data, so the
        // same command both sets the age and applies the abandon check immediately instead of
        // waiting for the next daily pass.
        FoodRequestData.setRequestAgeDays(maid, days);
        if (FoodRequestData.shouldAbandon(maid)) {
            FoodRequestHandler.forceAbandon(maid);
            ctx.getSource().m_288197_(() -> Component.m_237113_("已将索要年龄设为 " + days
                    + " 游戏日，已达到放弃阈值并立即放弃"), false);
        } else {
            ctx.getSource().m_288197_(() -> Component.m_237113_("已将索要年龄设为 " + days
                    + " 游戏日（abandonIn=" + FoodRequestData.daysUntilAbandon(maid) + "）"), false);
        }
        return Command.SINGLE_SUCCESS;
    }

    /** /ep request abandon — 立即触发该女仆的「放弃索要」机制。 */
    private static int requestAbandon(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        // forceAbandon reports through its boolean whether there was a request to abandon; false
        // becomes the error reply and a 0 result.
        if (!FoodRequestHandler.forceAbandon(maid)) {
            ctx.getSource().m_81352_(Component.m_237113_("当前没有进行中的索要"));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_("已强制触发放弃索要"), false);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep request interval &lt;min&gt; &lt;max&gt; — 运行时覆盖索要间隔天数区间（不写配置文件）。 */
    private static int setRequestIntervalOverride(CommandContext<CommandSourceStack> ctx) {
        // min and max are each bounded to 0..365 by the argument type, but nothing here checks
        // that min is not greater than max; the pair is handed to DebugOverrides as typed.
        int min = IntegerArgumentType.getInteger(ctx, "min");
        int max = IntegerArgumentType.getInteger(ctx, "max");
        // The override lives only in DebugOverrides, so it is visible in status and override
        // status and is removed by interval clear or override clear.
        DebugOverrides.setRequestIntervalDays(min, max);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "调试覆盖：索要间隔天数 = " + min + "-" + max + "（重启失效，不影响配置文件）"), true);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep request interval clear — 清除索要间隔的调试覆盖，回到 config。 */
    private static int clearRequestIntervalOverride(CommandContext<CommandSourceStack> ctx) {
        // Only the request-day override is dropped; the nag override is left untouched.
        DebugOverrides.clearRequestIntervalDays();
        ctx.getSource().m_288197_(() -> Component.m_237113_("已清除索要间隔天数调试覆盖"), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int nagNow(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // Repeats the current request rather than creating one; with no request it refuses and
        // points to request now.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        ItemStack want = FoodRequestData.getRequestStack(maid);
        if (want.m_41619_()) {
            ctx.getSource().m_81352_(Component.m_237113_("当前没有进行中的索要，可先 /eatproperly request now"));
            return 0;
        }
        // Speech is re-rolled from the same stored stack, so repeated nags can use different lines
        // for the same food.
        String text = MaidSpeech.formatRequest(want, maid.m_217043_());
        if (!text.isEmpty()) {
            MaidSpeech.bubbleToOwnerIfNear(maid, text);
        }
        // 触发后从头计时；与 requestNow 相同给 600 初值
        MaidLoadedClock.resetNagElapsed(maid);
        FoodRequestData.setLastNagGameTime(maid, maid.m_9236_().m_46467_());
        FoodRequestData.setNextNagIntervalTicks(maid, MaidSpeech.REQUEST_NAG_COOLDOWN_TICKS);
        ctx.getSource().m_288197_(() -> Component.m_237113_("已立即催促索要"), false);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep nag interval &lt;min&gt; &lt;max&gt; — 运行时覆盖催促间隔 ticks 区间。 */
    private static int setNagIntervalOverride(CommandContext<CommandSourceStack> ctx) {
        // Same shape as the request interval override, with ticks bounded to 1..720000 by the
        // argument type and no check that min is not greater than max.
        int min = IntegerArgumentType.getInteger(ctx, "min");
        int max = IntegerArgumentType.getInteger(ctx, "max");
        DebugOverrides.setNagIntervalTicks(min, max);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "调试覆盖：催促间隔 ticks = " + min + "-" + max), true);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep nag interval clear — 清除催促间隔的调试覆盖，回到 config。 */
    private static int clearNagIntervalOverride(CommandContext<CommandSourceStack> ctx) {
        // Only the nag-tick override is dropped; the request-day override stays.
        DebugOverrides.clearNagIntervalTicks();
        ctx.getSource().m_288197_(() -> Component.m_237113_("已清除催促间隔调试覆盖"), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int satietySet(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // Sets satiety directly; the reply reads the value back through getSatiety rather than
        // echoing the argument, so it shows what was actually stored.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        int value = IntegerArgumentType.getInteger(ctx, "value");
        SatietyData.ensureInitialized(maid);
        SatietyData.setSatiety(maid, value);
        // 饱食不低于阈值时清零低饱食连续天数
        if (value >= EatProperlyConfig.SATIETY_LOW_THRESHOLD.get()) {
            SatietyData.setLowSatietyDays(maid, 0);
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_("饱食度设为 "
                + SatietyData.getSatiety(maid)), true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * /ep hunger now — 立即触发女仆饥饿话术。
     * 饱食 ≥ 阈值时先设为 阈值-1；主人在附近时才出气泡并重置饥饿话术计时。
     */
    private static int hungerNow(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // Forces a hunger line even when the maid is not hungry by first pushing satiety just
        // under the low threshold.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        SatietyData.ensureInitialized(maid);
        int threshold = EatProperlyConfig.SATIETY_LOW_THRESHOLD.get();
        int before = SatietyData.getSatiety(maid);
        boolean lowered = false;
        if (before >= threshold) {
            // Lowers to one below the threshold with a floor at 0, so threshold 30 with satiety 50
            // becomes 29, and threshold 0 gives 0.
            int forced = Math.max(0, threshold - 1);
            SatietyData.setSatiety(maid, forced);
            lowered = true;
        }
        String text = MaidSpeech.formatHunger(maid, maid.m_217043_());
        // An empty speech list returns 0 after the satiety change above has already been written,
        // so the maid stays lowered.
        if (text.isEmpty()) {
            ctx.getSource().m_81352_(Component.m_237113_("饥饿话术列表为空"));
            return 0;
        }
        // The hunger timers are reset only when the bubble was actually shown, so when the owner
        // is away the next regular hunger speech keeps its old timing.
        boolean spoken = MaidSpeech.bubbleToOwnerIfNear(maid, text);
        if (spoken) {
            MaidLoadedClock.resetHungerElapsed(maid);
            SatietyData.setLastHungerSpeechGameTime(maid, maid.m_9236_().m_46467_());
        }
        int after = SatietyData.getSatiety(maid);
        // lowered is reassigned above, so it is copied into an effectively final variable before
        // the lambda can capture it.
        boolean finalLowered = lowered;
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "【女仆】已立即触发饥饿话术（跳过有粮先吃；非 /ep hunger set）"
                        + (finalLowered ? "；饱食 " + before + "→" + after : "；饱食已低=" + after)
                        + (spoken ? "" : "；主人不在附近，未出气泡")), false);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep hunger set <value> — 只调整「玩家自己」的饥饿度（0-20），不动任何女仆数据。 */
    private static int hungerSet(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Acts on the calling player's own food level, so it needs a player source and ignores
        // maids entirely.
        ServerPlayer player = ctx.getSource().m_81375_();
        int value = IntegerArgumentType.getInteger(ctx, "value");
        player.m_36324_().m_38705_(value);
        // The level is read back after setting, so the reply shows the value the player now has.
        int actual = player.m_36324_().m_38702_();
        ctx.getSource().m_288197_(() -> Component.m_237113_("【玩家】饥饿度设为 "
                + actual + "/20（仅玩家，不改女仆饱食；女仆饥饿话术请用 /ep hunger now）"), true);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep satiety drain — 模拟一次日降，并把 lastSatietyDay 设为今天。 */
    private static int satietyDrain(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // Subtracts one daily drain and marks today as the last satiety day, so the regular daily
        // drain does not count today again.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        SatietyData.ensureInitialized(maid);
        // The favorability level is read before and after so the reply shows whether setting
        // satiety moved the level, even though this handler makes no favorability call itself.
        int favorBefore = maid.getFavorabilityManager().getLevel();
        int drain = SatietyData.dailyDrainAmount();
        // The drain is subtracted from the current satiety and passed on as is, so any floor on
        // the result comes from setSatiety.
        SatietyData.setSatiety(maid, SatietyData.getSatiety(maid) - drain);
        SatietyData.setLastSatietyDay(maid, SatietyData.currentGameDay(maid));
        int favorAfter = maid.getFavorabilityManager().getLevel();
        ctx.getSource().m_288197_(() -> Component.m_237113_("模拟日降 -" + drain
                + " → " + SatietyData.getSatiety(maid)
                + "（好感等级 " + favorBefore + "→" + favorAfter + "，本指令不改好感）"), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int lowDaysSet(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // Writes the low-satiety streak directly without touching satiety, so a downgrade rule
        // based on that count can be tested against any satiety value.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        int days = IntegerArgumentType.getInteger(ctx, "days");
        SatietyData.ensureInitialized(maid);
        SatietyData.setLowSatietyDays(maid, days);
        ctx.getSource().m_288197_(() -> Component.m_237113_("低饱食连续天数设为 "
                + days), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int favorSetLevel(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // Maps a level to the points that level needs and writes those points, instead of setting
        // the level directly.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        int level = IntegerArgumentType.getInteger(ctx, "level");
        // Levels above the extension's maximum are clamped, so a request for 1000 with a maximum
        // of 5 sets level 5 and its points.
        level = Math.min(level, FavorabilityExtension.getMaxLevel());
        FavorabilityManager favor = maid.getFavorabilityManager();
        int oldLevel = favor.getLevel();
        int points = FavorabilityExtension.getPointByLevel(level);
        maid.setFavorability(points);
        int newLevel = favor.getLevel();
        // 等级变化时触发等级变更回调
        if (oldLevel != newLevel) {
            favor.onFavorabilityLevelChange(oldLevel, newLevel);
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_("好感设为等级 "
                + newLevel + " (points=" + points + ", hp=" + maid.m_21233_() + ")"), true);
        return Command.SINGLE_SUCCESS;
    }

    // ---- snackraid 指令组 ----

    /** /ep snackraid reset — 清该女仆偷吃冷却；最多扫描间隔 tick 后即可重新触发。 */
    private static int snackRaidReset(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        // The cooldown description is taken before resetCooldown so the reply can show what was
        // cleared.
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        String before = describeSnackRaidCooldowns(maid);
        SnackRaidHandler.resetCooldown(maid);
        ctx.getSource().m_288197_(() -> Component.m_237113_(String.format(
                "[EatProperly] 已重置 %s 的偷吃冷却（清除前：%s）\n  最多 %d tick 后的下次扫描即可重新触发；仍需满足低饱食、背包无食物、开关为允许",
                maid.m_5446_().getString(), before,
                EatProperlyConfig.SNACK_RAID_SCAN_INTERVAL_TICKS.get())), true);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep snackraid reset all — 重置附近 32 格内所有女仆的偷吃冷却。 */
    private static int snackRaidResetAll(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Unlike resolveMaid this uses a 32.0 box around the player and takes every maid in it,
        // not only the closest.
        ServerPlayer player = ctx.getSource().m_81375_();
        List<EntityMaid> maids = player.m_9236_().m_45976_(EntityMaid.class,
                player.m_20191_().m_82400_(32.0));
        if (maids.isEmpty()) {
            ctx.getSource().m_81352_(Component.m_237113_("32 格内没有女仆"));
            return 0;
        }
        StringBuilder sb = new StringBuilder("[EatProperly] 已重置 ").append(maids.size()).append(" 只女仆的偷吃冷却：");
        // For each maid the old cooldowns are appended to the message before that maid is reset,
        // so every line lists values as they were before the reset.
        for (EntityMaid maid : maids) {
            sb.append("\n  ").append(maid.m_5446_().getString()).append(" — 清除前 ").append(describeSnackRaidCooldowns(maid));
            SnackRaidHandler.resetCooldown(maid);
        }
        String message = sb.toString();
        ctx.getSource().m_288197_(() -> Component.m_237113_(message), true);
        // The command result is the number of maids reset, not SINGLE_SUCCESS.
        return maids.size();
    }

    /** /ep snackraid cancel — 中止该女仆进行中的偷吃。 */
    private static int snackRaidCancel(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        // The phase is read before cancelActive so the reply reports the phase as it was before
        // cancelling; cancelActive's false result means there was nothing to cancel.
        SnackRaidPhase phase = SnackRaidData.getPhase(maid);
        if (!SnackRaidHandler.cancelActive(maid)) {
            ctx.getSource().m_81352_(Component.m_237113_(maid.m_5446_().getString() + " 当前没有进行中的偷吃"));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_(String.format(
                "[EatProperly] 已中止 %s 的偷吃（原阶段 %s），寻路已交还大脑",
                maid.m_5446_().getString(), phase)), true);
        return Command.SINGLE_SUCCESS;
    }

    /** /ep snackraid status — 该女仆偷吃状态：阶段/阶段 tick/锁定位置/走路目标/冷却/开关/可行性。 */
    private static int snackRaidStatus(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        // Satiety is initialized first because the report compares current satiety with the low
        // threshold.
        SatietyData.ensureInitialized(maid);
        BlockPos chest = SnackRaidData.getChestPos(maid);
        BlockPos stand = SnackRaidData.getStandPos(maid);
        BlockPos cached = SnackRaidData.getCachedChestPos(maid);
        LivingEntity owner = maid.m_269323_();
        // Without an owner the distance and stop distance are replaced by "(无)"; with one, the
        // stop distance shown is the maid's own value minus 2.0.
        String ownerInfo = owner == null ? "(无主人)"
                : String.format("%.1f 格（跟随停止距离 %.0f）",
                maid.m_20270_(owner), maid.m_21535_() - 2.0F);
        ctx.getSource().m_288197_(() -> Component.m_237113_(String.format(
                "[EatProperly] 偷吃状态 %s\n"
                        + "  阶段=%s tick=%d 箱子=%s 站位=%s 缓存箱子=%s\n"
                        + "  当前 WALK_TARGET=%s（不是站位就说明被别的任务抢了）\n"
                        + "  冷却：%s\n"
                        + "  开关=%s 饱食=%d/触发阈值%d 手上/可用背包有效池食物=%s 可被大脑驱动=%s 主人距离=%s",
                maid.m_5446_().getString(),
                SnackRaidData.getPhase(maid),
                SnackRaidData.getPhaseTicks(maid),
                chest.equals(BlockPos.f_121853_) ? "(无)" : chest.m_123344_(),
                stand.equals(BlockPos.f_121853_) ? "(无)" : stand.m_123344_(),
                cached.equals(BlockPos.f_121853_) ? "(无)" : cached.m_123344_(),
                SnackRaidPathing.describeWalkTarget(maid),
                describeSnackRaidCooldowns(maid),
                SnackRaidData.isAllowedLocally(maid) ? "允许" : "禁止",
                SatietyData.getSatiety(maid), EatProperlyConfig.SATIETY_LOW_THRESHOLD.get(),
                SnackRaidFood.hasBackpackFood(maid) ? "是" : "否",
                maid.canBrainMoving() ? "是" : "否", ownerInfo)), false);
        return Command.SINGLE_SUCCESS;
    }

    /** 偷吃两类冷却剩余 tick（成功冷却与失败重试）。 */
    private static String describeSnackRaidCooldowns(EntityMaid maid) {
        // Computes both snack-raid cooldowns as remaining ticks, each clamped at 0.
        long now = maid.m_9236_().m_46467_();
        long lastRaid = SnackRaidData.getLastRaidTime(maid);
        // A last raid time of 0 or less counts as never raided, giving no success cooldown.
        // Otherwise remaining is cooldown minus elapsed; for example cooldown 6000, now 10000 and
        // last raid 7000 leaves 3000 ticks.
        long successLeft = lastRaid <= 0 ? 0
                : Math.max(0, EatProperlyConfig.SNACK_RAID_COOLDOWN_TICKS.get() - (now - lastRaid));
        // The retry value is stored as an absolute game time, so the remainder is simply that time
        // minus now; a time already passed prints 0.
        long retryLeft = Math.max(0, SnackRaidData.getRetryAfter(maid) - now);
        return String.format("成功冷却剩 %d tick，失败重试剩 %d tick", successLeft, retryLeft);
    }

    /** /ep trinkets — 打开饰品容器（任意玩家） */
    private static int openTrinkets(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // The only handler without a permission check; it needs a player source and hands that
        // player to TrinketContainer.open.
        ServerPlayer player = ctx.getSource().m_81375_();
        TrinketContainer.open(player);
        return Command.SINGLE_SUCCESS;
    }

    // ---- milestone 指令组 ----

    /** /ep milestone pending — 列出该女仆的待领取里程碑 */
    private static int milestonePending(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        // Only reads the pending list; nothing is claimed or removed here.
        List<MilestoneData.PendingClaim> pending = MilestoneData.listPendingClaims(maid);
        String maidName = maid.m_5446_().getString();
        if (pending.isEmpty()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                    "[EatProperly] " + maidName + " 当前没有待领取的里程碑"), false);
            return 0;
        }
        StringBuilder sb = new StringBuilder("[EatProperly] ").append(maidName).append(" 待领取：");
        for (MilestoneData.PendingClaim claim : pending) {
            sb.append("\n  level=").append(claim.level()).append(" item=").append(claim.itemId());
        }
        String message = sb.toString();
        ctx.getSource().m_288197_(() -> Component.m_237113_(message), false);
        // Returns the number of pending entries, and 0 when the list is empty.
        return pending.size();
    }

    /** /ep milestone claim — 为女仆领取队首的待领里程碑 */
    private static int milestoneClaim(CommandContext<CommandSourceStack> ctx, Entity explicit)
            throws CommandSyntaxException {
        EntityMaid maid = resolveMaid(ctx.getSource(), explicit);
        // The caller is passed to claimFirst as the claiming player, so claiming works on behalf
        // of whoever runs the command and needs a player source.
        ServerPlayer player = ctx.getSource().m_81375_();
        List<MilestoneData.PendingClaim> pending = MilestoneData.listPendingClaims(maid);
        if (pending.isEmpty()) {
            ctx.getSource().m_81352_(Component.m_237113_("当前没有待领取的里程碑"));
            return 0;
        }
        // The first entry's level is passed along so claimFirst can compare it with the current
        // first entry; an empty returned stack is treated as failure and returns 0.
        int level = pending.get(0).level();
        ItemStack granted = MilestoneRewards.claimFirst(maid, player, level);
        if (granted.m_41619_()) {
            ctx.getSource().m_81352_(Component.m_237113_("领取失败（你不是该女仆的主人，或队首等级已变化，可重试）"));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "已领取 level=" + level + "：" + granted.m_41786_().getString()), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int clearAllOverrides(CommandContext<CommandSourceStack> ctx) {
        // Clears both the request-day and the nag-tick overrides in one call, after which config
        // values apply.
        DebugOverrides.clearAll();
        ctx.getSource().m_288197_(() -> Component.m_237113_("已清除全部调试覆盖"), true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Shows only the two override ranges, using the same formatRange rendering as the full status
     * report.
     */
    private static int overrideStatus(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_("调试覆盖: requestDays="
                + formatRange(DebugOverrides.requestDaysMin(), DebugOverrides.requestDaysMax())
                + ", nagTicks="
                + formatRange(DebugOverrides.nagTicksMin(), DebugOverrides.nagTicksMax())), false);
        return Command.SINGLE_SUCCESS;
    }
}
