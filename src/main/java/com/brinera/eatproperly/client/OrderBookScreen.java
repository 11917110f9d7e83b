/*
 * Lets the player edit an order book's food list. Every available food is laid out on a two-page
 * spread of 5 by 6 grids and narrowed by a search box, and clicking an icon toggles its id in the
 * selected set. A mode button switches between whitelist and blacklist, and a select-all button
 * toggles every food that matches the current search. The starting mode and ids come from the menu
 * snapshot. All changes stay on the client until the screen closes, when one SaveOrderBookPacket
 * sends the hand, mode and selected ids.
 */
package com.brinera.eatproperly.client;

import com.brinera.eatproperly.food.FoodPool;
import com.brinera.eatproperly.food.OrderBookFilterMode;
import com.brinera.eatproperly.food.OrderBookListFilter;
import com.brinera.eatproperly.inventory.OrderBookContainer;
import com.brinera.eatproperly.network.ModNetwork;
import com.brinera.eatproperly.network.SaveOrderBookPacket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class OrderBookScreen extends AbstractContainerScreen<OrderBookContainer> {
  private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath("touhou_maid_eat_properly", "textures/gui/order_book.png");
  /**
   * Passed as the v coordinate of the background draw, so the panel is taken from 40 pixels down
   * the texture.
   */
  private static final int TEX_V = 40;
  private static final int PANEL_W = 256;
  private static final int PANEL_H = 176;
  private static final int COLUMNS = 5;
  private static final int ROWS = 6;
  private static final int CELL = 18;
  /**
   * Grid origins relative to the panel: the left page starts at x 30 and the right at x 142, both
   * at y 40. Cells step by 18 pixels, but icons are hit-tested as 16 by 16.
   */
  private static final int LEFT_GRID_X = 30;
  private static final int RIGHT_GRID_X = 142;
  private static final int GRID_TOP = 40;
  private static final int SELECT_FILL = 0x60E8A84A;

  /**
   * allFoods is the full sorted list, and filtered is the subset that matches the query and that
   * pages index into. selected holds ids rather than items, so ids outside the current filter,
   * including ones from the snapshot, are kept and sent on close.
   */
  private final List<Item> allFoods = new ArrayList<>();
  private final List<Item> filtered = new ArrayList<>();
  private final Set<String> selected = new HashSet<>();
  private OrderBookFilterMode mode;
  private int page;
  private String query = "";
  private EditBox searchBox;

  public OrderBookScreen(OrderBookContainer menu, Inventory inventory, Component title) {
    super(menu, inventory, title);
    this.f_97726_ = PANEL_W;
    this.f_97727_ = PANEL_H;
    this.f_97731_ = 10000;
    this.f_97729_ = 10000;
    // Read only in the constructor, so a later re-init keeps the edits made in this screen instead
    // of resetting to the snapshot.
    this.mode = menu.getSnapshot().mode();
    this.selected.addAll(menu.getSnapshot().listedIds());
  }

  @Override
  protected void m_7856_() {
    super.m_7856_();
    // Foods are reloaded and refiltered on each init, so the page is clamped against the fresh
    // list before any button or draw uses it.
    reloadAllFoods();
    applyFilter();

    int eyebrowY = this.f_97736_ + 14;
    // Flips between the two modes and relabels the button; nothing is sent until the screen
    // closes.
    this.m_142416_(Button.m_253074_(modeLabel(), b -> {
          this.mode = this.mode == OrderBookFilterMode.WHITELIST
              ? OrderBookFilterMode.BLACKLIST
              : OrderBookFilterMode.WHITELIST;
          b.m_93666_(modeLabel());
        })
        .m_252987_(this.f_97735_ + 28, eyebrowY, 56, 16)
        .m_253136_());

    this.m_142416_(Button.m_253074_(Component.m_237115_("gui.touhou_maid_eat_properly.order_book.select_all"), b -> toggleSelectAllFiltered())
        .m_252987_(this.f_97735_ + 88, eyebrowY, 40, 16)
        .m_253136_());

    this.searchBox = new EditBox(this.f_96547_, this.f_97735_ + 132, eyebrowY, 90, 16, Component.m_237115_("gui.touhou_maid_eat_properly.order_book.search"));
    this.searchBox.m_94199_(64);
    // A re-init (e.g. a window resize) shows the query that still filters the list.
    this.searchBox.m_94144_(this.query);
    this.searchBox.m_257771_(Component.m_237115_("gui.touhou_maid_eat_properly.order_book.search"));
    // Any edit to the text resets to the first page and then refilters. A null value is stored as
    // an empty query.
    this.searchBox.m_94151_(q -> {
      this.query = q == null ? "" : q;
      this.page = 0;
      applyFilter();
    });
    this.m_142416_(this.searchBox);

    int turnY = this.f_97736_ + 147;
    this.m_142416_(silentPageButton(this.f_97735_ + 32, turnY, 20, 16, Component.m_237113_("<"), b -> {
      if (this.page > 0) {
        this.page--;
        playPageTurnSound();
      }
    }));
    this.m_142416_(silentPageButton(this.f_97735_ + PANEL_W - 55, turnY, 20, 16, Component.m_237113_(">"), b -> {
      // Steps forward only if the next page holds at least one item. With 61 items, page 0 can
      // advance because 60 < 61, but page 1 cannot because 120 ≥ 61.
      if (((this.page + 1) * pageSize()) < this.filtered.size()) {
        this.page++;
        playPageTurnSound();
      }
    }));
  }

  private static Button silentPageButton(int x, int y, int width, int height, Component label,
      Button.OnPress onPress) {
    return new SilentPageButton(x, y, width, height, label, onPress);
  }

  /**
   * Keeps the normal button behaviour but plays no click sound, so the handlers play the page-turn
   * sound only when the page actually changes.
   */
  private static final class SilentPageButton extends Button {
    private SilentPageButton(int x, int y, int width, int height, Component label, OnPress onPress) {
      super(x, y, width, height, label, onPress, f_252438_);
    }

    @Override
    public void m_7435_(SoundManager soundManager) {
      // No click sound; a page turn plays its own sound.
    }
  }

  private void playPageTurnSound() {
    if (this.f_96541_ != null) {
      this.f_96541_.m_91106_().m_120367_(
          SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0F));
    }
  }

  private void reloadAllFoods() {
    allFoods.clear();
    allFoods.addAll(FoodPool.collectAvailableFoods());
    // Sorts by registry name. A pair where either key is null compares as equal.
    allFoods.sort((a, b) -> {
      var ka = ForgeRegistries.ITEMS.getKey(a);
      var kb = ForgeRegistries.ITEMS.getKey(b);
      if (ka == null || kb == null) {
        return 0;
      }
      return ka.compareTo(kb);
    });
  }

  /**
   * Keeps each food whose id and display name match the query according to OrderBookListFilter,
   * then clamps the page. With 0 to 60 results the last page is 0; with 61 it is 1.
   */
  private void applyFilter() {
    filtered.clear();
    for (Item item : allFoods) {
      ItemStack stack = new ItemStack(item);
      String id = FoodPool.toId(stack);
      String name = stack.m_41786_().getString();
      if (OrderBookListFilter.matches(query, id, name)) {
        filtered.add(item);
      }
    }
    int maxPage = Math.max(0, (filtered.size() - 1) / pageSize());
    if (page > maxPage) {
      page = maxPage;
    }
  }

  /**
   * If every filtered id is already selected, all of them are removed; otherwise every non-empty
   * id is added. An empty id counts as unselected, so a list containing one always takes the add
   * path. An empty filtered list counts as all selected and removes nothing.
   */
  private void toggleSelectAllFiltered() {
    boolean allSelected = true;
    for (Item item : filtered) {
      String id = FoodPool.toId(new ItemStack(item));
      if (id.isEmpty() || !selected.contains(id)) {
        allSelected = false;
        break;
      }
    }
    if (allSelected) {
      for (Item item : filtered) {
        selected.remove(FoodPool.toId(new ItemStack(item)));
      }
    } else {
      for (Item item : filtered) {
        String id = FoodPool.toId(new ItemStack(item));
        if (!id.isEmpty()) {
          selected.add(id);
        }
      }
    }
  }

  private Component modeLabel() {
    String key = mode == OrderBookFilterMode.WHITELIST
        ? "gui.touhou_maid_eat_properly.order_book.whitelist"
        : "gui.touhou_maid_eat_properly.order_book.blacklist";
    return Component.m_237115_(key);
  }

  /**
   * Two sides of 30 cells each, so one spread shows 60 items.
   */
  private int pageSize() {
    return COLUMNS * ROWS * 2;
  }

  private int cellsPerSide() {
    return COLUMNS * ROWS;
  }

  /**
   * Indexes 0 to 29 go to the left grid and 30 to 59 to the right. For example, index 37 is local
   * cell 7, which is column 2 and row 1, so x = left + 142 + 36 and y = top + 40 + 18.
   */
  private int cellX(int indexOnSpread) {
    boolean right = indexOnSpread >= cellsPerSide();
    int local = indexOnSpread % cellsPerSide();
    int col = local % COLUMNS;
    int baseX = right ? RIGHT_GRID_X : LEFT_GRID_X;
    return this.f_97735_ + baseX + col * CELL;
  }

  private int cellY(int indexOnSpread) {
    int local = indexOnSpread % cellsPerSide();
    int row = local / COLUMNS;
    return this.f_97736_ + GRID_TOP + row * CELL;
  }

  /**
   * Matches the clamp in applyFilter. The empty check makes the page label read 1 / 1 when nothing
   * matches.
   */
  private int maxPageIndex() {
    if (filtered.isEmpty()) {
      return 0;
    }
    return (filtered.size() - 1) / pageSize();
  }

  @Override
  protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    graphics.m_280218_(BG, this.f_97735_, this.f_97736_, 0, TEX_V, PANEL_W, PANEL_H);
  }

  @Override
  public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    this.m_280273_(graphics);
    super.m_88315_(graphics, mouseX, mouseY, partialTick);
    String pageLabel = (page + 1) + " / " + (maxPageIndex() + 1);
    graphics.m_280056_(this.f_96547_, pageLabel, this.f_97735_ + PANEL_W / 2 - 18, this.f_97736_ + 150, 0x5A3A22, false);

    // Icons are drawn after super so they sit above the background. When an icon is hovered, its
    // item tooltip is shown in place of the other tooltip call.
    ItemStack hovered = ItemStack.f_41583_;
    int start = page * pageSize();
    for (int index = 0; index < pageSize() && start + index < filtered.size(); index++) {
      Item item = filtered.get(start + index);
      int x = cellX(index);
      int y = cellY(index);
      ItemStack icon = new ItemStack(item);
      String id = FoodPool.toId(icon);
      if (selected.contains(id)) {
        // An 18 by 18 fill, starting one pixel up and to the left of the 16-pixel icon, marks a
        // selected id.
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, SELECT_FILL);
      }
      graphics.m_280480_(icon, x, y);
      if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
        hovered = icon;
      }
    }
    if (!hovered.m_41619_()) {
      graphics.m_280153_(this.f_96547_, hovered, mouseX, mouseY);
    } else {
      this.m_280072_(graphics, mouseX, mouseY);
    }
  }

  @Override
  protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
  }

  @Override
  public boolean m_6375_(double mouseX, double mouseY, int button) {
    // Uses the same cell layout as drawing, so hit areas match the icons. If remove returns false
    // the id was absent, so it is added instead. A click on a cell is consumed and not passed to
    // super.
    int start = page * pageSize();
    for (int index = 0; index < pageSize() && start + index < filtered.size(); index++) {
      int x = cellX(index);
      int y = cellY(index);
      if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
        String id = FoodPool.toId(new ItemStack(filtered.get(start + index)));
        if (!selected.remove(id)) {
          selected.add(id);
        }
        return true;
      }
    }
    return super.m_6375_(mouseX, mouseY, button);
  }

  @Override
  public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
    // The search box gets keys first. While it has focus, a key matched by the binding checked
    // next is swallowed, so it does not fall through to super.
    if (searchBox != null && searchBox.m_7933_(keyCode, scanCode, modifiers)) {
      return true;
    }
    if (searchBox != null && searchBox.m_93696_() && this.f_96541_ != null
        && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
      return true;
    }
    return super.m_7933_(keyCode, scanCode, modifiers);
  }

  @Override
  public boolean m_5534_(char codePoint, int modifiers) {
    if (searchBox != null && searchBox.m_5534_(codePoint, modifiers)) {
      return true;
    }
    return super.m_5534_(codePoint, modifiers);
  }

  @Override
  public void m_7379_() {
    // The only send of the edits, made before super closes the screen; every toggle before this
    // exists only on the client.
    ModNetwork.CHANNEL.sendToServer(new SaveOrderBookPacket(this.f_97732_.getHand(), mode, selected));
    super.m_7379_();
  }
}
