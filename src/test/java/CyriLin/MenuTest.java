/*
 * Checks the main menu with real key codes: it shows over the title at start, moves with
 * wrap-around, and its entries 3 to 6 toggle sound, run help, show about and exit.
 */
package CyriLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends EmulatorTest {
	@Test
	public void startShowsTheMenuOverTheTitle() throws Exception {
		assertSame(TaxiMIDlet.view.canvas, Display.getDisplay(midlet).getCurrent());
		assertNotNull(TaxiMIDlet.view.overlay);
		assertEquals(1, screen.state);
		assertEquals(0, screen.menuPos);
		// 176x208 is the emulated screen, matching the offsets computed in startApp.
		Image image = Image.createImage(176, 208);
		display().paint(image.getGraphics());
		int[] pixel = new int[1];
		// The menu panel is drawn centred, at (24, 26) of the 128x128 layout.
		image.getRGB(pixel, 0, 1, TaxiMIDlet.offsetX + 90, TaxiMIDlet.offsetY + 100, 1, 1);
		// The alpha byte is masked off, so only the panel's colour is compared.
		assertEquals(0x454545, pixel[0] & 0xFFFFFF);
		// With no game yet, 继续 keeps the menu.
		keys(53);
		assertEquals(1, screen.state);
	}

	@Test
	public void movesWrapAndRepeatWhileHeld() throws Exception {
		// -2 moves down to entry 1.
		keys(-2);
		assertEquals(1, screen.menuPos);
		// The repeated 8 moves down to 2, as a menu move does not eat the key; the three 2s then
		// go up to 1, then 0, then wrap to 6.
		display().keyRepeated(56);
		keys(50, 50, 50);
		assertEquals(6, screen.menuPos);
		keys(56);
		assertEquals(0, screen.menuPos);
		// The game-over menu skips the grey 继续 both ways.
		screen.state = 6;
		keys(50);
		assertEquals(6, screen.menuPos);
		keys(56);
		assertEquals(1, screen.menuPos);
	}

	@Test
	public void soundToggles() throws Exception {
		// Sound starts enabled, so the first toggle turns it off; -6 then turns it on and -5 off.
		select(3);
		assertFalse(TaxiMIDlet.sound.enabled);
		keys(-6);
		assertTrue(TaxiMIDlet.sound.enabled);
		keys(-5);
		assertFalse(TaxiMIDlet.sound.enabled);
	}

	@Test
	public void helpRunsItsPagesAndReturns() throws Exception {
		select(4);
		assertEquals(8, screen.state);
		// A repeat of 5 does not turn the help page.
		display().keyRepeated(53);
		assertEquals(8, screen.state);
		keys(53);
		// The help pages run as states 8, 9 and 11, then back to the menu.
		assertEquals(9, screen.state);
		keys(53);
		assertEquals(11, screen.state);
		keys(53);
		assertEquals(1, screen.state);
	}

	@Test
	public void aboutReturns() throws Exception {
		select(5);
		assertEquals(10, screen.state);
		keys(-1);
		assertEquals(1, screen.state);
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		select(6);
		// After exit the emulator's current MIDlet is no longer this one.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
