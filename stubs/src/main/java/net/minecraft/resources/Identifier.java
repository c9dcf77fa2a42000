// Stand-in for Minecraft's Identifier: a namespaced id such as "minecraft:stone".
package net.minecraft.resources;

import java.util.Objects;

public final class Identifier {
    public static final String DEFAULT_NAMESPACE = "minecraft";
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        // A bad character throws IllegalArgumentException in this stub, whereas Minecraft throws
        // its own exception type, which is not an IllegalArgumentException.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]*")) {
            throw new IllegalArgumentException("Invalid character in id: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }
    public static Identifier withDefaultNamespace(String path) { return new Identifier(DEFAULT_NAMESPACE, path); }

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() { return this.namespace; }
    public String getPath() { return this.path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier other && this.namespace.equals(other.namespace) && this.path.equals(other.path);
    }

    @Override public int hashCode() { return Objects.hash(this.namespace, this.path); }
    @Override public String toString() { return this.namespace + ":" + this.path; }
}
