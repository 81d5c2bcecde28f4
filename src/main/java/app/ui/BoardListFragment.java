/*
 * Shows one page of boards for a single difficulty as a ListView of buttons. newInstance stores
 * the difficulty and page index and builds an adapter. The adapter reloads board summaries from
 * GameDatabase each time notifyDataSetChanged runs, and refreshBoards is the outside entry for
 * that. Each row's label, icon and colors come from the summary's solved, started and locked flags
 * plus the night-mode setting. A tap on an unsolved board passes its id to a hosting
 * SelectBoardSlideActivity. A long press on a locked board offers to unlock boards up to it, which
 * happens only when AppUtils.isSupported returns true.
 */
package app.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.game.AppUtils;
import app.puzzle.BoardInfo;
import app.puzzle.BoardSummary;
import app.puzzle.Difficulty;
import app.puzzle.GridState;
import app.wordgame.GameDatabase;

import com.blog.deschamps.crosswords.activities.SelectBoardSlideActivity;

import res.LayoutIds;
import res.LocaleIds;
import res.StringIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class BoardListFragment extends Fragment {

    /**
     * These keys are shared by the fragment arguments and the saved instance state, so
     * restoreState can read either bundle.
     */
    public static String EXTRA_DIFFICULTY = "DIFFICULTY";
    public static String EXTRA_FRAG_INDEX = "FRAG_INDEX";

    /**
     * Filled by loadDrawables with 40 by 40 bounds, which setCompoundDrawables in getView relies
     * on to draw the icon.
     */
    public Drawable solvedIcon, revealedIcon, lockedIcon, pendingIcon;
    /**
     * True for Spanish; rows then use the default face in bold instead of solidTypeface.
     */
    public boolean boldText;
    public Typeface solidTypeface;
    public Difficulty difficulty;
    public int fragmentIndex;

    public BoardListAdapter adapter;

    public final static BoardListFragment newInstance(Difficulty difficulty, int fragmentIndex, Context context) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DIFFICULTY, difficulty);
        args.putInt(EXTRA_FRAG_INDEX, fragmentIndex);

        BoardListFragment fragment = new BoardListFragment();
        fragment.setArguments(args);

        // Only instances built here get an adapter. A fragment created another way keeps it null,
        // and refreshBoards checks for that.
        fragment.adapter = fragment.new BoardListAdapter(context, difficulty);

        return fragment;
    }
    public class BoardListAdapter extends BaseAdapter {

        /**
         * Empty until the first notifyDataSetChanged, so getCount is 0 before then. Elements are
         * cast to BoardSummary when read.
         */
        public List boards = new ArrayList();
        public final Difficulty difficulty;
        public final GameDatabase settings;

        public final View.OnClickListener clickListener = (view) -> {
            openBoard(view);
        };

        public final View.OnLongClickListener longClickListener = (view) -> {
            showConfirmDialog(view);

            return true;
        };

        public BoardListAdapter(Context context, Difficulty difficulty) {
            this.difficulty = difficulty;
            this.settings = new GameDatabase(context);
        }

        // overrides BaseAdapter.notifyDataSetChanged
        public void notifyDataSetChanged() {
            // update the list of boards when underlying data is changed
            boards = settings.loadBoardList(difficulty.getId());

            // Runs after the list is replaced, so the ListView rebinds its rows against the new
            // data.
            super.notifyDataSetChanged();
        }

        public int getCount() {
            return boards.size();
        }

        public Object getItem(int position) {
            return boards.get(position);
        }

        public long getItemId(int position) {
            BoardSummary board = (BoardSummary) boards.get(position);
            return board.getBoardId();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) { // if it's not recycled, initialize some attributes
                LayoutInflater inflater = BoardListFragment.this.getLayoutInflater();
                view = inflater.inflate(LayoutIds.boardListItem, parent, false);
            }

            Button label = view.findViewById(ViewIds.boardButton);

            BoardSummary board = (BoardSummary)boards.get(position);

            // The summary is stored on the button so the shared listeners can recover the board
            // from the clicked view alone.
            label.setTag(board);

            if (BoardListFragment.this.boldText) {
                label.setTypeface(null, Typeface.BOLD);
            }
            else {
                label.setTypeface(BoardListFragment.this.solidTypeface);
            }

            label.setText(getLabel(board));

            // Uses the icon's preset bounds; a drawable without bounds would draw at zero size.
            label.setCompoundDrawables(getIcon(board), null, null, null);

            // The night-mode setting selects the dark style. Solved boards get a dimmer text
            // color in both styles.
            if (settings.getSettings().isNightMode()) {
                label.setBackgroundResource(LocaleIds.darkButton);
                label.setTextColor(board.isSolved() ? -5592406 : (Color.WHITE));
            }
            else {
                label.setBackgroundResource(LocaleIds.lightListButton);
                label.setTextColor(board.isSolved() ? Color.GRAY : -11184811);
            }

            // One listener pair per adapter is reused by every row.
            label.setOnClickListener(clickListener);
            label.setOnLongClickListener(longClickListener);

            return view;
        }

        /**
         * The checks run in priority order: solved, then started, then unlocked, otherwise locked.
         * A board that is both started and locked gets revealedIcon.
         */
        public final Drawable getIcon(BoardSummary board) {
            Drawable icon;

            if (board.isSolved()) { // already solved
                icon = BoardListFragment.this.solvedIcon;
            }
            else if (board.isStarted()) {
                icon = BoardListFragment.this.revealedIcon;
            }
            else if (! board.isLocked()) {
                icon = BoardListFragment.this.pendingIcon;
            }
            else { // locked board
                icon = BoardListFragment.this.lockedIcon;
            }

            return icon;
        }

        /**
         * Trace: title "Alpha", unsolved, unlocked, 40 percent, time 0 gives "Alpha - 40%". With a
         * positive time, " - " and the formatted duration are appended. Solved and locked boards
         * show only the title and a status string.
         */
        public final String getLabel(BoardSummary board) {
            String text = board.getTitle() + " - ";

            if (board.isSolved()) {
                text += BoardListFragment.this.getString(StringIds.solved);
            }
            else if (board.isLocked()) {
                text += BoardListFragment.this.getString(StringIds.locked);
            }
            else {
                text += board.getPercent() + "%";

                long time = board.getTime();

                if (time > 0) {
                    text += " - " + AppUtils.formatDuration(time);
                }
            }

            return text;
        }

        /**
         * A solved board only shows a message. Otherwise nothing happens unless the host activity
         * is a SelectBoardSlideActivity.
         */
        public final void openBoard(View v) {
            BoardSummary board = (BoardSummary) v.getTag();

            if (board.isSolved()) {
                AppUtils.showMessageDialogById(getContext(), StringIds.solved, StringIds.alreadySolvedMessage, null);
            }
            else {
                final int boardId = board.getBoardId();

                FragmentActivity host = BoardListFragment.this.getActivity();

                if (host instanceof SelectBoardSlideActivity) {
                    final SelectBoardSlideActivity activity = (SelectBoardSlideActivity) host;

                    // The selection is posted to the UI thread through the activity.
                    activity.runOnUiThread(() -> startBoard(activity, boardId));
                }
            }
        }

        public static void startBoard(SelectBoardSlideActivity activity, int boardId) {
            activity.onBoardSelected(boardId);
        }

        /**
         * Unlocks every board up to this one in its difficulty, then reloads the list so rows show
         * the new lock state. With no support nothing changes.
         */
        private void applyChoice(BoardInfo board) {
            boolean purchased = AppUtils.isSupported(getContext());

            if (purchased) {
                this.settings.unlockBoardsUpTo(board.getDifficulty(), board.getId());

                notifyDataSetChanged();
            }
        }

        /**
         * Loads the full grid state only to check the lock. Unlocked boards return without a
         * dialog, and any exception is swallowed, so a failed load shows nothing.
         */
        public final void showConfirmDialog(View view) {
            try {
                int boardId = ((BoardSummary) view.getTag()).getBoardId();

                GridState gridState = this.settings.loadBoard(boardId, false);

                if (! gridState.isLocked()) {
                    return;
                }

                final BoardInfo board = gridState.getPuzzle();

                String title = board.getName();

                Context context = getContext();

                // Takes the first character of the difficulty label and appends "1"; for example a
                // label "Easy" gives "E1". An empty label throws here, and the catch below hides
                // it.
                String shortLabel = board.getDifficulty().getLabel(context).substring(0, 1) + "1";

                String message = getString(StringIds.confirmMessage, shortLabel, title);

                AppUtils.showConfirmDialog(context, getString(StringIds.confirmTitle), message, true, () -> {
                    applyChoice(board);
                }, null);
            }
            catch (Throwable e) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Mirrors the arguments, so a re-created fragment restores the same difficulty and page.
        outState.putSerializable(EXTRA_DIFFICULTY, difficulty);
        outState.putInt(EXTRA_FRAG_INDEX, this.fragmentIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the original arguments when both exist.
        Bundle bundle = (savedInstanceState == null) ? getArguments() : savedInstanceState;

        if (bundle != null) {
            restoreState(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Icons and the bold flag are reloaded each time the view is created, so a locale change
        // is picked up.
        loadDrawables();

        ViewGroup layout = (ViewGroup) inflater.inflate(LayoutIds.boardListFragment, container, false);

        TextView difficultyLabel = layout.findViewById(ViewIds.difficultyLabel);

        // The header uses the regular font, while the row buttons use the solid one.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/KGHAPPY.ttf");

        difficultyLabel.setTypeface(typeface);

        return layout;
    }

    public final void loadDrawables() {
        Resources res = getResources();

        this.solvedIcon = res.getDrawable(LocaleIds.solvedIcon);
        this.solvedIcon.setBounds(0, 0, 40, 40);

        this.revealedIcon = res.getDrawable(LocaleIds.revealedIcon);
        this.revealedIcon.setBounds(0, 0, 40, 40);

        this.lockedIcon = res.getDrawable(LocaleIds.lockedIcon);
        this.lockedIcon.setBounds(0, 0, 40, 40);

        this.pendingIcon = res.getDrawable(LocaleIds.pendingIcon);
        this.pendingIcon.setBounds(0, 0, 40, 40);

        AssetManager assets = res.getAssets();
        this.solidTypeface = Typeface.createFromAsset(assets, "fonts/KGHAPPYSolid.ttf");

        this.boldText = AppUtils.isSpanish(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view == null) {
            return;
        }

        TextView label = view.findViewById(ViewIds.difficultyLabel);

        if (label != null) {
            if (this.difficulty != null) {
                label.setText(this.difficulty.getLabel(getContext()));
            }
        }

        ListView list = view.findViewById(ViewIds.boardList);

        if (list != null) {
            list.setAdapter(this.adapter);

            // Called only once the list exists, because updateIcon reads the fragment's view.
            updateIcon();
        }

        applyBackground(view);
    }

    public final void updateIcon() {
        int iconId;

        // default shares case 0, so any index other than 1 or 2, such as 3 or -1, shows the first
        // page icon.
        switch(this.fragmentIndex) {
            default:
            case 0: iconId = LocaleIds.firstPageIcon; break;
            case 1: iconId = LocaleIds.secondPageIcon; break;
            case 2: iconId = LocaleIds.thirdPageIcon; break;
        };

        Drawable icon = getResources().getDrawable(iconId);

        ImageView imageIcon = (ImageView)getView().findViewById(ViewIds.difficultyIcon);

        if (imageIcon != null) {
            if (icon != null) {
                imageIcon.setImageDrawable(icon);
            }
        }
    }

    public final void restoreState(Bundle inState) {
        this.difficulty = (Difficulty)inState.getSerializable(EXTRA_DIFFICULTY);
        // A bundle without the index key yields 0.
        this.fragmentIndex = inState.getInt(EXTRA_FRAG_INDEX);
    }

    /**
     * Reloads the boards and also reapplies the background, so a changed night-mode setting shows
     * without rebuilding the view.
     */
    public void refreshBoards() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();

            View view = getView();

            if (view != null) {
                applyBackground(view);
            }
        }
    }

    /**
     * With no context the light style is used. The dark style follows the night-mode setting,
     * as in getView.
     */
    public final void applyBackground(View view) {
        Context ctx = getContext();

        boolean nightMode = false;

        if (ctx != null) {
            // A new GameDatabase is opened on each call just to read the night-mode flag.
            GameDatabase db = new GameDatabase(ctx);

            nightMode = db.getSettings().isNightMode();
        }

        int resId = nightMode ? LocaleIds.darkBackground : LocaleIds.lightBackground;

        view.setBackgroundResource(resId);

        TextView label = view.findViewById(ViewIds.difficultyLabel);

        if (label != null) {
            // The header text is white at night and otherwise a fixed day color that differs from
            // the row text colors.
            int color = nightMode ? (Color.WHITE) : -11513776;

            label.setTextColor(color);
        }
    }
}
