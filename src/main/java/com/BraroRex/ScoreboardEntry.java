/*
 * Pairs a player id and name with a score; compareTo orders entries by score alone, low to high.
 */
package com.BraroRex;

/**
 * One player's score on the leaderboard, ordered by score.
 */
public class ScoreboardEntry implements Comparable<ScoreboardEntry> {

	private String id, name;
	private int score;

	public ScoreboardEntry(String id, String name, int score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	@Override
	public int compareTo(ScoreboardEntry another) {
		// Compares instead of subtracting, so scores far apart cannot overflow; 9 against 5 gives
		// 1, and equal scores give 0.
		return score < another.score ? -1 : (score == another.score ? 0 : 1);
	}
}
