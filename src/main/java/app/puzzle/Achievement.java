/*
 * Holds one earned goal as three plain mutable fields; the getters and setters read and write them
 * without checks, and either constructor may be used.
 */
package app.puzzle;

import java.util.Date;

/**
 * One earned goal: the language it was earned in, the goal and when.
 */
public class Achievement {

    public String lang;
    public GoalType goal;
    public Date date;

    /**
     * Leaves lang, goal and date null until the setters fill them.
     */
    public Achievement() {
    }

    public Achievement(String lang, GoalType goal, Date date) {
        this.lang = lang;
        this.goal = goal;
        this.date = date;
    }

    public String getLang() {
        return lang;
    }

    public GoalType getGoal() {
        return goal;
    }

    public Date getDate() {
        return date;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setGoal(GoalType goal) {
        this.goal = goal;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
