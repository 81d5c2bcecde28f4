package app.puzzle;

import java.util.Date;

public class PlayerStats {

	public PlayerStats() {
	}

	/**
	 * Adds and subtracts synchronize on this instance, so these two calls do not lose each other's
	 * updates. points has no lower bound.
	 */
	public synchronized void subtractPoints(int pts) {
		points -= pts;
	}

	public synchronized void addPoints(int pts) {
		points += pts;
	}

	/**
	 * Stays null until setStartDate is called.
	 */
	public Date getStartDate() {
		return startDate;
	}

	public int getGames() {
		return games;
	}

	public int getWins() {
		return wins;
	}

	public int getPoints() {
		return points;
	}

	public void setStartDate(Date date) {
		startDate = date;
	}

	public void setGames(int i) {
		games = i;
	}

	public void setWins(int value) {
		wins = value;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public Date startDate;
	public int games;
	public int wins;
	public int points;
}
