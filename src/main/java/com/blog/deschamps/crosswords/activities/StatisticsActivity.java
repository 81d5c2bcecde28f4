package com.blog.deschamps.crosswords.activities;

import android.os.Bundle;
import android.widget.TextView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.ui.BaseActivity;

import app.game.AppUtils;

import app.puzzle.SolveStats;

import app.wordgame.GameDatabase;

/**
 * Read-only statistics screen. It stores nothing and is filled once in onCreate.
 */
public class StatisticsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.STATISTICS);
        setTitle(StringIds.STATISTICS_TITLE);

        applyRegularFont(ViewIds.STATS_TITLE);
        applySolidFont(ViewIds.LABEL_LEVEL, ViewIds.LABEL_LOW, ViewIds.LABEL_MID, ViewIds.LABEL_HIGH, ViewIds.LABEL_TIME);
        applySolidFont(ViewIds.VALUE_LEVEL, ViewIds.VALUE_LOW, ViewIds.VALUE_TIME, ViewIds.VALUE_MID, ViewIds.VALUE_HIGH);

        // Opened only to read statistics and the night-mode flag.
        GameDatabase settings = new GameDatabase(this);
        // The scores use "%1$,.2f": grouping plus two decimals, so 1234.5 shows as "1,234.50"
        // under the default locale's separators. VALUE_TIME is the average solve time, passed
        // through formatDuration.
        SolveStats stats = settings.getStatistics();

        ((TextView) this.findViewById(ViewIds.VALUE_LEVEL)).setText(stats.getSolvedCount() + " / " + stats.getBoardCount());
        ((TextView) this.findViewById(ViewIds.VALUE_LOW)).setText(String.format("%1$,.2f", stats.getBoardsPerDay()));
        ((TextView) this.findViewById(ViewIds.VALUE_TIME)).setText(AppUtils.formatDuration(stats.getAverageTime()));
        ((TextView) this.findViewById(ViewIds.VALUE_MID)).setText(String.format("%1$,.2f", stats.getAverageMisses()));
        ((TextView) this.findViewById(ViewIds.VALUE_HIGH)).setText(String.format("%1$,.2f", stats.getAverageHelps()));

        boolean darkMode = settings.getSettings().isNightMode();
        setButtonBackground(darkMode, true, ViewIds.STATS_BUTTON);

        // Only the title and labels get night styling. The value views keep the layout's colour,
        // which reads on both backgrounds.
        styleTextViews(darkMode, false, ViewIds.STATS_TITLE, ViewIds.LABEL_LEVEL, ViewIds.LABEL_LOW, ViewIds.LABEL_MID, ViewIds.LABEL_HIGH, ViewIds.LABEL_TIME);
    }
}
