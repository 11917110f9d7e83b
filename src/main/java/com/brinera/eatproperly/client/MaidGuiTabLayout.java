/*
 * Works out where a new tab goes in the maid container GUI: its x on the top tab row, and an id
 * above every id already in use. Existing tabs are gathered from the GUI's children and from a
 * private buttons map on the init event, read by reflection. They are combined with the ceiling
 * EatProperlyGuiTabs reports for known foreign ids. Both reflective fields are looked up once at
 * class load, and if either is missing the readers fall back to finding nothing, or to the base id
 * 4, instead of failing.
 */
package com.brinera.eatproperly.client;

import com.github.tartaricacid.touhoulittlemaid.api.event.client.MaidContainerGuiEvent;
import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;
import com.github.tartaricacid.touhoulittlemaid.client.gui.widget.button.MaidTabButton;
import com.brinera.eatproperly.gui.EatProperlyGuiTabs;
import com.brinera.eatproperly.gui.MaidTopTabPlacement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.components.events.GuiEventListener;

public final class MaidGuiTabLayout {
  /**
   * A tab counts as top-row only when its y is exactly the top position plus this offset; for
   * example, top 40 means y 45.
   */
  public static final int TOP_TAB_Y_OFFSET = 5;

  /**
   * Either field is null when its lookup failed, and each reader checks for null before use.
   */
  private static final Field EVENT_BUTTONS_FIELD = findEventButtonsField();
  private static final Field MAID_TAB_ID_FIELD = findMaidTabIdField();

  private MaidGuiTabLayout() {
  }

  /**
   * x values from the GUI and from the event's map are merged without removing duplicates before
   * MaidTopTabPlacement picks the next slot.
   */
  public static int resolveTopTabX(MaidContainerGuiEvent.Init event, AbstractMaidContainerGui<?> gui) {
    List<Integer> topTabXs = new ArrayList<>();
    int leftPos = event.getLeftPos();
    int topPos = event.getTopPos();
    for (GuiEventListener child : gui.m_6702_()) {
      if (child instanceof MaidTabButton tab && tab.m_252907_() == topPos + TOP_TAB_Y_OFFSET) {
        topTabXs.add(tab.m_252754_());
      }
    }
    collectEventButtonTopTabs(event, topPos, topTabXs);
    return MaidTopTabPlacement.nextTopTabX(leftPos,
        topTabXs.stream().mapToInt(Integer::intValue).toArray());
  }

  /**
   * The maximum starts at 4, so with no tabs or no readable ids the result is 5. For example, ids
   * 2 and 7 with a foreign ceiling of 9 give 10.
   */
  public static int resolveNextTabId(MaidContainerGuiEvent.Init event, AbstractMaidContainerGui<?> gui) {
    int maxId = 4;
    for (GuiEventListener child : gui.m_6702_()) {
      if (child instanceof MaidTabButton tab) {
        maxId = Math.max(maxId, readTabId(tab));
      }
    }
    maxId = Math.max(maxId, collectEventButtonTabIds(event));
    maxId = Math.max(maxId, EatProperlyGuiTabs.knownForeignTabIdCeiling());
    return maxId + 1;
  }

  static int nextTopTabX(int leftPos, int[] existingTopTabXs) {
    return MaidTopTabPlacement.nextTopTabX(leftPos, existingTopTabXs);
  }

  private static void collectEventButtonTopTabs(MaidContainerGuiEvent.Init event, int topPos, List<Integer> topTabXs) {
    if (EVENT_BUTTONS_FIELD == null) {
      return;
    }
    // A value that is not a Map, or an access failure, leaves the list unchanged, so the only
    // effect is that the map's tabs are not counted.
    try {
      Object value = EVENT_BUTTONS_FIELD.get(event);
      if (!(value instanceof Map<?, ?> buttons)) {
        return;
      }
      for (Object button : buttons.values()) {
        if (button instanceof MaidTabButton tab && tab.m_252907_() == topPos + TOP_TAB_Y_OFFSET) {
          topTabXs.add(tab.m_252754_());
        }
      }
    } catch (IllegalAccessException ignored) {
    }
  }

  private static int collectEventButtonTabIds(MaidContainerGuiEvent.Init event) {
    if (EVENT_BUTTONS_FIELD == null) {
      return 4;
    }
    int maxId = 4;
    try {
      Object value = EVENT_BUTTONS_FIELD.get(event);
      if (!(value instanceof Map<?, ?> buttons)) {
        return maxId;
      }
      for (Object button : buttons.values()) {
        if (button instanceof MaidTabButton tab) {
          maxId = Math.max(maxId, readTabId(tab));
        }
      }
    } catch (IllegalAccessException ignored) {
    }
    return maxId;
  }

  /**
   * Reads MaidTabButton's private int field named left as the tab id. A missing field or an access
   * failure gives 4, which equals the callers' base and so never raises their maximum.
   */
  private static int readTabId(MaidTabButton tab) {
    if (MAID_TAB_ID_FIELD == null) {
      return 4;
    }
    try {
      return MAID_TAB_ID_FIELD.getInt(tab);
    } catch (IllegalAccessException ignored) {
      return 4;
    }
  }

  /**
   * A RuntimeException from setAccessible is caught along with a missing field, so loading this
   * class does not fail when the field is unavailable.
   */
  private static Field findEventButtonsField() {
    try {
      Field field = MaidContainerGuiEvent.class.getDeclaredField("buttons");
      field.setAccessible(true);
      return field;
    } catch (NoSuchFieldException | RuntimeException ignored) {
      return null;
    }
  }

  private static Field findMaidTabIdField() {
    try {
      Field field = MaidTabButton.class.getDeclaredField("left");
      field.setAccessible(true);
      return field;
    } catch (NoSuchFieldException | RuntimeException ignored) {
      return null;
    }
  }
}
