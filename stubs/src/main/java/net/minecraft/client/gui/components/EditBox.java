// Stand-in for Minecraft's text field: typed characters and editing keys change its value.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_DELETE = 261;
    private static final int KEY_RIGHT = 262;
    private static final int KEY_LEFT = 263;
    private static final int KEY_HOME = 268;
    private static final int KEY_END = 269;

    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setValue: the text, cut to the max length, with the cursor at its end. */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        onValueChange();
    }

    /** setHint: the grey text drawn while empty; nothing is drawn here. */
    public void m_257771_(Component hint) {
    }

    /** Typing needs the box visible and focused, as in the game. */
    private boolean canConsumeInput() {
        // The game also requires the box to be editable; this stub has no editable flag, so a
        // visible, focused box always takes input.
        return this.f_93624_ && m_93696_();
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!canConsumeInput() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') {
            return false;
        }
        insertText(String.valueOf(codePoint));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) {
            return false;
        }
        // Modifiers are ignored here, so Shift selection and Ctrl shortcuts such as select-all,
        // copy, paste and word jumps, which the game handles, do nothing.
        switch (keyCode) {
            case KEY_BACKSPACE -> deleteChars(-1);
            case KEY_DELETE -> deleteChars(1);
            case KEY_RIGHT -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case KEY_LEFT -> cursorPos = Math.max(0, cursorPos - 1);
            case KEY_HOME -> cursorPos = 0;
            case KEY_END -> cursorPos = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    private void insertText(String text) {
        int room = maxLength - value.length();
        if (room <= 0) {
            return;
        }
        String added = text.length() > room ? text.substring(0, room) : text;
        value = value.substring(0, cursorPos) + added + value.substring(cursorPos);
        cursorPos += added.length();
        onValueChange();
    }

    private void deleteChars(int count) {
        int from = Math.max(0, Math.min(cursorPos, cursorPos + count));
        int to = Math.min(value.length(), Math.max(cursorPos, cursorPos + count));
        if (from == to) {
            return;
        }
        value = value.substring(0, from) + value.substring(to);
        cursorPos = from;
        onValueChange();
    }

    private void onValueChange() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    /**
     * Draws nothing; the game draws the border, text, cursor and hint.
     */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
