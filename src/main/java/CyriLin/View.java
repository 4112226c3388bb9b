/*
 * Builds the full-screen canvas, which paints black, then the centred overlay, then GameScreen on
 * top while it is active. Keys go to GameScreen while it is active and otherwise to the game, and
 * each key press is followed by a repaint.
 */
package CyriLin;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class View {
	public Canvas canvas;
	public Image overlay;

	public View(final TaxiMIDlet midlet) {
		canvas = new Canvas() {
			protected void paint(Graphics g) {
				g.setColor(0x000000);
				g.fillRect(0, 0, getWidth(), getHeight());
				if (overlay != null) g.drawImage(overlay, getWidth() / 2, getHeight() / 2, Graphics.HCENTER|Graphics.VCENTER);
				if (midlet.screen.isActive()) midlet.screen.paint(g);
			}

			protected void keyPressed(int code) {
				if (midlet.screen.isActive()) midlet.screen.onKey(code);
				else midlet.game.keyPressed(code);
				repaint();
			}

			// A held key repeats only while the screen has not eaten it.
			protected void keyRepeated(int code) {
				if (!midlet.screen.keyEaten) keyPressed(code);
			}
		};
		canvas.setFullScreenMode(true);
	}
}
