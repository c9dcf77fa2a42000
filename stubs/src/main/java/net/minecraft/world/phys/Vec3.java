// Stand-in for Minecraft's Vec3: an immutable 3D point or direction.
package net.minecraft.world.phys;

/**
 * Arithmetic methods leave this vector unchanged; normalize gives ZERO below length 1.0E-5, and
 * equals uses Double.compare per coordinate, so 0.0 and -0.0 differ.
 */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public final double x;
    public final double y;
    public final double z;
    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(this.x + dx, this.y + dy, this.z + dz); }
    public Vec3 add(Vec3 other) { return this.add(other.x, other.y, other.z); }
    public Vec3 subtract(Vec3 other) { return new Vec3(this.x - other.x, this.y - other.y, this.z - other.z); }
    public Vec3 scale(double factor) { return new Vec3(this.x * factor, this.y * factor, this.z * factor); }

    public Vec3 normalize() {
        double length = this.length();
        return length < 1.0E-5 ? ZERO : new Vec3(this.x / length, this.y / length, this.z / length);
    }

    public double dot(Vec3 other) { return this.x * other.x + this.y * other.y + this.z * other.z; }
    public double lengthSqr() { return this.x * this.x + this.y * this.y + this.z * this.z; }
    public double length() { return Math.sqrt(this.lengthSqr()); }
    public double distanceToSqr(Vec3 other) { return this.subtract(other).lengthSqr(); }
    public double distanceTo(Vec3 other) { return Math.sqrt(this.distanceToSqr(other)); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, this.x) == 0 && Double.compare(v.y, this.y) == 0
                && Double.compare(v.z, this.z) == 0;
    }

    @Override public int hashCode() { return java.util.Objects.hash(this.x, this.y, this.z); }
    @Override public String toString() { return "(" + this.x + ", " + this.y + ", " + this.z + ")"; }
}
