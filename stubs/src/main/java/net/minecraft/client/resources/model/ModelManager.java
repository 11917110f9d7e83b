// Stand-in for Minecraft's model manager: registered extra models are baked as placeholders.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {

    private record Model(String location) implements BakedModel {
    }

    private final BakedModel missingModel = new Model("minecraft:builtin/missing");
    private final Map<String, BakedModel> models = new HashMap<>();

    /** Unknown locations give the missing model, as in the game. */
    public BakedModel m_119422_(ModelResourceLocation location) {
        return models.getOrDefault(location.toString(), missingModel);
    }

    /** Stand-in harness: bakes a placeholder model under this location (ModelEvent.RegisterAdditional feeds it). */
    public void bake(ResourceLocation location) {
        models.computeIfAbsent(location.toString(), Model::new);
    }
}
