// Stand-in for Forge's capability token, identifying a kind of attached object.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
}
