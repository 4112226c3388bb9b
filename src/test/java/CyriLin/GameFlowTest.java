/*
 * Plays through game flows with the stub Game's keys, where 49, 51, 57, 48 and 53 are the keys 1,
 * 3, 9, 0 and 5. Menu entry 1 starts a game, the soft keys -7 and -6 open and leave the pause
 * menu, and ride and destination messages accept 5 only once their delay has passed.
 */
package CyriLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameFlowTest extends EmulatorTest {
	@Test
	public void newGameStartsFresh() throws Exception {
		select(1);
		// These are the values a new Records starts with.
		assertEquals(0, midlet.game.records.carType);
		assertEquals(20000, midlet.game.records.fuel);
		assertNull(TaxiMIDlet.view.overlay);
		assertFalse(screen.isActive());
		assertFalse(midlet.game.paused);
	}

	@Test
	public void pauseReturnsToTheGameOrTheMenu() throws Exception {
		select(1);
		keys(-7);
		assertEquals(13, screen.state);
		assertTrue(midlet.game.paused);
		keys(-6);
		assertFalse(screen.isActive());
		assertFalse(midlet.game.paused);
		// Pausing the MIDlet from outside opens the same pause menu, state 13.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertEquals(13, screen.state);
		// -7 in the pause menu goes to the main menu at entry 0, and 5 there continues the same
		// game.
		keys(-7);
		assertEquals(1, screen.state);
		assertEquals(0, screen.menuPos);
		keys(53);
		assertFalse(screen.isActive());
		assertFalse(midlet.game.paused);
	}

	@Test
	public void rideMessageWaitsThenResumes() throws Exception {
		select(1);
		// A smooth ride (3) shows a message whose messagePos is below 3.
		keys(51);
		assertEquals(2, screen.state);
		assertTrue((Integer) field(screen, "messagePos") < 3);
		// Within the delay, 5 does not close the message.
		keys(53);
		assertEquals(2, screen.state);
		pass();
		keys(53);
		assertFalse(screen.isActive());
		// With the tank empty the passenger leaves, and dismissing that refills the tank.
		keys(48);
		// The police fine (0) starts ride 11.
		assertEquals(11, field(screen, "messagePos"));
		pass();
		// 5000 fuel makes the wild ride (9) that follows the dismissed fine empty the tank.
		midlet.game.records.fuel = 5000;
		keys(53, 57);
		assertEquals(12, field(screen, "messagePos"));
		pass();
		keys(53);
		assertEquals(20000, midlet.game.records.fuel);
		assertFalse(screen.isActive());
	}

	@Test
	public void destinationShowsAtOnceOrAfterTheMessage() throws Exception {
		select(1);
		keys(49);
		assertEquals(8, field(screen, "messagePos"));
		pass();
		keys(53);
		assertFalse(screen.isActive());
		// A key held from driving does not skip it.
		keys(49, 53);
		assertTrue(screen.isActive());
		pass();
		keys(53);
		assertFalse(screen.isActive());
		// A ride with the 升级 destination set after it shows the ride message first, then message
		// 10 once that is closed.
		screen.startRide(1);
		screen.setDestination("升级", "", "");
		assertTrue((Integer) field(screen, "messagePos") >= 3);
		pass();
		keys(53);
		assertEquals(10, field(screen, "messagePos"));
		pass();
		keys(53);
		assertFalse(screen.isActive());
	}
}
