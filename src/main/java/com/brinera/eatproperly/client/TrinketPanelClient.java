/*
 * Holds the client's trinket panel flag, which starts false and is shared statically by the
 * inventory button, the panel drawing and the packets.
 */
package com.brinera.eatproperly.client;

public final class TrinketPanelClient {
  private static boolean open;

  private TrinketPanelClient() {
  }

  public static boolean isOpen() {
    return open;
  }

  public static void setOpen(boolean value) {
    open = value;
  }

  public static void toggle() {
    open = !open;
  }
}
