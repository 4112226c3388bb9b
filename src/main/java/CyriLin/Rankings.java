/*
 * Keeps two score tables of up to eight entries: a personal one saved as record 1 of the
 * "rankings" record store, and a global one built from the ranking server's answer. The
 * constructor loads the personal table and add rewrites the whole record after each insert.
 * refresh starts run on its own thread, which builds a new table from the server's lines and swaps
 * it into global only when every line has parsed.
 */
package CyriLin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

public class Rankings implements Runnable {
	public static class Entry {
		public int rank, score;
		public char[] name;

		Entry(int rank, char[] name, int score) {
			this.rank = rank;
			this.name = name;
			this.score = score;
		}
	}

	/** At most 8 entries, best first, as the rankings page shows 8 rows. */
	public static class Table {
		public int size;
		private Entry[] entries = new Entry[8];

		public Entry get(int i) {
			return entries[i];
		}

		/**
		 * Walks past every entry scoring at least e's, so ties keep the older entry first, and pos
		 * 8 drops e. In a full table the shift overwrites the last entry: inserting 150 into
		 * 800..100 gives pos 7, and 100 falls out.
		 */
		void insert(Entry e) {
			int pos = 0;
			while (pos < size && entries[pos].score >= e.score) ++pos;
			if (pos == 8) return;
			if (size < 8) ++size;
			for (int i = size - 1; i > pos; --i) entries[i] = entries[i - 1];
			entries[pos] = e;
		}
	}

	public Table local = new Table(), global = new Table();

	public Rankings() {
		try {
			RecordStore store = RecordStore.openRecordStore("rankings", true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				// Record layout: entry count, then rank, UTF name and score for each entry; insert
				// reorders by score whatever ranks were stored.
				for (int i = in.readInt(); i > 0; --i) local.insert(new Entry(in.readInt(), in.readUTF().toCharArray(), in.readInt()));
			}
			store.closeRecordStore();
		} catch (Exception x) {}
		// Runs when the store is empty or unreadable, giving ranks 1 to 8 with scores 800 down to
		// 100.
		if (local.size == 0) for (int i = 0; i < 8; ++i) local.insert(new Entry(i + 1, "CAB".toCharArray(), 800 - 100 * i));
	}

	public void add(char[] name, int score) {
		// Rank 0 is replaced in the loop below; the name is copied, so later edits of the caller's
		// array leave the entry alone.
		local.insert(new Entry(0, new String(name).toCharArray(), score));
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(local.size);
			for (int i = 0; i < local.size; ++i) {
				local.get(i).rank = i + 1;
				out.writeInt(i + 1);
				out.writeUTF(new String(local.get(i).name));
				out.writeInt(local.get(i).score);
			}
			RecordStore store = RecordStore.openRecordStore("rankings", true);
			if (store.getNumRecords() > 0) store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
			else store.addRecord(bytes.toByteArray(), 0, bytes.size());
			store.closeRecordStore();
		} catch (Exception x) {}
	}

	/** Sends the best personal entry to the ranking server and fills global with its answer. */
	public void refresh() {
		// The HTTP request runs off the calling thread, so key handling is not held up while it
		// waits.
		new Thread(this).start();
	}

	public void run() {
		GameScreen screen = TaxiMIDlet.midlet.screen;
		screen.showText("联网中...", true);
		try {
			Entry best = local.get(0);
			HttpConnection c = (HttpConnection) Connector.open(TaxiMIDlet.midlet.getAppProperty("Rankings-URL")
					+ "?name=" + new String(best.name) + "&score=" + best.score);
			if (c.getResponseCode() != HttpConnection.HTTP_OK) throw new Exception();
			Reader in = new InputStreamReader(c.openInputStream(), "UTF-8");
			StringBuffer buffer = new StringBuffer();
			for (int ch = in.read(); ch != -1; ch = in.read()) buffer.append((char) ch);
			c.close();
			// One line an entry: rank, name and score, apart by spaces.
			String answer = buffer.toString().trim();
			Table table = new Table();
			for (int start = 0, end; start < answer.length(); start = end + 1) {
				end = answer.indexOf('\n', start);
				if (end < 0) end = answer.length();
				String line = answer.substring(start, end);
				// The first and last spaces split the line, so a name may contain spaces: "1 ABC
				// 800" gives rank 1, name ABC, score 800. A line that fails to parse lands in the
				// catch and leaves global as it was.
				int a = line.indexOf(' '), b = line.lastIndexOf(' ');
				table.insert(new Entry(Integer.parseInt(line.substring(0, a)), line.substring(a + 1, b).toCharArray(), Integer.parseInt(line.substring(b + 1))));
			}
			global = table;
			screen.restoreState();
		} catch (Exception x) {
			screen.showText("联网失败", false);
		}
	}
}
