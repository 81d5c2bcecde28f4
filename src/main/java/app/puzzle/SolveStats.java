package app.puzzle;

/**
 * Aggregated solving statistics: total points, number of solves, average solve time, boards per
 * day, average misses and helps, and the number of boards.
 */
public class SolveStats {

    public long totalPoints;
    public int solvedCount;
    public int averageTime;
    public double boardsPerDay;
    public double averageMisses;
    public double averageHelps;
    public int boardCount;

    public double getBoardsPerDay() {
        return boardsPerDay;
    }

    public double getAverageHelps() {
        return averageHelps;
    }

    public double getAverageMisses() {
        return averageMisses;
    }

    /**
     * Mean points per solve. With solvedCount 0, the double division yields NaN or
     * Infinity rather than throwing.
     */
    public double getAveragePoints() {
        return totalPoints / (double) solvedCount;
    }

    public int getAverageTime() {
        return averageTime;
    }

    public int getSolvedCount() {
        return solvedCount;
    }

    public int getBoardCount() {
        return boardCount;
    }

    public long getTotalPoints() {
        return totalPoints;
    }

    public void setBoardsPerDay(double value) {
        this.boardsPerDay = value;
    }

    public void setAverageHelps(double value) {
        this.averageHelps = value;
    }

    public void setAverageMisses(double value) {
        this.averageMisses = value;
    }

    public void setAverageTime(int value) {
        this.averageTime = value;
    }

    public void setSolvedCount(int value) {
        this.solvedCount = value;
    }

    public void setBoardCount(int value) {
        this.boardCount = value;
    }

    public void setTotalPoints(long value) {
        this.totalPoints = value;
    }
}
