package de.torvivex.genderbattle;

import android.content.Context;

/**
 * Implemented by the hosting activity; ResultFragment casts its context to this.
 */
public interface LeadSoundPlayer {

	/**
	 * Plays the lead sound.
	 * 
	 * @param c
	 * @param gender
	 *            of the sex that leads.
	 */
	void playLead(Context c, Gender gender);
}
