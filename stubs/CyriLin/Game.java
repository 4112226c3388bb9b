/*
 * Stand-in for the driving game (map, car, passengers), which this project does not hold.
 * It keeps the records that GameScreen reads, and its keys report the game's events:
 * 1 a destination, 3 a smooth ride, 9 a wild ride, 0 the police fine, * the end of the game,
 * a soft key the pause.
 */
package CyriLin;

import javax.microedition.lcdui.Canvas;

public class Game {
	public static class Records {
		public int carType = 0;
		public int fuel = 20000;
	}

	private static final String[] places = {"车站", "机场", "码头", "医院", "银行"};
	private static final String[] directions = {"东", "南", "西", "北"};
	public Records records = new Records();
	public boolean paused;
	private TaxiMIDlet midlet;
	private int score, smoothRides;

	public Game(TaxiMIDlet midlet) {
		this.midlet = midlet;
	}

	/** The driving game redraws its map under the menus here; the stand-in draws none. */
	public void refresh() {
	}

	public void keyPressed(int code) {
		if (paused) return;
		GameScreen screen = midlet.screen;
		switch (code) {
		case Canvas.KEY_NUM1:
			screen.setDestination(places[TaxiMIDlet.random(5)], places[TaxiMIDlet.random(5)], directions[TaxiMIDlet.random(4)]);
			break;
		case Canvas.KEY_NUM3:
			score += 250;
			records.fuel -= 5000;
			screen.startRide(0);
			if (++smoothRides % 3 == 0) {
				records.carType = Math.min(records.carType + 1, 5);
				screen.setDestination("升级", "", "");
			}
			break;
		case Canvas.KEY_NUM9:
			records.fuel -= 5000;
			screen.startRide(1);
			break;
		case Canvas.KEY_NUM0:
			score -= 100;
			screen.startRide(11);
			break;
		case Canvas.KEY_STAR:
			paused = true;
			screen.showGameOver();
			screen.showResult(score);
			break;
		case -6: case -7:
			screen.showPause();
			break;
		}
	}
}
