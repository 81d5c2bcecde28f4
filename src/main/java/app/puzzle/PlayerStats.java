package app.puzzle;

import java.util.Date;

public class PlayerStats {

	public PlayerStats() {
	}

	/**
	 * Adds and subtracts synchronize on this instance, so these two calls do not lose each other's
	 * updates. coins has no lower bound.
	 */
	public synchronized void subtractCoins(int amount) {
		coins -= amount;
	}

	public synchronized void addCoins(int amount) {
		coins += amount;
	}

	/**
	 * Stays null until setLastAdDate is called.
	 */
	public Date getLastAdDate() {
		return lastAdDate;
	}

	public int getCurrentBoardId() {
		return currentBoardId;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getCoins() {
		return coins;
	}

	public void setLastAdDate(Date date) {
		lastAdDate = date;
	}

	public void setCurrentBoardId(int i) {
		currentBoardId = i;
	}

	public void setCurrentPage(int value) {
		currentPage = value;
	}

	public void setCoins(int points) {
		this.coins = points;
	}

	public Date lastAdDate;
	public int currentBoardId;
	public int currentPage;
	public int coins;
}
