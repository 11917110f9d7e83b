// Stand-in for Minecraft's formatted text: something with a plain string form.
package net.minecraft.network.chat;

public interface FormattedText {
    /** EMPTY */
    FormattedText f_130760_ = () -> "";

    /** The plain text. */
    String getString();
}
