/*
 * Holds a player's gender, level, points and name, maps the level onto a five-step points
 * threshold table, and round-trips through JSON with Gson.
 */
package de.torvivex.genderbattle;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class Player {

	@Expose
	private Gender gender;

	@Expose
	private int level;

	@Expose
	private int points;

	@Expose
	private String name;

	/**
	 * The threshold for level n sits at index n-1: level 1 needs 5 points and level 5 needs 25.
	 */
	public static final int[] LEVEL_THRESHOLDS = new int[] { 5, 10, 15, 20, 25 };

	public Player(Gender gender, String name) {
		this(gender, 1, 0,name);
	}

	public Player(Gender gender, int level, int points,String name) {
		this.gender = gender;
		this.level = level;
		this.points = points;
		this.name = name;
	}

	public Gender getGender() {
		return gender;
	}

	public void levelUp() {
		level++;
	}

	public int getLevel() {
		// levelUp can raise the level past the table, so this read is capped at 5. isMaxLevel
		// below uses the raw field instead and turns true once the level reaches 6.
		return Math.min(level, LEVEL_THRESHOLDS.length);
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getName() {
		return name;
	}

	/**
	 * Gson writes the four instance fields and skips the static threshold table.
	 */
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public static Player fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Player.class);
	}

	public int getPointsToNextLevel() {
		return LEVEL_THRESHOLDS[getLevel() - 1];
	}

	public boolean isMaxLevel() {
		return (level - 1 >= LEVEL_THRESHOLDS.length);
	}
}
