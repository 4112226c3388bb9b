/*
 * Gives each test a freshly started TaxiMIDlet in MicroEmulator's headless mode, run from a
 * temporary JAD whose Rankings-URL points at a localhost port. That port is chosen once per JVM,
 * so RankingsTest can start its server on the same port. keys sends codes through the emulator's
 * display and blocks until they have been handled.
 */
package CyriLin;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts TaxiMIDlet in the headless emulator for each test and presses keys as the phone does. */
public abstract class EmulatorTest {
	static int port;
	static File jad;
	TaxiMIDlet midlet;
	GameScreen screen;

	@Before
	public void start() throws Exception {
		if (jad == null) {
			// Binding port 0 picks a free port, and closing the socket frees it for the ranking
			// server.
			try (ServerSocket free = new ServerSocket(0)) {port = free.getLocalPort();}
			jad = File.createTempFile("taxi", ".jad");
			Files.write(jad.toPath(), ("Rankings-URL: http://localhost:" + port + "/\n").getBytes());
		}
		Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(), "CyriLin.TaxiMIDlet"});
		midlet = (TaxiMIDlet) MIDletBridge.getCurrentMIDlet();
		screen = midlet.screen;
		// With no codes this only waits for the events queued while starting.
		keys();
	}

	DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Presses the keys, then waits until the display has handled them. */
	void keys(int... codes) throws Exception {
		for (int code : codes) display().keyPressed(code);
		final CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the key events already queued; await gives up after 5 seconds
		// without failing the test.
		Display.getDisplay(midlet).callSerially(done::countDown);
		done.await(5, TimeUnit.SECONDS);
	}

	/** Selects a menu entry with the 5 key. */
	void select(int menuPos) throws Exception {
		// Sets the position directly instead of moving there by key.
		screen.menuPos = menuPos;
		keys(53);
	}

	/** Waits out the 1.5 s in which a message ignores keys. */
	void pass() throws Exception {
		// 1600 ms leaves 100 ms beyond the 1.5 s.
		Thread.sleep(1600);
	}

	Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only in the object's own class, not in its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
