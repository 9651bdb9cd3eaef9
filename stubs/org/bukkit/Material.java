// Stand-in for the game server's API (Bukkit): the block materials the plug-in and the host use.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), WALL_SIGN(68);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values())
			if (material.id == id)
				return material;
		return null;
	}
}
