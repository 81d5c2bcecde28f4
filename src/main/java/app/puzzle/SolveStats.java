package app.puzzle;

/**
 * Aggregated solving statistics: total time, number of solves, errors, three score values and a
 * level.
 */
public class SolveStats {

    public long totalTime;
    public int count;
    public int errors;
    public double lowScore;
    public double midScore;
    public double highScore;
    public int level;

    public double getLowScore() {
        return lowScore;
    }

    public double getHighScore() {
        return highScore;
    }

    public double getMidScore() {
        return midScore;
    }

    /**
     * Mean time per solve, in totalTime's units. With count 0, the double division yields NaN or
     * Infinity rather than throwing.
     */
    public double getAverageTime() {
        return totalTime / (double) count;
    }

    public int getErrors() {
        return errors;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setLowScore(double value) {
        this.lowScore = value;
    }

    public void setHighScore(double value) {
        this.highScore = value;
    }

    public void setMidScore(double value) {
        this.midScore = value;
    }

    public void setErrors(int value) {
        this.errors = value;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public void setTotalTime(long value) {
        this.totalTime = value;
    }
}
