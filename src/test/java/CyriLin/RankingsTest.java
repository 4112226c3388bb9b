/*
 * Checks the personal table after a game, moving between the ranking views, and refresh against
 * the local RankingServer. It also checks how text boxes give back the screen that was open before
 * them.
 */
package CyriLin;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class RankingsTest extends EmulatorTest {
	Rankings rankings() throws Exception {
		return (Rankings) field(screen, "rankings");
	}

	void waitFor(Callable<Boolean> done) throws Exception {
		// Polls every 100 ms for up to 5 seconds and returns even when done never holds, leaving
		// the assertions to fail.
		for (int i = 0; i < 50 && !done.call(); ++i) Thread.sleep(100);
	}

	@Test
	public void highScoreJoinsThePersonalRankings() throws Exception {
		int last = rankings().local.get(7).score, next = rankings().local.get(6).score;
		screen.showGameOver();
		// One below the eighth score does not qualify, so the result goes straight to the
		// game-over menu at entry 1.
		screen.showResult(last - 1);
		pass();
		keys(53);
		assertEquals(6, screen.state);
		assertEquals(1, screen.menuPos);
		// One above the seventh score qualifies, opening name entry, state 5.
		screen.showResult(next + 1);
		pass();
		keys(53);
		assertEquals(5, screen.state);
		// 2 raises A to B, 6 moves right, 8 lowers A to Z and 5 confirms, giving BZA.
		keys(50, 54, 56, 53);
		assertEquals(6, screen.state);
		// A new Rankings reads the record store, so this checks what was saved: the new entry is
		// seventh and the old seventh is now eighth.
		Rankings reopened = new Rankings();
		assertEquals(8, reopened.local.size);
		assertEquals(7, reopened.local.get(6).rank);
		assertEquals("BZA", new String(reopened.local.get(6).name));
		assertEquals(next + 1, reopened.local.get(6).score);
		assertEquals(next, reopened.local.get(7).score);
	}

	@Test
	public void rankingsSwitchAndReturn() throws Exception {
		// Starting from the game-over menu shows that leaving the rankings returns there.
		screen.state = 6;
		select(2);
		assertEquals(3, screen.state);
		keys(-4);
		assertEquals(1, field(screen, "rankingMode"));
		keys(52);
		assertEquals(0, field(screen, "rankingMode"));
		keys(-5);
		assertEquals(6, screen.state);
	}

	@Test
	public void refreshFillsTheGlobalRankingsOrTellsOfTheFailure() throws Exception {
		// RankingServer is in the default package, which a named package cannot import, so it is
		// loaded by name; it binds the port written into the JAD.
		HttpServer server = (HttpServer) Class.forName("RankingServer").getMethod("start", int.class).invoke(null, port);
		select(2);
		keys(49);
		waitFor(() -> rankings().global.size > 0);
		assertEquals(3, screen.state);
		Rankings.Entry best = rankings().local.get(0), first = rankings().global.get(0);
		// The new server knew no scores, so its answer holds only this entry.
		assertEquals(1, rankings().global.size);
		assertEquals(1, first.rank);
		assertEquals(new String(best.name), new String(first.name));
		assertEquals(best.score, first.score);
		server.stop(0);
		// With the server stopped, refresh ends in the failure text box, state 14, and 5 returns
		// to the rankings.
		keys(49);
		waitFor(() -> field(screen, "text").equals("联网失败"));
		assertEquals(14, screen.state);
		assertEquals("联网失败", field(screen, "text"));
		keys(53);
		assertEquals(3, screen.state);
	}

	@Test
	public void textBoxReturnsToTheScreenBeforeIt() throws Exception {
		// A box shown with true ignores 5 until restoreState; one shown with false closes on 5.
		screen.showText("a", true);
		keys(53);
		assertEquals(14, screen.state);
		screen.restoreState();
		assertEquals(1, screen.state);
		screen.showText("a", false);
		keys(53);
		assertEquals(1, screen.state);
		// A second box shown over the first still returns to the menu, not to the first box.
		screen.showText("a", true);
		screen.showText("b", false);
		screen.restoreState();
		assertEquals(1, screen.state);
	}
}
