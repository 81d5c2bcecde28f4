package app.puzzle;

/**
 * One row of the board list, as GameDatabase.loadBoardList fills it.
 */
public class BoardSummary {

    public int id;
    public int nr;
    public String name;
    public long elapsedTime;
    public int percentComplete;
    public boolean locked;

    public int getBoardId() {
        return id;
    }

    public String getTitle() {
        return name;
    }

    public int getPercent() {
        return percentComplete;
    }

    public long getTime() {
        return elapsedTime;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Every cell is correct (conc_ratio 100), as on a finished board.
     */
    public boolean isSolved() {
        return percentComplete == 100;
    }

    /**
     * Started: some cells are already correct.
     */
    public boolean isStarted() {
        return percentComplete > 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNr(int nr) {
        this.nr = nr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
