package de.torvivex.genderbattle;

/**
 * Receives player value changes and registration errors.
 */
public interface PlayerListener {
	/**
	 * Called when the server refused or failed the registration.
	 */
	void onRegistrationError();
	/**
	 * Called when player values changed.
	 * @param player setted player.
	 */
	void onPlayerChanged(Player player);
}
