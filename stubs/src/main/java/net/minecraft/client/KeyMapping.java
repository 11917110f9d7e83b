// Stand-in for Minecraft's key binding: its key code.
package net.minecraft.client;

public class KeyMapping {

    private final int keyCode;

    public KeyMapping(String name, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** True when the pressed key is this binding's key. */
    public boolean m_90832_(int keyCode, int scanCode) {
        // The scan code is ignored here; the game's binding compares it when the key code is
        // unknown.
        return keyCode == this.keyCode;
    }
}
