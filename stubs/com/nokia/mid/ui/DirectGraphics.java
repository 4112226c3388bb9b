/* Stand-in for Nokia's UI API, which no registry serves: the colour is set without its alpha. */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics {
	private Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/**
	 * Nokia's setARGBColor applies the top byte as alpha, so SelectMenu's 0xFE454545 is faintly
	 * see-through on the phone; here it is solid.
	 */
	public void setARGBColor(int argb) {
		g.setColor(argb & 0xFFFFFF);
	}
}
