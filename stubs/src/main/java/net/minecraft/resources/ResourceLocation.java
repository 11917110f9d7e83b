// Stand-in for Minecraft's resource location "namespace:path".
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!validNamespace(namespace) || !validPath(path)) {
            // The game throws its own ResourceLocationException here. This stub throws
            // IllegalArgumentException, so code that catches the game's exception type will not
            // catch this.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: "
                    + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "ns:path"; without a colon the namespace is "minecraft". */
    public ResourceLocation(String location) {
        this(split(location)[0], split(location)[1]);
    }

    /** Forge's name for the two-part constructor. */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** tryParse: null when the text is not a valid location. */
    public static ResourceLocation m_135820_(String location) {
        if (location == null) {
            return null;
        }
        String[] parts = split(location);
        return validNamespace(parts[0]) && validPath(parts[1]) ? new ResourceLocation(parts[0], parts[1]) : null;
    }

    private static String[] split(String location) {
        int colon = location.indexOf(':');
        if (colon < 0) {
            return new String[] {"minecraft", location};
        }
        String ns = location.substring(0, colon);
        return new String[] {ns.isEmpty() ? "minecraft" : ns, location.substring(colon + 1)};
    }

    private static boolean validNamespace(String s) {
        return s != null && s.matches("[a-z0-9_.-]*");
    }

    private static boolean validPath(String s) {
        return s != null && s.matches("[a-z0-9_./-]*");
    }

    /** getNamespace */
    public String m_135827_() {
        return namespace;
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
