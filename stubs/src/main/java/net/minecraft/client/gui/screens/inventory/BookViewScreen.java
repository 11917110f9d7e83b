// Stand-in for Minecraft's book viewer: shows one page at a time with back, forward and done buttons.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class BookViewScreen extends Screen {

    private final BookAccess bookAccess;
    private int currentPage;

    public BookViewScreen(BookAccess bookAccess) {
        super(Component.m_237119_());
        this.bookAccess = bookAccess;
    }

    @Override
    protected void m_7856_() {
        int left = (this.f_96543_ - 192) / 2;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 100, 196, 200, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> m_98275_(currentPage + 1))
                .m_252987_(left + 116, 159, 23, 13).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> m_98275_(currentPage - 1))
                .m_252987_(left + 43, 159, 23, 13).m_253136_());
    }

    /** Turns to a page; returns false when it is out of range or already shown. */
    public boolean m_98275_(int page) {
        int clamped = Math.max(0, Math.min(page, bookAccess.m_5732_() - 1));
        if (clamped != currentPage) {
            // Unlike the game, the back and forward buttons stay visible on every page.
            currentPage = clamped;
            return true;
        }
        return false;
    }

    /** Stand-in harness: the text of the page shown. */
    public FormattedText currentPageText() {
        return bookAccess.m_7303_(currentPage);
    }

    public interface BookAccess {

        int m_5732_();

        FormattedText m_7303_(int index);
    }
}
