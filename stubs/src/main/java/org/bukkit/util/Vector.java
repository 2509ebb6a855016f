// Stand-in for Bukkit's Vector.
package org.bukkit.util;

public class Vector {
    public final double x;
    public final double y;
    public final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Bukkit's multiplies in place; this copies.
     */
    public Vector multiply(float factor) {
        return new Vector(x * factor, y * factor, z * factor);
    }
}
