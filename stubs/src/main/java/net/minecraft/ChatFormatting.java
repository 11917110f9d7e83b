// Stand-in for Minecraft's chat formatting codes, as far as the code names them; nothing is drawn, so they style nothing.
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY, RED, ITALIC
}
