/*
 * Draws and drives the game's overlay screens (menu, passenger messages, rankings, help, credits,
 * pause and text pop-ups) as a state machine keyed by the integer state, where 0 means hidden.
 * Game code opens screens through showMenu, startRide, setDestination, showResult, showText and
 * showPause. onKey then moves between states, and paint draws whichever one is current. Timed
 * messages set deadline 1500 ms ahead and ignore keys until it passes. Screens opened from another
 * one return through savedState or previousState, and onKey sets the public keyEaten flag,
 * clearing it on some branches for the caller to read.
 */
package CyriLin;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen {
	/**
	 * Screen codes: 0 hidden, 1 menu with continue, 2 passenger message, 3 rankings, 4 result, 5
	 * name entry, 6 menu after game over, 7 the message set by showGameOver, 8 and 9 help pages,
	 * 10 credits, 11 icon legend, 13 paused, 14 text pop-up.
	 */
	public int state;
	/**
	 * rankingMode alternates between 0 for the personal list and 1 for the global list;
	 * previousState is the screen a text pop-up returns to.
	 */
	private int rankingMode, previousState;
	/**
	 * Time in ms before which timed messages ignore keys.
	 */
	private long deadline;
	private TaxiMIDlet midlet;
	public boolean keyEaten;
	private SelectMenu menu;
	private int score = 0;
	/**
	 * Index 3 is the sound row; paint draws the on/off word after it.
	 */
	private String[] menuText = {"继续", "开始", "高分", "声音:", "帮助", "关于", "退出"};
	public int menuPos;
	private String text;
	/**
	 * Indexed by messagePos: 0-2 and 3-5 are the two random passenger groups, 7 and 9 the result
	 * and loading texts, and 8 the destination template whose blank slots 1, 3 and 4
	 * setDestination fills.
	 */
	private String[][] message = {
			{"这次旅程非常", "美妙，谢谢！", "这额外的小费", "是你应得的。"},
			{"", "哇哦，你的驾", "驶技术真棒！", "给你的小费。"},
			{"真是一次特别", "舒畅的旅程！", "能搭乘你的车", "本人很荣幸！"},
			{"", "你这神经病！", "我再也不搭你", "这疯人车了。"},
			{"", "快给我停下！", "我要下车！"},
			{"", "请停车！", "我上有老母，", "下有孩子..."},
			{"", "", "高分！"},
			{"", "", "游戏结束！"},
			{"快点！把", "", "从", "", "带到"},
			{"", "", "载入中..."},
			{"我发现你已经", "逐渐领会到这", "行的诀窍了！", "你的爱车已经", "全面升级！"},
			{"你糟糕的驾车", "技术对本市民", "众是个威胁。", "缴罚金$100，", "下次小心点。"},
			{"说什么？车内", "汽油用完了？", "我没时间在这", "儿陪你推车。", "再见吧您！"}};
	private String[][] help = {
			{"招揽路边乘客", "并把他们送到", "罗盘指针所标", "示的目的地。", "为挣车费，避", "免事故发生。", "记住：乘客就", "是你的上帝！"},  
			{"使用方向键或", "2/4/5/6移动，", "连按两次相同", "方向键可提升", "车行速度。", "按8键刹车，7", "键使车腾空。", "#键查看地图。"}};
	private String[] creditsText = {"关于", "车轮滚滚", "示例公司出品", "小明汉化", "程序", "Sam Doe", "美工", "Lee Roe"};
	/**
	 * savedState is where help, credits and rankings return when closed.
	 */
	private int messagePos, savedState;
	/**
	 * Set when a destination arrives while another screen is showing, so that dismissing a
	 * passenger message shows the destination next.
	 */
	private boolean hasDestination;
	private Rankings rankings;
	private Image carImage = null;
	private Image bossImage = null;

	public GameScreen(TaxiMIDlet midlet) {
		this.midlet = midlet;
		menuPos = 0;
    	deadline = 0;
    	hasDestination = false;
		rankings = new Rankings();
    	keyEaten = true;
		menu = new SelectMenu();
		// A failed load leaves bossImage null.
		try {bossImage = Image.createImage("/boss");} catch (Exception x) {}
	}
	
	public boolean isActive() {
		return state != 0;
	}
	
	public void showMenu() {
		state = 1;
	}
	
	public void hide() {
		state = 0;
        // Drops the passenger picture and asks for collection, so its memory can be reclaimed
        // while no overlay is shown.
        carImage = null;
        System.gc();
	}
	
	public void showResult(int score) {
		hasDestination = false;
		this.score = score;
		// Message 7 is drawn in state 4; the deadline stops keys within 1.5 s from skipping it.
		messagePos = 7;
		deadline = System.currentTimeMillis() + 1500;
		state = 4;
	}
	
	private void fillPanel(Graphics g, int x, int y, int width, int height) {
		// Alpha 0xFE makes the grey panel almost opaque; later setColor calls replace this color.
		DirectUtils.getDirectGraphics(g).setARGBColor(0xFE454545);
		g.fillRect(x, y, width, height);
	}

	public boolean paint(Graphics g) {
		int x = 28, y = 30;
		// Coordinates are relative to the offset; screens 3 and 13 undo it to draw in full-screen
		// coordinates, then reapply it.
		g.translate(TaxiMIDlet.offsetX, TaxiMIDlet.offsetY);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		switch (state) {
		case 1: case 6:
			fillPanel(g, 24, 26, 80, 94);
			g.setColor(0x000000);
			g.drawRect(23, 10, 81, 110);
			g.fillRect(24, 11, 80, 16); g.setColor(0xFFFF00);
			g.drawString("菜单", 64, 14, Graphics.HCENTER|Graphics.TOP);
			for (int i = 0; i < menuText.length; ++i) {
				// Rows sit 13 px apart from y 30, so row 3 (sound) lands at y 69, where the on/off
				// word is drawn below.
				if (i == menuPos) {g.setColor(0xFF0000);}
	    		else {
	    			// "continue" is greyed out once the game is over
	    			if (state == 6 && i == 0) {
		    			g.setColor(0x888888);
	    			} else {
	        			g.setColor(0xffffff);
	    			}
	    		}
	            g.drawString(menuText[i], x, y, Graphics.LEFT|Graphics.TOP);
	            y += 13;
	        }
            if (menuPos == 3) g.setColor(0xFF0000); else g.setColor(0xffffff);
	        if (TaxiMIDlet.sound.enabled)
	        	g.drawString("开", 65, 69, Graphics.LEFT|Graphics.TOP);
	        else
	        	g.drawString("关", 65, 69, Graphics.LEFT|Graphics.TOP);
			break;
		case 2: {
			g.setColor(0x000000);
			g.fillRect(8, 40, 124, 59);
			g.setColor(0x000000);
			g.drawRect(1, 32, 125, 60);
			g.setColor(0xFFFFFF);
			g.fillRect(2, 33, 124, 59);
			g.setColor(0x000000);
			g.fillRect(41, 35, 83, 55);
			g.setColor(0x669999);
			g.drawRect(40, 34, 84, 56);
			g.setColor(0xFFFFFF);
			for (int i = 0; i < message[messagePos].length; ++i) {
				g.drawString(message[messagePos][i], 43, 35 + i*11, Graphics.LEFT|Graphics.TOP );
			}
            System.gc();
			// Messages 8 and 10 show bossImage; other messages show the passenger picture loaded
			// by startRide, if there is one.
			if (messagePos == 8 || messagePos == 10) 
				g.drawImage(bossImage, 3, 90, Graphics.LEFT|Graphics.BOTTOM);
			else if (carImage != null) g.drawImage(carImage, 3, 90, Graphics.LEFT|Graphics.BOTTOM);
			break;
		}	
		case 3:
			g.translate(-TaxiMIDlet.offsetX, -TaxiMIDlet.offsetY);
			// With an overlay present, the whole 176 by 208 screen is blanked first.
			if (TaxiMIDlet.view.overlay != null) {g.setColor(0x000000);g.fillRect(0, 0, 176, 208);}
			fillPanel(g, 5, 15, 167, 178);
			g.setColor(0x000000);
			g.drawRect(4, 14, 168, 180);
			g.fillRect(5, 15, 167, 17); g.setColor(0xFFFF00);
			if (rankingMode == 0) {
				g.drawString("个人排行", 88, 19, Graphics.HCENTER|Graphics.TOP);
				g.setColor(0xFF0000);
				// Rows are 15 px apart from y 38, with the rank at the left, the name from x 35
				// and the score right-aligned at x 166.
				for (int i = 0; i < rankings.local.size; ++i) {
					g.drawString("" + rankings.local.get(i).rank + ". ", 10, 38 + i*15, Graphics.LEFT|Graphics.TOP);
					g.setColor(0xffffff);
					g.drawString(new String(rankings.local.get(i).name), 35, 38 + i*15, Graphics.LEFT|Graphics.TOP);
					g.setColor(0xFF0000);
					g.drawString("" + rankings.local.get(i).score, 166, 38 + i*15, Graphics.RIGHT| Graphics.TOP);
				}
			} else {
				g.drawString("全球排行", 88, 19, Graphics.HCENTER|Graphics.TOP);
				g.setColor(0xFF0000);
				for (int i = 0; i < rankings.global.size; ++i) {
					g.drawString("" + rankings.global.get(i).rank + ". ", 10, 38 + i*15, Graphics.LEFT|Graphics.TOP);
					g.setColor(0xffffff);
					g.drawString(new String(rankings.global.get(i).name), 35, 38 + i*15, Graphics.LEFT|Graphics.TOP);
					g.setColor(0xFF0000);
					g.drawString("" + rankings.global.get(i).score, 166, 38 + i*15, Graphics.RIGHT| Graphics.TOP);
				}
			}
			g.setColor(0x000000);
			// The footer box is drawn over the list's lower part so the key hints stay readable.
			g.fillRect(4, 160, 168, 35);
            g.setColor(0xffffff);
            g.drawString("1 键联网刷新", 88, 165, Graphics.HCENTER|Graphics.TOP);
            g.drawString("左右切换显示", 88, 179, Graphics.HCENTER|Graphics.TOP);
			g.translate(TaxiMIDlet.offsetX, TaxiMIDlet.offsetY);
			break;
		case 4:
			case 7:
			fillPanel(g, 14, 50, 100, 28);
			g.setColor(0xFF0000);
            g.drawRect(14, 50, 100, 28);
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            for (int i = 0; i < message[messagePos].length; ++i) {
                g.drawString(message[messagePos][i], 64, 37 + i*11, Graphics.HCENTER|Graphics.TOP);
            }
            break;
		case 5: menu.paint(g); break;
		case 8:
			fillPanel(g, 7, 4, 114, 119);
			g.setColor(0x000000);
			g.drawRect(6, 3, 115, 120);
			g.setColor(0xFFFFFF);
			for (int i = 0; i < help[0].length; ++i)
				g.drawString(help[0][i], 10, 6 + 12*i, Graphics.LEFT|Graphics.TOP);
			break;
		case 9:
			fillPanel(g, 7, 4, 114, 119);
			g.setColor(0x000000);
			g.drawRect(6, 3, 115, 120);
			g.setColor(0xFFFFFF);
			for (int i = 0; i < help[1].length; ++i)
				g.drawString(help[1][i], 10, 6 + 12*i, Graphics.LEFT|Graphics.TOP);
			break;
		case 10:
			fillPanel(g, 17, 4, 94, 120);
			g.setColor(0x000000);
			g.drawRect(16, 3, 95, 121);
            g.fillRect(16, 3, 95, 16);
            g.setColor(0xffff00);
           	g.drawString(creditsText[0], 63, 7, Graphics.HCENTER | Graphics.TOP);
           	g.setColor(0xffffff);
           	g.drawString(creditsText[1], 63, 24, Graphics.HCENTER | Graphics.TOP);
           	g.drawString(creditsText[2], 63, 37, Graphics.HCENTER | Graphics.TOP);
           	g.setColor(0xff0000);
           	g.drawString(creditsText[3], 19, 57, Graphics.LEFT | Graphics.TOP);
           	g.setColor(0xffffff);
           	g.drawString(creditsText[4], 19, 70, Graphics.LEFT | Graphics.TOP);
           	g.drawString(creditsText[5], 19, 83, Graphics.LEFT | Graphics.TOP);
           	g.setColor(0xff0000);
           	g.drawString(creditsText[6], 19, 98, Graphics.LEFT | Graphics.TOP);
           	g.setColor(0xffffff);
           	g.drawString(creditsText[7], 19, 111, Graphics.LEFT | Graphics.TOP);
			break;
		case 11:
			fillPanel(g, 7, 4, 114, 119);
			g.setColor(0x000000);
			g.drawRect(6, 3, 115, 120);
			g.setColor(0xFFFFFF);
			try {
				// Images load on every paint; if any load fails, the remaining icons and labels
				// are skipped for that frame.
				g.drawImage(Image.createImage("/8"), 10, 8, Graphics.LEFT|Graphics.TOP );
				g.drawString("男性乘客", 33, 13, Graphics.LEFT | Graphics.TOP);
				g.drawImage(Image.createImage("/11"), 10, 38, Graphics.LEFT|Graphics.TOP );
				g.drawString("女性乘客", 33, 43, Graphics.LEFT | Graphics.TOP);
				g.drawImage(Image.createImage("/r"), 10, 68, Graphics.LEFT|Graphics.TOP );
				g.drawString("目的地", 33, 73, Graphics.LEFT | Graphics.TOP);
				g.drawImage(Image.createImage("/fuel"), 10, 98, Graphics.LEFT|Graphics.TOP );
				g.drawString("加油站", 33, 103, Graphics.LEFT | Graphics.TOP);
			} catch (Exception d) {}
			break;
		case 13:
			g.translate(-TaxiMIDlet.offsetX, -TaxiMIDlet.offsetY);
            g.setColor(0x000000);
            g.fillRect(0, 192, 176, 16);
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString("已暂停", 86, 75, Graphics.HCENTER|Graphics.TOP);
            g.drawString("继续", 5, 195, Graphics.LEFT|Graphics.TOP);
            g.drawString("返回", 117, 195, Graphics.LEFT|Graphics.TOP);
            g.translate(TaxiMIDlet.offsetX, TaxiMIDlet.offsetY);
			break;
		case 14:
			g.setColor(0x000000);
			g.drawRect(3, 34, 122, 60);
			fillPanel(g, 4, 35, 121, 59);
			g.setColor(0xFFFFFF);
			g.drawString(text, 64, 58, Graphics.HCENTER|Graphics.TOP);
			break;
		}
		// Whatever screen was drawn, the running game, if present, is told to refresh.
		if (midlet.game != null) midlet.game.refresh();
		return true;
	}
    /**
     * When true, keys do not close the text pop-up; only restoreState does.
     */
    private boolean keepOpen;

	public void showText(String s, boolean keep) {
		// Keeps the first return state when pop-ups follow one another, so closing never returns
		// to 14 itself.
		if (state != 14) previousState = state;
        state = 14;
		text = s;
		keepOpen = keep;
        if (TaxiMIDlet.view.canvas != null) TaxiMIDlet.view.canvas.repaint();
	}
	public void restoreState() {
		state = previousState;
        if (TaxiMIDlet.view.canvas != null) TaxiMIDlet.view.canvas.repaint();
	}
	
	/**
	 * Shows a passenger message.
	 * @param type 0 or 1 pick a random message of the first or second group; other values select the message directly
	 */
	public void startRide(int type) {
        if (type < 2) {
    		// The chosen type decides the picture below: a type below 3 adds h, any other adds a.
    		if (type == 0) type = TaxiMIDlet.random(3);
    		else type = 3 + TaxiMIDlet.random(3);
			// Image path: /m for car types 0-2 or /w for 3 and up, then h or a, then the car index
			// within its group. Car type 4 with type 4 gives /wa1.
			String prefix = midlet.game.records.carType < 3 ? "/m" : "/w";
			if (type < 3)
				prefix += "h";
			else
				prefix += "a";
            // out of fuel
            if (midlet.game.records.fuel < 1) type = 12;
            if (midlet.game.records.carType < 3) {
                prefix += midlet.game.records.carType;
            } else {
                prefix += midlet.game.records.carType - 3;
            }
			System.gc();
            // A failed load keeps the previous carImage.
            try {carImage = Image.createImage(prefix);} catch (Exception none) {}
        }
        if (type == 11) try {carImage = Image.createImage("/cop");} catch (Exception none) {}
        // Play stops while the message is up; dismissing it in onKey resumes play.
        midlet.pauseGame();
		messagePos = type;
		state = 2;
		deadline = System.currentTimeMillis() + 1500;
	}
	
	/**
	 * Sets the destination message; shows it right away if the screen is hidden.
	 */
	public void setDestination(String from, String to, String direction) {
		// When the screen is hidden, the destination shows at once; otherwise it waits in
		// hasDestination until the current message is dismissed in onKey.
		if (state == 0) {midlet.pauseGame();messagePos = 8;state = 2;deadline = System.currentTimeMillis() + 1500;}
		else hasDestination = true;
		message[8][1] = from;
		message[8][3] = to;
		message[8][4] = "到" + direction;
	}
	
	public void showPause() {
		midlet.pauseGame();
		keyEaten = false;
		state = 13;
	}

	public void onKey(int code) {
        // Set first, so every path that does not clear it leaves it true.
        keyEaten = true;
		switch (state) {
		case 0:
			midlet.pauseGame();
			break;
		case 13://paused
			if (code == -6) {
				keyEaten = true;
				midlet.restoreGame();
                midlet.resumeGame();
			}
			if (code == -7) {
				state = 1;
				menuPos = 0;
			}
			break;
		case 14:
			// Closing a pop-up that sits over the rankings leaves keyEaten false.
			if (previousState == 3) {
				keyEaten = false;
			}
			// A kept pop-up ignores keys and stays until restoreState.
			if (!keepOpen)
				state = previousState;
			break;
		case 8: state = 9; break;
		case 9: state = 11; break;
		case 10: case 11:
			state = savedState; break;
		case 2:
	    	// Keys before the deadline do nothing.
	    	if (System.currentTimeMillis() > deadline) {
	            carImage = null;
	            if (midlet.game.records.fuel < 1) {
	            	// Refills an empty tank to 20000 once the out-of-fuel message is dismissed.
	            	midlet.game.records.fuel = 20000;
	            }
	            // A queued destination replaces this message and restarts the 1.5 s wait; without
	            // one, the game resumes.
	            if (hasDestination) {
		    		deadline = System.currentTimeMillis() + 1500;
                    messagePos = 8;
		            // Switches to message 10 when slot 1 holds the literal shown.
		            if (message[messagePos][1] == "升级") messagePos = 10;
                    hasDestination = false;
	            }
                else midlet.resumeGame();
	    	}
			break;
		case 3:
			keyEaten = false;
			// The digit 1 is the key named in the footer. Any other key returns to the screen that
			// opened the rankings.
			if (code != Canvas.KEY_NUM2 && code != -1 && code != Canvas.KEY_NUM8 && code != -2 && code != Canvas.KEY_NUM4 && code != -3 && code != Canvas.KEY_NUM6 && code != -4) {
				if (code == Canvas.KEY_NUM1) {
					// Stays on the rankings after refreshing.
					rankings.refresh();
					break;
				}
				keyEaten = true;
				state = savedState;
				break;
			}
			// direction keys switch between personal and global rankings
			rankingMode = (rankingMode + 1) % 2;
			break;
		case 1: case 6:
	        switch (code) {
	        	// Select keys act on the highlighted row.
	        	case -5: case -6: case -7: case 8: case Canvas.KEY_NUM5: {
					switch (menuPos) {
					// Continue works only in state 1; in state 6 it is greyed and does nothing.
					case 0: if (state == 1) {midlet.restoreGame();midlet.resumeGame();} break;
					case 1: midlet.startGame(true);break;
					case 2:
						rankingMode = 0;
						savedState = state;
						keyEaten = false;
						state = 3;
                        break;
					case 3:
						// Code 8 reaches this row without toggling the sound; sound.apply runs in
						// every case.
						if (code == Canvas.KEY_NUM5 || code == -6 || code == -7 || code == -5) {
				        	TaxiMIDlet.sound.enabled = !TaxiMIDlet.sound.enabled;
                        }
				        TaxiMIDlet.sound.apply();
						break;
					case 4: savedState = state; state = 8; break;
					case 5: savedState = state; state = 10; break;
					case 6: midlet.quit(); break;
					}
	        	} break;
	        	// Moving down wraps around; in state 6 it skips row 0, so from row 6 it gives 7 %
	        	// 7 = 0 and then 1.
	        	case Canvas.KEY_NUM8:case -2: {keyEaten = false;TaxiMIDlet.sound.play(8, 0);menuPos = (menuPos + 1) % menuText.length;if (state == 6 && menuPos == 0) menuPos = 1;}break;
	            // Moving up from row 1 in state 6 gives (0 + 7) % 7 = 0, which is replaced by 6,
	            // so continue is never highlighted.
	            case Canvas.KEY_NUM2: case -1: {keyEaten = false;TaxiMIDlet.sound.play(8, 0);menuPos = (menuPos - 1 + menuText.length) % menuText.length;if (state == 6 && menuPos == 0) menuPos = menuText.length - 1;}break;
	        }
			break;
		case 4:
	    	if (System.currentTimeMillis() > deadline) {
	    		// Compares the score with the last local entry, so the local list must hold at
	    		// least one entry. A higher score opens name entry; otherwise the menu opens on
	    		// start.
	    		if (score > rankings.local.get(rankings.local.size-1).score) {state = 5;
	    		} else {menuPos = 1;state = 6;}
	    	}
			break;
		case 5:
			keyEaten = false;
			// Name entry leaves keys unconsumed until SelectMenu reports done; then the name and
			// score are saved.
			menu.keyPressed(code);
	    	if (menu.done) {
				rankings.add(menu.name, score);
				menuPos = 1;state = 6;
                keyEaten = true;
	    	}
			break;
		}
	}
	
	public void showGameOver() {
		// Message 9 is drawn by the state 7 panel.
		state = 7;
		messagePos = 9;
	}

	public void exit() {
		midlet.quit();
	}
}
