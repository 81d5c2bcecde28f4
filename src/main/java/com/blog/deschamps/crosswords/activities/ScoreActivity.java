/*
 * Shows the score screen: total points from the stored statistics with a unit label, and an HTML
 * list of every achievement with earned ones highlighted. onCreate builds a GameDatabase and reads
 * statistics, current goals and the night-mode flag from it. It renders the list through
 * buildGoalsHtml, then applies dark or light styling. The statistics button opens
 * StatisticsActivity.
 */
package com.blog.deschamps.crosswords.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.ui.BaseActivity;

import app.game.AppUtils;

import app.puzzle.GoalType;
import app.puzzle.SolveStats;

import app.wordgame.GameDatabase;

import java.util.List;

public class ScoreActivity extends BaseActivity 
{
	public GameDatabase gameRepository;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	setContentView(LayoutIds.activity_score);
    	setTitle(StringIds.msgScoreActivityTitle);
    	gameRepository = new GameDatabase(this);
    	applyRegularFont(ViewIds.lblGlobalTime);
        applySolidFont(ViewIds.lblAchievements, ViewIds.btnStatistics);
    	SolveStats stats = gameRepository.getStatistics();
    	// The dark theme follows the stored night-mode setting.
    	final boolean darkTheme = gameRepository.getSettings().isNightMode();
    	TextView lblGobalTime = findViewById(ViewIds.lblGlobalTime);
    	lblGobalTime.setText(AppUtils.formatNumber(stats.getTotalPoints())+ " " +getString(StringIds.totalTimeUnit));
    	
    	List vals = gameRepository.getCurrentGoals();
		TextView textView = findViewById(ViewIds.lblAchievements);
		// Html.fromHtml turns the p, br and font tags into styled text for the label.
		textView.setText(Html.fromHtml(buildGoalsHtml(vals, darkTheme)));

    	setButtonBackground(darkTheme, true, ViewIds.scoreLayout);
    	styleTextViews(darkTheme, false, ViewIds.lblGlobalTime);
    	styleButtons(darkTheme, ViewIds.btnStatistics);
    }

    /**
     * Lists every GoalType value in declaration order. Earned ones get the emoji and orange
     * text; the rest are greyed. <br> goes between entries, never before the first. A new enum
     * constant appears automatically and needs a valid getNameRes.
     */
    public final String buildGoalsHtml(List vals, boolean darkTheme)
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("<p>");
    	sb.append("<font color=\"#");
    	// The header is white on dark and 555555 on light. Unearned entries use 555555 on dark and
    	// CCCCCC on light, so they stay dimmer than the header.
    	sb.append(darkTheme ? "FFFFFF" : "555555");
    	sb.append("\">");
    	sb.append(AppUtils.stripExclamation(getString(StringIds.achievements)));
    	sb.append(":");
    	sb.append("</font>");
    	sb.append("</p>");
    	sb.append("<p>");
    	final GoalType[] goalTypes = GoalType.values();
    	for (int i = 0 ; i < goalTypes.length ; i++)
    	{
    		GoalType a = goalTypes[i];
    		if (i > 0)
    			sb.append("<br>");
    		
			// Checked against the goals from getCurrentGoals. Earned entries get the same orange
			// in both themes.
			if (AppUtils.containsGoal(a, vals))
			{
				sb.append("\ud83c\udfc6");
				sb.append(" ");
				sb.append("<font color=\"#FF9838\">");
			}
			else
			{
	    		sb.append(" ");
				sb.append("<font color=\"#");
				sb.append(darkTheme ? "555555" : "CCCCCC");
				sb.append("\">");
			}
    		sb.append(getString(a.getNameRes()));
    		sb.append("</font>");
    	}
    	sb.append("</p>");
    	return sb.toString();
    }
    
    public void btnStatisticsClicked(View btn)
    {
    	startActivityNewTask(StatisticsActivity.class);
    }
}
