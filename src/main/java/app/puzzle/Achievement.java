package app.puzzle;

import java.util.Date;

/**
 * One earned goal: the language it was earned in, the goal and when.
 */
public class Achievement {

    public String lang;
    public Achievement2 goal;
    public Date date;

    public Achievement() {
    }

    public Achievement(String lang, Achievement2 goal, Date date) {
        this.lang = lang;
        this.goal = goal;
        this.date = date;
    }

    public String getLang() {
        return lang;
    }

    public Achievement2 getGoal() {
        return goal;
    }

    public Date getDate() {
        return date;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setGoal(Achievement2 goal) {
        this.goal = goal;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
