// Stand-in for the game server's API (Bukkit): a block of a world; a sign block holds four lines.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	String[] lines = {"", "", "", ""};

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Block getRelative(BlockFace face) {
		return getRelative(face.x, face.y, face.z);
	}

	public Block getRelative(int x, int y, int z) {
		return world.getBlockAt(this.x + x, this.y + y, this.z + z);
	}

	public Material getType() {
		return type;
	}

	// The data value (a wall sign's facing) is not kept: nothing reads it.
	public void setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		this.type = Material.getMaterial(type);
		Arrays.fill(lines, "");
	}

	public BlockState getState() {
		return type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
	}
}
