// Stand-in for the mod launcher's mixin service: the bootstrap that names the weaver's service.
package net.minecraftforge.fml.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class WeaverMixinServiceBootstrap implements IMixinServiceBootstrap {

    @Override
    public String getName() {
        return WeaverMixinService.NAME;
    }

    @Override
    public String getServiceClassName() {
        return WeaverMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
