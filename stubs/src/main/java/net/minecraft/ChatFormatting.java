// Stand-in for Minecraft's chat formatting codes (colours and text styles).
package net.minecraft;

public enum ChatFormatting {
    BLACK('0', false), DARK_BLUE('1', false), DARK_GREEN('2', false), DARK_AQUA('3', false),
    DARK_RED('4', false), DARK_PURPLE('5', false), GOLD('6', false), GRAY('7', false),
    DARK_GRAY('8', false), BLUE('9', false), GREEN('a', false), AQUA('b', false), RED('c', false),
    LIGHT_PURPLE('d', false), YELLOW('e', false), WHITE('f', false),
    OBFUSCATED('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true),
    ITALIC('o', true), RESET('r', false);

    private final char code;
    private final boolean format;

    ChatFormatting(char code, boolean format) {
        this.code = code;
        this.format = format;
    }

    /** isFormat: true for text styles (bold, italic...), false for colours and reset. */
    public boolean m_126661_() {
        return format;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
