package de.torvivex.genderbattle;

/**
 * Receives round completion and player value changes.
 */
public interface PlayerListener {
	/**
	 * Called when round of questions finished.
	 */
	void onRoundEnd();
	/**
	 * Called when player values changed.
	 * @param player setted player.
	 */
	void onPlayerChanged(Player player);
}
