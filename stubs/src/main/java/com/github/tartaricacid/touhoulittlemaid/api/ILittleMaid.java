// Stand-in for the maid mod's extension entry point, implemented by classes marked @LittleMaidExtension.
package com.github.tartaricacid.touhoulittlemaid.api;

import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;

public interface ILittleMaid {
    default void bindMaidBauble(BaubleManager manager) {
    }
}
