// Stand-in for the game server's API (Bukkit): a snapshot of a block.
package org.bukkit.block;

public class BlockState {
	private final Block block;

	BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
