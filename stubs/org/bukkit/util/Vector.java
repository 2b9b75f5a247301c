// Stand-in for Bukkit's Vector.
package org.bukkit.util;

/**
 * Lacks Bukkit's equals and hashCode, so vectors compare by identity.
 */
public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {return x;}
	public double getY() {return y;}
	public double getZ() {return z;}
	public double length() {return Math.sqrt(x * x + y * y + z * z);}
	public Vector normalize() {return multiply(1 / length());}
	public Vector clone() {return new Vector(x, y, z);}
	public String toString() {return String.format("%.2f %.2f %.2f", x, y, z);}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public Vector subtract(Vector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}
}
