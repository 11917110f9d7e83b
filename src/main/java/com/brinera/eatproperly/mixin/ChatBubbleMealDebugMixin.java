/*
 * Logs a debug record when the maid's chat bubble manager is asked to add a home-meal bubble,
 * before the original method runs. The hook filters on the bubble key and makes sure satiety data
 * exists for the shadowed maid. It then gathers the satiety value, the configured eating threshold
 * and the maid's vehicle into an insertion-ordered map. Finally it hands the map to AgentDebugLog
 * under a hypothesis tag picked from the key.
 */
package com.brinera.eatproperly.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.brinera.eatproperly.config.EatProperlyConfig;
import com.brinera.eatproperly.debug.AgentDebugLog;
import com.brinera.eatproperly.satiety.SatietyData;

import java.util.LinkedHashMap;
import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ChatBubbleManager.class, remap = false)
public abstract class ChatBubbleMealDebugMixin {
    @Shadow
    private EntityMaid maid;

    @Inject(method = "addTextChatBubbleIfTimeout", at = @At("HEAD"))
    private void eatproperly$logHomeMealBubble(String key, long timeStamp, CallbackInfoReturnable<Long> cir) {
        // Null keys and keys without "home_meal" return at once, so only meal bubbles reach the
        // log.
        if (key == null || !key.contains("home_meal")) {
            return;
        }
        // Initialization runs first so that getSatiety below reads data that has been set up for
        // this maid.
        SatietyData.ensureInitialized(this.maid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bubbleKey", key);
        data.put("satiety", SatietyData.getSatiety(this.maid));
        data.put("gate", EatProperlyConfig.EAT_WHEN_SATIETY_BELOW.get());
        data.put("maidId", this.maid.m_19879_());
        // Records "none" when m_20202_ returns null, otherwise the simple class name of what it
        // returns.
        data.put("vehicle", this.maid.m_20202_() == null ? "none" : this.maid.m_20202_().getClass().getSimpleName());
        // Debug hypothesis tag picked from the kind of meal bubble
        String hyp = key.contains("meal_is_empty") ? "H2" : key.contains("two_hand") ? "H3" : "H2b";
        // The first matching test wins, so a key holding both "meal_is_empty" and "two_hand" is
        // tagged H2, and a meal key with neither is tagged H2b.
        AgentDebugLog.log(hyp, "ChatBubbleManager.addTextChatBubbleIfTimeout", "home_meal_bubble", data);
    }
}
