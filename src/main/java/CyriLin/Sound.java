/*
 * Gives the game short tones through MIDP's Manager.playTone, which the enabled switch can
 * silence.
 */
package CyriLin;

import javax.microedition.media.Manager;

public class Sound {
	public boolean enabled = true;

	/** Plays a short tone, its pitch from the sound number, loop + 1 times as long. */
	public void play(int sound, int loop) {
		if (!enabled) return;
		// A phone without audio must not stop the game.
		try {Manager.playTone(60 + sound, 100 * (loop + 1), 80);} catch (Throwable none) {}
	}

	/** Puts the on/off setting into effect; with sound on, the click confirms it. */
	public void apply() {
		play(8, 0);
	}
}
