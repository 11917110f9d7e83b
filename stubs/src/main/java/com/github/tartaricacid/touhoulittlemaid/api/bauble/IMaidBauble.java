// Stand-in for the maid mod's bauble behaviour interface (an item bound to it can be worn by a maid).
package com.github.tartaricacid.touhoulittlemaid.api.bauble;

public interface IMaidBauble {
}
