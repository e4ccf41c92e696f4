/*
 * Parses a semicolon-separated string into per-gender entries and serves their averages and counts
 * by list position. parse builds the entries and hands them to the constructor, and after that the
 * board is only read.
 */
package de.torvivex.genderbattle;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoard {

	private static class Entry {
		private int index;
		private String label;
		private float average;
		private long count;
		
		public Entry(int index, String label, float average, long count) {
			super();
			this.index = index;
			this.label = label;
			this.average = average;
			this.count = count;
		}
	}
	
	/**
	 * Getters index this list by position, so entry i is the i-th group of four fields, whatever
	 * its parsed index value.
	 */
	private List<Entry> entries = new ArrayList<Entry>();
	
	public LeaderBoard(List<Entry> entries) {
		this.entries = entries;
	}
	
	public float getAverage(int i) {
		return entries.get(i).average;
	}
	
	public float getCount(int i) {
		return entries.get(i).count;
	}
	
	public static LeaderBoard parse(String data) {
		Log.i("LeaderBoard", data);
		String[] values = data.split(";");
		List<Entry> entries = new ArrayList<Entry>();
		// Reads groups of four fields (index; label; average; count). For example,
		// "0;m;3.5;12;1;f;4.0;9" gives groups at 0 and 4. Leftover trailing fields are ignored,
		// and an empty string yields no entries.
		for (int i = 0; i <= values.length-4; i+=4) {
			int index = Integer.valueOf(values[i].trim());
			String label = values[i+1].trim();
			float avg = Float.valueOf(values[i+2].trim());
			long count = Long.valueOf(values[i+3].trim());
			entries.add(new Entry(index, label, avg, count));
		}
		return new LeaderBoard(entries);
	}
	
}
