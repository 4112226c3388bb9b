/*
 * Paints the entry panel with the letter under the cursor red and underlined, and changes the
 * three letters by key code, each digit key paired with a negative code that does the same. The 5
 * key sets done for the caller to read.
 */
package CyriLin;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The name entry after a high score: three letters, A to Z. */
public class SelectMenu {
	public boolean done;
	public char[] name = {'A', 'A', 'A'};
	private int cursor;

	public void paint(Graphics g) {
		DirectUtils.getDirectGraphics(g).setARGBColor(0xFE454545);
		g.fillRect(14, 40, 100, 50);
		g.setColor(0xFF0000);
		g.drawRect(14, 40, 100, 50);
		g.setColor(0xFFFF00);
		g.drawString("高分！", 64, 44, Graphics.HCENTER|Graphics.TOP);
		for (int i = 0; i < name.length; ++i) {
			g.setColor(i == cursor ? 0xFF0000 : 0xFFFFFF);
			g.drawChar(name[i], 48 + 14*i, 64, Graphics.LEFT|Graphics.TOP);
		}
		g.drawLine(48 + 14*cursor, 79, 56 + 14*cursor, 79);
	}

	public void keyPressed(int code) {
		// The name of the last entry is kept as the start of the next one.
		if (done) {done = false; cursor = 0;}
		switch (code) {
		// Letters wrap: Z steps up to A, and adding 25 mod 26 steps back, so A goes to Z.
		case Canvas.KEY_NUM2: case -1: name[cursor] = (char) ('A' + (name[cursor] - 'A' + 1) % 26); break;
		case Canvas.KEY_NUM8: case -2: name[cursor] = (char) ('A' + (name[cursor] - 'A' + 25) % 26); break;
		// Adding length - 1 moves left without a negative remainder: cursor 0 becomes (0 + 2) % 3
		// = 2.
		case Canvas.KEY_NUM4: case -3: cursor = (cursor + name.length - 1) % name.length; break;
		case Canvas.KEY_NUM6: case -4: cursor = (cursor + 1) % name.length; break;
		case Canvas.KEY_NUM5: case -5: done = true; break;
		}
	}
}
