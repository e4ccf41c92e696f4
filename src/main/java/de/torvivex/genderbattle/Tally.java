/*
 * Counts the steps of a round and sums a fixed points step; count and total advance independently.
 */
package de.torvivex.genderbattle;

public class Tally {
	private int count = 0;
	private int total;
	private int step;
	private boolean done;

	public Tally(int step) {
		this.count = 0;
		this.total = 0;
		this.step = step;
		this.done = false;
	}

	public void addStep() {
		total += step;
	}

	public int getTotal() {
		return total;
	}

	public int getCount() {
		return count;
	}

	public void increment() {
		count++;
	}

	public boolean isFull() {
		// Full after ten increments, regardless of the total.
		return (count >= 10);
	}

	public int getStep() {
		return step;
	}
}
