// Stand-in for the game server's API (Bukkit): a snapshot of a sign's lines; setLine changes the
// snapshot and update writes it to the block.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update(boolean force) {
		getBlock().lines = lines.clone();
		return true;
	}
}
