/*
 * Entry point of the program: it builds Sound, View and GameScreen once, on the first startApp,
 * and puts them in static fields so other classes can reach them through TaxiMIDlet. Every
 * startApp, including one after a pause, makes the canvas current again. A Game exists only once
 * startGame has been called.
 */
package CyriLin;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class TaxiMIDlet extends MIDlet {
	public static int offsetX, offsetY;
	public static Sound sound;
	public static View view;
	public static TaxiMIDlet midlet;
	private static Random rnd = new Random();
	public GameScreen screen;
	public Game game;

	public TaxiMIDlet() {
		midlet = this;
	}

	public static int random(int n) {
		return rnd.nextInt(n);
	}

	protected void startApp() {
		if (screen == null) {
			sound = new Sound();
			view = new View(this);
			// GameScreen draws in a 128x128 layout, centred on the canvas.
			offsetX = (view.canvas.getWidth() - 128) / 2;
			// Example: a 176x208 canvas gives offsets 24 and 40.
			offsetY = (view.canvas.getHeight() - 128) / 2;
			screen = new GameScreen(this);
			screen.showMenu();
			// A missing title image leaves overlay null, and then only black is drawn under the
			// menu.
			try {view.overlay = Image.createImage("/title");} catch (Exception x) {}
		}
		restoreGame();
	}

	protected void pauseApp() {
		// Shows the pause menu only while a game is running and not already paused.
		if (game != null && !game.paused) screen.showPause();
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void quit() {
		destroyApp(true);
		notifyDestroyed();
	}

	public void startGame(boolean fresh) {
		// With fresh false the existing game goes on.
		if (fresh || game == null) game = new Game(this);
		view.overlay = null;
		resumeGame();
	}

	public void pauseGame() {
		game.paused = true;
	}

	public void resumeGame() {
		// With no game yet the menu stays up, which is what 继续 does before any game.
		if (game == null) return;
		screen.hide();
		game.paused = false;
		view.canvas.repaint();
	}

	public void restoreGame() {
		Display.getDisplay(this).setCurrent(view.canvas);
	}
}
