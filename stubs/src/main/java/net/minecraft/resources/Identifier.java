package net.minecraft.resources;

/** Stand-in for Minecraft's Identifier: a namespaced id such as minecraft:pig, which refuses a malformed one. */
public record Identifier(String namespace, String path) {
    public Identifier {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Malformed id: " + namespace + ":" + path);
        }
    }

    public static Identifier parse(String id) {
        // Here ":pig" throws, while Minecraft reads a leading colon as the minecraft namespace.
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
