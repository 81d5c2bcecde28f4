/*
 * Full-screen Android view that plays a timed end-of-board summary animation. It dims the screen,
 * grows a board card, grows three pulsing star shapes, shows a title picked from the board time,
 * counts time and helps down into points, shows goal or coin rewards, and offers two buttons whose
 * taps reach a BoardListener. The setters must run before layout, because layoutBoard reads goals,
 * qtCoinsWon and finishedAll when onSizeChanged calls it, and before start, which reads boardTime
 * and boardHelps. start records startTimeMillis and runs a thread that invalidates every 25 ms,
 * and each onDraw works out what to show from the elapsed milliseconds. An optional second thread
 * plays sounds against the same clock, and dismiss or detaching stops both threads.
 */
package app.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.puzzle.GoalType;
import app.wordgame.GameDatabase;
import res.StringIds;
import app.game.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BoardView extends View {

    /**
     * Static, so every instance shares it. At this many milliseconds the second button switches to
     * its highlight color, and the reward thread waits until 500 ms past it before restoring
     * music. resetState sets it to 8500 when there are no goals and no coins, to 11200 with zero
     * or one goal, and to 13200 with two or more goals.
     */
    public static int hurryThreshold = 9000;

    /**
     * Built in initView and read for the night mode flag and the sound effects setting.
     */
    public GameDatabase settings;

    public boolean nightMode;

    public Typeface font;

    /**
     * Becomes true when the star grow-in ends at 800 ms, after which updateNeedles only pulses the
     * scale.
     */
    public boolean needlesReady = false;

    /**
     * Makes the highlight color switch in drawButtons run once per start.
     */
    public boolean hurryShown = false;

    /**
     * Set by getHurryProgress when the reward fade-in reaches 1, so drawRewards stops reapplying
     * alpha and sizes to the header and first reward.
     */
    public boolean rewardsDone = false;

    /**
     * Same as rewardsDone, but for the second goal's fade-in between 11000 and 12000 ms.
     */
    public boolean bonusDone = false;

    /**
     * Guards the one-time banner layout and button relabel in drawFinished.
     */
    public boolean finishedLayoutDone = false;

    /**
     * Set by the first tap on the second button when finishedAll is true. From then on the stat,
     * title, star, reward and text draws return early, drawFinished shows its page, and a second
     * tap calls onFinished.
     */
    public boolean finishConfirmed = false;

    /**
     * Compared against 60, 150, 300 and 600 in getCustomTitle and formatted with
     * AppUtils.formatDuration while it counts down.
     */
    public long boardTime;

    public long boardHelps;

    /**
     * Points earned on this board. updateStats counts them up from zero and then adds them into
     * the shown total.
     */
    public long boardPoints;

    /**
     * Treated by updateStats as already including boardPoints: it shows totalPoints minus
     * boardPoints first and climbs back to totalPoints by 8000 ms.
     */
    public long totalPoints;

    /**
     * Switches the second button into the two-tap finish flow and keeps the layout out of compact
     * mode.
     */
    public boolean finishedAll;

    /**
     * Coin reward count. It is shown only when goals is empty, because the goal branch in
     * layoutBoard returns first.
     */
    public int qtCoinsWon;

    /**
     * Raw list; setGoals stores the caller's List<GoalType> itself, and only the first two entries
     * are ever read.
     */
    public List goals = new ArrayList<>();

    /**
     * Each callback runs after dismiss has removed the view. onTouchEvent ignores taps while it is
     * null.
     */
    public BoardListener listener;

    /**
     * The whole card, button strip included. contentRect shares its top and sides but stops above
     * the buttons. Both are built in layoutBoard, and onDraw draws nothing while contentRect is
     * null.
     */
    public RectF boardRect;

    public RectF contentRect;

    /**
     * Full-screen overlay whose alpha drawBackground fades in.
     */
    public Paint dimPaint;

    /**
     * Carries the vertical gradient shader set in layoutBoard. It fills the growing board and
     * later the content area.
     */
    public Paint boardPaint;

    /**
     * Fills the whole boardRect under the content area, so after 300 ms it only shows in the
     * button strip.
     */
    public Paint cardPaint;

    public Paint buttonPaint;

    public Paint pressedButtonPaint;

    /**
     * Fill of the second button. resetState resets its color and drawButtons changes it once at
     * hurryThreshold.
     */
    public Paint highlightPaint;

    /**
     * Button labels, sized in layoutBoard to 35% of the button height.
     */
    public TextPaint bigTextPaint;

    public TextPaint titleTextPaint;

    public TextPaint scoreTextPaint;

    public TextPaint hintTextPaint;

    public TextPaint statTextPaint;

    public TextPaint summaryTextPaint;

    public TextPaint footerTextPaint;

    /**
     * 7.5% of the shorter side of boardRect, used for the card and content corners.
     */
    public float cornerRadius;

    /**
     * Horizontal center of boardRect, used as the x of every centered text line.
     */
    public float centerX;

    /**
     * This and the Y fields below are set in layoutBoard as fractions of the content height down
     * from contentRect.top. goalLine2Y is set only outside the compact layout.
     */
    public float secondaryTextY;

    public float primaryTextY;

    public float statLine1Y;

    public float statLine2Y;

    public float statLine3Y;

    public float goalTitleY;

    public float goalLine1Y;

    public float goalLine2Y;

    /**
     * Both buttons are rebuilt on every layoutBoard. drawFinished later replaces the second
     * button's label.
     */
    public BoardButton firstButton;

    public BoardButton secondButton;

    /**
     * The button under the finger, drawn with pressedButtonPaint. It is null when no finger is
     * over a button.
     */
    public BoardButton pressedButton;

    /**
     * Recreated in layoutBoard at the board center and moved and sized every frame by
     * updateNeedles.
     */
    public StarShape centerNeedle;

    public StarShape leftNeedle;

    public StarShape rightNeedle;

    /**
     * Placed beside the coin text in layoutBoard and grown in drawRewards.
     */
    public CoinRenderer coinBadge = new CoinRenderer();

    /**
     * Created in createPaints, placed in layoutBoard, and sized in drawRewards. finishedBanner is
     * laid out in drawFinished.
     */
    public SymbolDrawable goalBanner;

    public SymbolDrawable secondGoalBanner;

    public SymbolDrawable finishedBanner;

    /**
     * These three labels exist only when there are goals or coins, which are the only cases where
     * drawRewards reads them.
     */
    public TextLabel headerLabel;

    public TextLabel firstGoalLabel;

    public TextLabel secondGoalLabel;

    /**
     * Set in resetState from the board time and helps.
     */
    public String boardTitle = "";

    public String boardSubtitle = "";

    /**
     * Rewritten each frame by updateStats with the counted values.
     */
    public String timeText = "";

    public String helpsText = "";

    public String pointsText = "";

    public String totalText = "";

    /**
     * Shared time origin for onDraw and the reward thread's waitFor.
     */
    public long startTimeMillis;

    /**
     * Non-null while the refresh loop runs, so start returns early until stopRefreshThread clears
     * it.
     */
    public Thread refreshThread;

    /**
     * Created only when sound effects are on. Otherwise it stays null and the stop calls do
     * nothing.
     */
    public Thread rewardThread;

    /**
     * Callbacks for the two buttons. onFinished replaces onSecondAction once finishedAll is
     * confirmed.
     */
    public interface BoardListener {
        void onFirstAction();

        void onSecondAction();

        void onFinished();
    }

    /**
     * A labeled tap area. Its radius is half its height, so drawRoundRect gives the button fully
     * rounded ends.
     */
    public class BoardButton {
        public String label;

        public RectF bounds;

        public BoardButton(String label, RectF bounds) {
            this.label = label;
            this.bounds = bounds;
        }

        public float getRadius() {
            return bounds.height() * 0.5f;
        }
    }

    public BoardView(Context context) {
        super(context);
        initView();
    }

    /**
     * Requests a redraw about 40 times a second. Interrupting the thread makes sleep throw, and
     * the catch ends the loop.
     */
    private void runRefreshLoop() {
        while (true) {
            try {
                postInvalidate();
                Thread.sleep(25);
            } catch (Throwable ignored) {
                return;
            }
        }
    }

    /**
     * Picks a title resource from boardTime, and from helps only for the fastest band. For
     * example, boardTime 45 with zero helps gives titlePerfect, with two helps titleVeryFast, and
     * boardTime 120 gives titleFast.
     */
    private int getCustomTitle() {
        if (boardTime < 60) {
            if (boardHelps == 0) {
                return StringIds.titlePerfect;
            }
            return StringIds.titleVeryFast;
        }
        if (boardTime < 150) {
            return StringIds.titleFast;
        }
        if (boardTime < 300) {
            return StringIds.titleAverage;
        }
        if (boardTime < 600) {
            return StringIds.titleSlow;
        }
        return StringIds.titleVerySlow;
    }

    /**
     * The interrupt makes the reward thread's current sleep throw, its catch ends the sound
     * sequence, and MusicPlayer.restore still runs.
     */
    public final void stopRewardThread() {
        if (rewardThread != null) {
            rewardThread.interrupt();
            rewardThread = null;
        }
    }

    /**
     * Requests garbage collection twice and then calls AppUtils.sleepSafely(20) on the calling
     * thread before start goes on.
     */
    public final void settleMemory() {
        System.gc();
        System.gc();
        AppUtils.sleepSafely(20);
    }

    /**
     * Clears every per-run flag so a later start replays the animation from the beginning. It
     * needs createPaints done for highlightPaint, and the setters done for the title and the
     * threshold.
     */
    public final void resetState() {
        needlesReady = false;
        hurryShown = false;
        rewardsDone = false;
        bonusDone = false;
        finishedLayoutDone = false;
        finishConfirmed = false;
        pressedButton = null;
        highlightPaint.setColor(nightMode ? -10461088 : -3355968);
        boardTitle = resolveString(getCustomTitle());
        boardSubtitle = resolveString(StringIds.subtitle);
        // Example: two goals give 12000 + 1200 = 13200. Coins with no goals give 10000 + 1200 =
        // 11200.
        if (goals.isEmpty() && qtCoinsWon == 0) {
            hurryThreshold = 8500;
        } else {
            int bonusMs = (goals.size() == 1 || goals.size() == 0) ? 10000 : 12000;
            hurryThreshold = bonusMs + 1200;
        }
    }

    /**
     * With spanish set, the paint keeps its default typeface and is drawn fake-bold. Otherwise it
     * uses the font loaded in initView.
     */
    public final void applyFont(TextPaint paint, boolean spanish) {
        if (spanish) {
            paint.setFakeBoldText(true);
        } else {
            paint.setTypeface(font);
        }
    }

    /**
     * A second call while the refresh thread exists does nothing.
     */
    public void start() {
        if (refreshThread != null) {
            return;
        }
        settleMemory();
        resetState();
        bringToFront();
        refreshThread = new Thread(() -> runRefreshLoop());
        // The sound sequence is built only when the sound effects setting is on.
        if (settings.getSettings().isSoundEffectsOn()) {
            // Plays the sounds in step with the animation timeline.
            rewardThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // totalGoals is read once, when the thread starts. Sound offsets line up
                        // with the draws: 300 ms as the board finishes growing, 3250 and 7250 ms
                        // as the points and the total begin counting, 9000 ms as rewards appear
                        // (goals or coins), and 11000 ms for a second goal.
                        int totalGoals = goals.size();
                        waitFor(50);
                        MusicPlayer.duck();
                        waitFor(300);
                        SoundManager.playFirstSound();
                        waitFor(3250);
                        SoundManager.playSecondSound();
                        waitFor(7250);
                        SoundManager.playSecondSound();
                        if (totalGoals > 0 || qtCoinsWon > 0) {
                            waitFor(9000);
                            SoundManager.playThirdSound();
                        }
                        if (totalGoals > 1) {
                            waitFor(11000);
                            SoundManager.playThirdSound();
                        }
                        waitFor(hurryThreshold + 500);
                    } catch (Throwable ignored) {
                    }
                    // Runs after the sequence ends or is interrupted, because the catch above
                    // swallows the interruption.
                    MusicPlayer.restore();
                }

                // The delays are absolute offsets from startTimeMillis, not gaps. Each call sleeps
                // only the time left until that point, so sound stays in step with onDraw's clock.
                // A point already passed does not wait.
                public final void waitFor(long delayMs) throws InterruptedException {
                    long elapsed = System.currentTimeMillis() - startTimeMillis;
                    Thread.sleep(Math.max(0, delayMs - elapsed));
                }
            });
        }
        // Set after settleMemory, so its pause is not counted, and just before the threads start,
        // so both read the same origin.
        startTimeMillis = System.currentTimeMillis();
        refreshThread.start();
        if (rewardThread != null) {
            rewardThread.start();
        }
    }

    /**
     * A screen closed while this view is shown takes it off the window without dismiss(), so the
     * threads are stopped here too.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopRefreshThread();
        stopRewardThread();
        super.onDetachedFromWindow();
    }

    /**
     * Removing the view from its parent also triggers onDetachedFromWindow. The stop methods then
     * find null fields and do nothing.
     */
    public void dismiss() {
        stopRefreshThread();
        stopRewardThread();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * The first button always dismisses and calls onFirstAction. The second dismisses and calls
     * onSecondAction unless finishedAll is set. In that case the first tap only confirms and the
     * second tap dismisses and calls onFinished.
     */
    public final void onButtonTapped(BoardButton button) {
        if (button == firstButton) {
            dismiss();
            listener.onFirstAction();
        } else if (button == secondButton) {
            if (!finishedAll) {
                dismiss();
                listener.onSecondAction();
            } else if (finishConfirmed) {
                dismiss();
                listener.onFinished();
            } else {
                // Stops the sounds and flips finishConfirmed. On the next frame drawFinished
                // relabels the button and shows the finished page.
                stopRewardThread();
                finishConfirmed = true;
            }
        }
    }

    /**
     * Returns the first button whose bounds hold the touch point, or null. The buttons must exist,
     * so layoutBoard must have run.
     */
    public final BoardButton hitButton(MotionEvent event) {
        BoardButton[] candidates = { firstButton, secondButton };
        for (BoardButton button : candidates) {
            if (button.bounds.contains(event.getX(), event.getY())) {
                return button;
            }
        }
        return null;
    }

    // Counts the board time and helps down into points, then adds the points to the total.
    public final void updateStats(int elapsedMs) {
        // Nothing shows before 1400 ms, when drawStats starts fading in. After finish is confirmed
        // the texts stay as they were.
        if (elapsedMs < 1400) {
            return;
        }
        if (finishedAll && finishConfirmed) {
            return;
        }
        // shownTime keeps 0 after 4000 ms, because only the first two branches assign it.
        long shownTime = 0;
        long shownHelps;
        long shownPoints;
        long shownTotal = totalPoints;
        if (elapsedMs < 3250) {
            shownTime = boardTime;
            shownHelps = boardHelps;
            shownPoints = 0;
        } else if (elapsedMs < 4000) {
            long decayTime = elapsedMs - 3250;
            shownTime = boardTime - boardTime * decayTime / 750;
            shownHelps = boardHelps - boardHelps * decayTime / 750;
            shownPoints = boardPoints * decayTime / 750;
        } else {
            shownPoints = boardPoints;
            // With totalPoints 5000 and boardPoints 1000, the total shows 4000 until 7250 ms, 4500
            // at 7625 ms, and 5000 from 8000 ms on.
            if (elapsedMs < 7250) {
                shownTotal -= shownPoints;
            } else if (elapsedMs < 8000) {
                shownTotal = shownTotal - shownPoints + shownPoints * (elapsedMs - 7250) / 750;
            }
            shownHelps = 0;
        }
        timeText = resolveString(StringIds.timeLabel) + ": " + AppUtils.formatDuration(shownTime);
        helpsText = resolveString(StringIds.helpsLabel) + ": " + AppUtils.formatNumber(shownHelps);
        pointsText = resolveString(StringIds.pointsLabel) + ": " + AppUtils.formatNumber(shownPoints);
        totalText = resolveString(StringIds.totalPointsLabel) + ": " + AppUtils.formatNumber(shownTotal);
    }

    /**
     * Returns false only before 300 ms, so no star is drawn then. From 300 to 800 ms the stars
     * grow out of the content center. After that, scale pulses between 0.8 and 1.2 over a 4000 ms
     * cycle; at 5000 ms, |1000 − 2000| / 5000 = 0.2 gives scale 1.0.
     */
    public final boolean updateNeedles(int elapsedMs) {
        boolean expandAnimation = true;
        if (needlesReady && centerNeedle != null) {
            double pulse = Math.abs(elapsedMs % 4000.0 - 2000.0) / 5000.0;
            float scale = 0.8f + (float) pulse;
            centerNeedle.setScale(scale);
            leftNeedle.setScale(scale);
            rightNeedle.setScale(scale);
        } else {
            if (elapsedMs < 300) {
                return false;
            }
            // Same compact test as layoutBoard. Compact puts the center star 25% of the content
            // height above the content center instead of 30%.
            boolean compactLayout = goals.isEmpty() && qtCoinsWon == 0 && !finishedAll;
            float baseHeight = contentRect.height();
            float centerRadius = contentRect.width() * 0.2f;
            float centerRingRadius = contentRect.width() * 0.1f;
            float sideRadius = centerRadius * 0.5f;
            float sideRingRadius = centerRingRadius * 0.5f;
            float expandedOffset = baseHeight * (compactLayout ? 0.25f : 0.3f);
            float expandedY = contentRect.centerY() - expandedOffset;
            // Side stars sit 12% of the content height below the center star, 25% of the content
            // width to each side, at half its radii.
            float sideY = baseHeight * 0.12f + expandedY;
            float expandedSpread = contentRect.width() * 0.25f;
            // progress runs from 0 at 300 ms to 1 at 800 ms. At 550 ms it is 0.5, so radii, spread
            // and the offset from the content center are all halved.
            if (elapsedMs < 800) {
                float contentCenterY = contentRect.centerY();
                float progress = (elapsedMs - 300) / 500.0f;
                centerRadius *= progress;
                centerRingRadius *= progress;
                sideRadius *= progress;
                sideRingRadius *= progress;
                expandedY = contentCenterY + (expandedY - contentCenterY) * progress;
                sideY = contentCenterY + (sideY - contentCenterY) * progress;
                expandedSpread *= progress;
            } else {
                // The final geometry is still applied on this frame. Later frames only change the
                // scale.
                needlesReady = true;
            }
            centerNeedle.setCenter(centerX, expandedY);
            centerNeedle.setRadius(centerRadius, centerRingRadius);
            leftNeedle.setCenter(centerX - expandedSpread, sideY);
            leftNeedle.setRadius(sideRadius, sideRingRadius);
            rightNeedle.setCenter(centerX + expandedSpread, sideY);
            rightNeedle.setRadius(sideRadius, sideRingRadius);
        }
        // updateShape rebuilds each star after a scale or position change.
        if (expandAnimation) {
            centerNeedle.updateShape();
            leftNeedle.updateShape();
            rightNeedle.updateShape();
        }
        return expandAnimation;
    }

    /**
     * Called from onSizeChanged. The compact layout applies when nothing is shown below the stats;
     * it uses a larger top and bottom gap and larger text.
     */
    public final void layoutBoard(int width, int height) {
        boolean compactLayout = goals.isEmpty() && qtCoinsWon == 0 && !finishedAll;
        double aspect = (double) height / width;
        float usableHeight;
        float margin;
        // usableHeight is the height the board may use. Tall screens use less, and the rest is
        // split equally above and below. At 1080 x 2160 (aspect 2.0) it is 1771.2, with a 194.4
        // margin. innerGap is 1771.2 / 8 = 221.4, and the side padding is 60.
        if (aspect <= 1.7) {
            usableHeight = height;
        } else if (aspect <= 1.8) {
            usableHeight = height * 0.94f;
        } else if (aspect <= 1.9) {
            usableHeight = height * 0.88f;
        } else {
            usableHeight = height * 0.82f;
        }
        float verticalSpace = height - usableHeight;
        margin = verticalSpace * 0.5f;
        float sidePadding = width / 18f;
        float innerGap = usableHeight / (compactLayout ? 6f : 8f);
        float buttonGap = sidePadding * 0.5f;
        float buttonGapSplit = buttonGap * 0.5f;
        // Continuing 1080 x 2160: boardTop is 415.8 and boardBottom 1744.2. The content takes 86%
        // of that 1328.4 height, 1142.4, ending at 1558.2. Buttons span y 1588.2 to 1714.2, with x
        // from 90 to 525 and from 555 to 990.
        float boardTop = innerGap + margin;
        float boardBottom = height - innerGap - margin;
        float boardRight = width - sidePadding;
        float boardCenter = (sidePadding + boardRight) * 0.5f;
        float contentRatio = (boardBottom - boardTop) * (compactLayout ? 0.84f : 0.86f);
        float contentBottom = boardTop + contentRatio;
        boardRect = new RectF(sidePadding, boardTop, boardRight, boardBottom);
        contentRect = new RectF(sidePadding, boardTop, boardRight, contentBottom);
        int gradStart = nightMode ? -10461088 : -197126;
        int gradEnd = nightMode ? -12566464 : -460591;
        // The gradient runs from the board top to the content bottom, and CLAMP repeats the end
        // colors beyond that range.
        boardPaint.setShader(new LinearGradient(boardCenter, boardTop, boardCenter, contentBottom, gradStart, gradEnd, Shader.TileMode.CLAMP));
        cornerRadius = Math.min(boardRect.width(), boardRect.height()) * 0.075f;
        centerX = boardRect.centerX();
        float centerY = boardRect.centerY();
        float buttonTop = contentBottom + buttonGap;
        float buttonBottom = boardBottom - buttonGap;
        firstButton = new BoardButton(resolveString(StringIds.firstButtonLabel), new RectF(sidePadding + buttonGap, buttonTop, boardCenter - buttonGapSplit, buttonBottom));
        secondButton = new BoardButton(resolveString(StringIds.secondButtonLabel), new RectF(boardCenter + buttonGapSplit, buttonTop, boardRight - buttonGap, buttonBottom));
        // In the 1080 x 2160 example the buttons are about 126 high, so the label text size is
        // about 44.
        bigTextPaint.setTextSize(firstButton.bounds.height() * 0.35f);
        float contentHeight = contentRect.height();
        // Compact keeps the whole stack lower in the content area and sets no second goal line.
        if (compactLayout) {
            secondaryTextY = contentRect.top + contentHeight * 0.52f;
            primaryTextY = contentRect.top + contentHeight * 0.59f;
            statLine1Y = contentRect.top + contentHeight * 0.7f;
            statLine2Y = contentRect.top + contentHeight * 0.76f;
            statLine3Y = contentRect.top + contentHeight * 0.82f;
            goalTitleY = contentRect.top + contentHeight * 0.91f;
            goalLine1Y = contentRect.top + contentHeight * 0.97f;
        } else {
            secondaryTextY = contentRect.top + contentHeight * 0.44f;
            primaryTextY = contentRect.top + contentHeight * 0.5f;
            statLine1Y = contentRect.top + contentHeight * 0.61f;
            statLine2Y = contentRect.top + contentHeight * 0.66f;
            statLine3Y = contentRect.top + contentHeight * 0.71f;
            goalTitleY = contentRect.top + contentHeight * 0.77f;
            goalLine1Y = contentRect.top + contentHeight * 0.85f;
            goalLine2Y = contentRect.top + contentHeight * 0.92f;
        }
        // Title and subtitle, stats, points and total, and the goal lines each use one of these
        // fractions of the content height.
        float primaryScale = compactLayout ? 0.06f : 0.05f;
        float secondaryScale = compactLayout ? 0.042f : 0.037f;
        float footerScale = compactLayout ? 0.037f : 0.033f;
        titleTextPaint.setTextSize(contentHeight * primaryScale);
        scoreTextPaint.setTextSize(contentHeight * secondaryScale);
        hintTextPaint.setTextSize(contentHeight * secondaryScale * 0.75f);
        statTextPaint.setTextSize(contentHeight * secondaryScale);
        summaryTextPaint.setTextSize(contentHeight * secondaryScale);
        footerTextPaint.setTextSize(contentHeight * secondaryScale);
        float needleWidth = contentRect.width() * 0.2f;
        float needleDepth = contentRect.width() * 0.1f;
        // Built at the board center at full size. updateNeedles moves and sizes them before they
        // are drawn.
        centerNeedle = new StarShape(centerX, centerY, needleWidth, needleDepth);
        leftNeedle = new StarShape(centerX, centerY, needleWidth, needleDepth);
        rightNeedle = new StarShape(centerX, centerY, needleWidth, needleDepth);
        leftNeedle.setRotation(0.74);
        rightNeedle.setRotation(1.14);
        // Labels for the reward section. Their x is set per case below, and the header sits on
        // goalTitleY.
        if (!goals.isEmpty() || qtCoinsWon > 0) {
            boolean spanish = AppUtils.isSpanish(getContext());
            headerLabel = new TextLabel("", contentHeight * secondaryScale, false, font, spanish);
            headerLabel.setColor(nightMode ? -8201359 : -12671958);
            headerLabel.setX(centerX);
            headerLabel.setY(goalTitleY);
            int bodyColor = nightMode ? -1 : -12303292;
            float goalFontSize = contentHeight * footerScale;
            firstGoalLabel = new TextLabel("", goalFontSize, false, font, spanish);
            firstGoalLabel.setColor(bodyColor);
            secondGoalLabel = new TextLabel("", goalFontSize, false, font, spanish);
            secondGoalLabel.setColor(bodyColor);
        }
        if (!goals.isEmpty()) {
            float textCenterX;
            // A single goal is centered between the two goal lines. Its symbol's center sits half
            // the text width plus 2% of the content width left of centerX.
            if (goals.size() == 1) {
                headerLabel.setText(resolveString(StringIds.oneGoalHeader));
                // goals is an untyped list, and each entry is cast to GoalType here.
                firstGoalLabel.setText(resolveString(((GoalType) goals.get(0)).getNameRes()));
                firstGoalLabel.setX(centerX + contentRect.width() * 0.04f);
                firstGoalLabel.setY((goalLine1Y + goalLine2Y) * 0.5f);
                firstGoalLabel.computePosition();
                textCenterX = centerX - firstGoalLabel.getTextWidth() * 0.5f - contentRect.width() * 0.02f;
                goalBanner.setCenterX(textCenterX);
                goalBanner.setCenterY(firstGoalLabel.getY());
            } else {
                headerLabel.setText(resolveString(StringIds.twoGoalsHeader));
                firstGoalLabel.setText(resolveString(((GoalType) goals.get(0)).getNameRes()));
                secondGoalLabel.setText(resolveString(((GoalType) goals.get(1)).getNameRes()));
                firstGoalLabel.setY(goalLine1Y);
                secondGoalLabel.setY(goalLine2Y);
                // Positions are computed once before x is set so the text widths can be compared,
                // and again at the end with the final x.
                firstGoalLabel.computePosition();
                secondGoalLabel.computePosition();
                // The wider label goes at centerX plus 4% of the width. The narrower one is offset
                // by half the width difference, so x minus half its width matches the wider
                // label's. Both symbols share one x left of the wider text.
                if (firstGoalLabel.getTextWidth() > secondGoalLabel.getTextWidth()) {
                    firstGoalLabel.setX(centerX + contentRect.width() * 0.04f);
                    secondGoalLabel.setX(centerX - firstGoalLabel.getTextWidth() * 0.5f + secondGoalLabel.getTextWidth() * 0.5f + contentRect.width() * 0.04f);
                    textCenterX = centerX - firstGoalLabel.getTextWidth() * 0.5f - contentRect.width() * 0.02f;
                } else {
                    secondGoalLabel.setX(centerX + contentRect.width() * 0.04f);
                    firstGoalLabel.setX(centerX - secondGoalLabel.getTextWidth() * 0.5f + firstGoalLabel.getTextWidth() * 0.5f + contentRect.width() * 0.04f);
                    textCenterX = centerX - secondGoalLabel.getTextWidth() * 0.5f - contentRect.width() * 0.02f;
                }
                goalBanner.setCenterX(textCenterX);
                goalBanner.setCenterY(firstGoalLabel.getY());
                secondGoalBanner.setCenterX(textCenterX);
                secondGoalBanner.setCenterY(secondGoalLabel.getY());
                firstGoalLabel.computePosition();
                secondGoalLabel.computePosition();
            }
            headerLabel.computePosition();
            // Goals take precedence, so coins are shown only when the goal list is empty.
            return;
        }
        if (qtCoinsWon > 0) {
            headerLabel.setText(resolveString(StringIds.coinsHeader));
            headerLabel.computePosition();
            // One coin uses its own string, and other counts are formatted into coinsWonFormat.
            if (qtCoinsWon == 1) {
                firstGoalLabel.setText(resolveString(StringIds.oneCoinWon));
            } else {
                firstGoalLabel.setText(getContext().getString(StringIds.coinsWonFormat, qtCoinsWon));
            }
            firstGoalLabel.setX(centerX + contentRect.width() * 0.04f);
            firstGoalLabel.setY((goalLine1Y + goalLine2Y) * 0.5f);
            firstGoalLabel.computePosition();
            coinBadge.setCenterX(centerX - firstGoalLabel.getTextWidth() * 0.5f - contentRect.width() * 0.02f);
            // The badge sits left of the text, 10% of the text size below its y.
            coinBadge.setCenterY(firstGoalLabel.getY() + firstGoalLabel.getTextSize() * 0.1f);
            coinBadge.applyTheme(nightMode);
        }
    }

    /**
     * Needs nightMode and font already set, since colors and applyFont read them. initView orders
     * it that way.
     */
    public final void createPaints() {
        boolean spanish = AppUtils.isSpanish(getContext());
        dimPaint = new Paint();
        boardPaint = new Paint();
        boardPaint.setAntiAlias(true);
        boardPaint.setStyle(Paint.Style.FILL);
        cardPaint = new Paint();
        cardPaint.setColor(nightMode ? -12105913 : 0xFFFAFAEB);
        cardPaint.setAntiAlias(true);
        cardPaint.setStyle(Paint.Style.FILL);
        buttonPaint = new Paint();
        buttonPaint.setColor(nightMode ? -10461088 : -3355968);
        buttonPaint.setAntiAlias(true);
        pressedButtonPaint = new Paint();
        pressedButtonPaint.setColor(nightMode ? -1664768 : -17613);
        pressedButtonPaint.setAntiAlias(true);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        bigTextPaint = new TextPaint();
        bigTextPaint.setAntiAlias(true);
        bigTextPaint.setColor(-1);
        applyFont(bigTextPaint, spanish);
        titleTextPaint = new TextPaint();
        titleTextPaint.setAntiAlias(true);
        applyFont(titleTextPaint, spanish);
        scoreTextPaint = new TextPaint();
        scoreTextPaint.setAntiAlias(true);
        applyFont(scoreTextPaint, spanish);
        hintTextPaint = new TextPaint();
        hintTextPaint.setAntiAlias(true);
        applyFont(hintTextPaint, spanish);
        statTextPaint = new TextPaint();
        statTextPaint.setAntiAlias(true);
        applyFont(statTextPaint, spanish);
        summaryTextPaint = new TextPaint();
        summaryTextPaint.setAntiAlias(true);
        applyFont(summaryTextPaint, spanish);
        footerTextPaint = new TextPaint();
        footerTextPaint.setAntiAlias(true);
        applyFont(footerTextPaint, spanish);
        goalBanner = new SymbolDrawable();
        secondGoalBanner = new SymbolDrawable();
        finishedBanner = new SymbolDrawable();
    }

    /**
     * Nothing shows before 300 ms, when the board has finished growing.
     */
    public final void drawButtons(Canvas canvas, int elapsedMs) {
        if (elapsedMs < 300) {
            return;
        }
        if (elapsedMs >= hurryThreshold && !hurryShown) {
            highlightPaint.setColor(nightMode ? -12208337 : -12671958);
            hurryShown = true;
        }
        // Both buttons share one row and height, so the first button's radius and center y serve
        // both.
        float radius = firstButton.getRadius();
        float buttonCenterY = firstButton.bounds.centerY();
        canvas.drawRoundRect(firstButton.bounds, radius, radius, pressedButton == firstButton ? pressedButtonPaint : buttonPaint);
        canvas.drawRoundRect(secondButton.bounds, radius, radius, pressedButton == secondButton ? pressedButtonPaint : highlightPaint);
        TextLayout.drawCenteredText(canvas, firstButton.bounds.centerX(), buttonCenterY, firstButton.label, bigTextPaint);
        TextLayout.drawCenteredText(canvas, secondButton.bounds.centerX(), buttonCenterY, secondButton.label, bigTextPaint);
    }

    /**
     * The elapsed time since start drives every step, and the call order is the paint order, back
     * to front. updateStats runs just before the texts it fills are drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (contentRect == null) {
            return;
        }
        int elapsedMs = (int) (System.currentTimeMillis() - startTimeMillis);
        drawBackground(canvas, elapsedMs);
        drawBoard(canvas, elapsedMs);
        drawButtons(canvas, elapsedMs);
        drawNeedles(canvas, elapsedMs);
        drawTitles(canvas, elapsedMs);
        updateStats(elapsedMs);
        drawStats(canvas, elapsedMs);
        drawGoalTexts(canvas, elapsedMs);
        drawRewards(canvas, elapsedMs);
        drawFinished(canvas, elapsedMs);
    }

    /**
     * Rebuilds all geometry, buttons, stars and labels for the new size.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        layoutBoard(width, height);
    }

    /**
     * DOWN and MOVE track which button is under the finger. UP fires the tapped button only if the
     * finger is still over it. Returning true for every action keeps the whole gesture with this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pressedButton = hitButton(event);
                return true;
            case MotionEvent.ACTION_UP:
                BoardButton tapped = hitButton(event);
                if (tapped != null && listener != null) {
                    onButtonTapped(tapped);
                }
                pressedButton = null;
                return true;
            default:
                return true;
        }
    }

    /**
     * Over the first 100 ms the alpha rises to 191, which is 95 at 50 ms. From 100 ms on,
     * pulseColor returns the color with its own alpha.
     */
    public final void drawBackground(Canvas canvas, int elapsedMs) {
        int targetColor = nightMode ? -771751936 : -904390632;
        dimPaint.setColor(pulseColor(0, 100, elapsedMs, targetColor, 191, false));
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
    }

    /**
     * Shown only after finish is confirmed. The banner sits 26% down the content and takes 40% of
     * its width and 34% of its height, with four hint lines below the title.
     */
    public final void drawFinished(Canvas canvas, int elapsedMs) {
        if (finishedAll && finishConfirmed) {
            if (!finishedLayoutDone) {
                finishedBanner.setCenterX(centerX);
                finishedBanner.setCenterY(contentRect.top + contentRect.height() * 0.26f);
                finishedBanner.setWidth(contentRect.width() * 0.4f);
                finishedBanner.setHeight(contentRect.height() * 0.34f);
                finishedBanner.buildPaths();
                secondButton.label = resolveString(StringIds.finishedButtonLabel);
                finishedLayoutDone = true;
            }
            finishedBanner.draw(canvas);
            float h = contentRect.height();
            TextLayout.drawCenteredText(canvas, centerX, contentRect.top + h * 0.52f, resolveString(StringIds.finishedTitle), titleTextPaint);
            TextLayout.drawCenteredText(canvas, centerX, contentRect.top + h * 0.65f, resolveString(StringIds.finishedLine1), hintTextPaint);
            TextLayout.drawCenteredText(canvas, centerX, contentRect.top + h * 0.7f, resolveString(StringIds.finishedLine2), hintTextPaint);
            TextLayout.drawCenteredText(canvas, centerX, contentRect.top + h * 0.83f, resolveString(StringIds.finishedLine3), hintTextPaint);
            TextLayout.drawCenteredText(canvas, centerX, contentRect.top + h * 0.88f, resolveString(StringIds.finishedLine4), hintTextPaint);
        }
    }

    /**
     * Rewards start at 9000 ms. The coin branch runs only with no goals and at least one coin, so
     * the labels it reads exist then.
     */
    public final void drawRewards(Canvas canvas, int elapsedMs) {
        if (finishedAll && finishConfirmed) {
            return;
        }
        if (elapsedMs < 9000) {
            return;
        }
        float animProgress;
        if (goals.isEmpty()) {
            if (qtCoinsWon <= 0) {
                return;
            }
            if (!rewardsDone) {
                // Fades and grows from 0.1 at 9000 ms to 1 at 10000 ms. After that, rewardsDone
                // keeps the final values, which are drawn each frame.
                animProgress = getHurryProgress(elapsedMs);
                headerLabel.setAlpha(animProgress);
                headerLabel.applyPaint();
                coinBadge.setRadius(contentRect.height() * 0.03f * animProgress);
                firstGoalLabel.setAlpha(animProgress);
                firstGoalLabel.applyPaint();
            }
            headerLabel.draw(canvas);
            coinBadge.draw(canvas);
            firstGoalLabel.draw(canvas);
            return;
        }
        if (!rewardsDone) {
            animProgress = getHurryProgress(elapsedMs);
            headerLabel.setAlpha(animProgress);
            headerLabel.applyPaint();
            goalBanner.setHeight(contentRect.height() * 0.065f * animProgress);
            goalBanner.setWidth(contentRect.width() * 0.08f * animProgress);
            goalBanner.buildPaths();
            firstGoalLabel.setAlpha(animProgress);
            firstGoalLabel.applyPaint();
        }
        // The second goal repeats the same fade between 11000 and 12000 ms, also clamped to at
        // least 0.1.
        if (goals.size() > 1 && elapsedMs >= 11000 && !bonusDone) {
            animProgress = (elapsedMs - 11000) / 1000.0f;
            if (animProgress >= 1.0f) {
                bonusDone = true;
                animProgress = 1.0f;
            } else if (animProgress < 0.1f) {
                animProgress = 0.1f;
            }
            secondGoalBanner.setHeight(contentRect.height() * 0.065f * animProgress);
            secondGoalBanner.setWidth(contentRect.width() * 0.08f * animProgress);
            secondGoalBanner.buildPaths();
            secondGoalLabel.setAlpha(animProgress);
            secondGoalLabel.applyPaint();
        }
        headerLabel.draw(canvas);
        goalBanner.draw(canvas);
        firstGoalLabel.draw(canvas);
        if (goals.size() > 1 && elapsedMs >= 11000) {
            secondGoalBanner.draw(canvas);
            secondGoalLabel.draw(canvas);
        }
    }

    /**
     * Time and helps show only from 1400 to 5500 ms. They fade in over 1400 to 2000 ms and fade
     * out over 5000 to 5500 ms from alpha 127; at 5250 ms alpha is 63.
     */
    public final void drawStats(Canvas canvas, int elapsedMs) {
        if (finishedAll && finishConfirmed) {
            return;
        }
        if (elapsedMs < 1400 || elapsedMs >= 5500) {
            return;
        }
        int baseColor = nightMode ? -1 : -12303292;
        if (elapsedMs < 2000) {
            statTextPaint.setColor(fadeColor(1400, 2000, elapsedMs, baseColor));
        } else if (elapsedMs < 5000) {
            statTextPaint.setColor(baseColor);
        } else {
            statTextPaint.setColor(pulseColor(5000, 5500, elapsedMs, baseColor, 127, true));
        }
        TextLayout.drawCenteredText(canvas, centerX, statLine1Y, timeText, statTextPaint);
        TextLayout.drawCenteredText(canvas, centerX, statLine2Y, helpsText, statTextPaint);
    }

    /**
     * From 100 to 300 ms the board grows in height by boardScale, which is 0.5 at 200 ms. After
     * that, the card fill is drawn first and the gradient content area on top.
     */
    public final void drawBoard(Canvas canvas, int elapsedMs) {
        RectF scaled;
        if (elapsedMs < 100) {
            return;
        }
        if (elapsedMs < 300) {
            float boardScale = (elapsedMs - 100) / 200.0f;
            scaled = TextLayout.scaleRectHeight(boardRect, boardScale);
            canvas.drawRoundRect(scaled, cornerRadius, cornerRadius, boardPaint);
        } else {
            canvas.drawRoundRect(boardRect, cornerRadius, cornerRadius, cardPaint);
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, boardPaint);
        }
    }

    public final void drawGoalTexts(Canvas canvas, int elapsedMs) {
        if (finishedAll && finishConfirmed) {
            return;
        }
        boolean compactLayout = goals.isEmpty() && qtCoinsWon == 0 && !finishedAll;
        int baseColor = nightMode ? -1 : -12303292;
        // Points fade in from 2500 to 3250 ms on a lower line. Between 5000 and 5500 ms they slide
        // up onto the first stat line (the second in compact mode), which the time text has just
        // left.
        if (elapsedMs >= 2500) {
            summaryTextPaint.setColor(fadeColor(2500, 3250, elapsedMs, baseColor));
            float summaryY = compactLayout ? statLine2Y : statLine1Y;
            float endY = compactLayout ? goalTitleY : goalLine1Y;
            if (elapsedMs >= 5000) {
                if (elapsedMs < 5500) {
                    float slideProgress = (elapsedMs - 5000) / 500.0f;
                    summaryY = endY - (endY - summaryY) * slideProgress;
                }
            } else {
                summaryY = endY;
            }
            TextLayout.drawCenteredText(canvas, centerX, summaryY, pointsText, summaryTextPaint);
        }
        // From 5500 ms the total fades in while sliding up from totalStartY over 500 ms. It lands on the
        // second stat line, or the third in the compact layout.
        if (elapsedMs >= 5500) {
            footerTextPaint.setColor(fadeColor(5500, 6000, elapsedMs, baseColor));
            float totalY = compactLayout ? statLine3Y : statLine2Y;
            float totalStartY = compactLayout ? goalLine1Y : goalTitleY;
            if (elapsedMs >= 5500 && elapsedMs < 6000) {
                float slideProgress = (elapsedMs - 5500) / 500.0f;
                totalY = totalStartY - (totalStartY - totalY) * slideProgress;
            }
            TextLayout.drawCenteredText(canvas, centerX, totalY, totalText, footerTextPaint);
        }
    }

    /**
     * Side stars are drawn first, so the center star lies over them.
     */
    public final void drawNeedles(Canvas canvas, int elapsedMs) {
        if (finishedAll && finishConfirmed) {
            return;
        }
        if (updateNeedles(elapsedMs)) {
            leftNeedle.draw(canvas);
            rightNeedle.draw(canvas);
            centerNeedle.draw(canvas);
        }
    }

    /**
     * Title and subtitle fade in together from 800 to 1400 ms, with the subtitle above the title.
     */
    public final void drawTitles(Canvas canvas, int elapsedMs) {
        if (finishedAll && finishConfirmed) {
            return;
        }
        if (elapsedMs < 800) {
            return;
        }
        int titleColor = nightMode ? -8201359 : -12671958;
        int bodyColor = nightMode ? -1 : -12303292;
        titleTextPaint.setColor(fadeColor(800, 1400, elapsedMs, titleColor));
        scoreTextPaint.setColor(fadeColor(800, 1400, elapsedMs, bodyColor));
        TextLayout.drawCenteredText(canvas, centerX, secondaryTextY, boardSubtitle, scoreTextPaint);
        TextLayout.drawCenteredText(canvas, centerX, primaryTextY, boardTitle, titleTextPaint);
    }

    /**
     * This and the other setters only store values. Call them before layout and start, which read
     * them.
     */
    public void setFinishedAll(boolean finished) {
        finishedAll = finished;
    }

    public void setTotalPoints(long points) {
        totalPoints = points;
    }

    public void setQtCoinsWon(int coins) {
        qtCoinsWon = coins;
    }

    /**
     * Stores the caller's list itself, so later changes to it show up here.
     */
    public void setGoals(List<GoalType> goals) {
        this.goals = goals;
    }

    public void setBoardHelps(long helps) {
        boardHelps = helps;
    }

    public void setBoardPoints(long points) {
        boardPoints = points;
    }

    /**
     * nightMode and font must be set before createPaints, which reads both.
     */
    public final void initView() {
        settings = new GameDatabase(getContext());
        nightMode = settings.getSettings().isNightMode();
        font = Typeface.createFromAsset(getContext().getAssets(), "fonts/KGHAPPYSolid.ttf");
        createPaints();
    }

    public final String resolveString(int id) {
        return getContext().getString(id);
    }

    /**
     * Interrupting ends runRefreshLoop on its next sleep. Clearing the field lets start run again.
     */
    public final void stopRefreshThread() {
        if (refreshThread != null) {
            refreshThread.interrupt();
            refreshThread = null;
        }
    }

    public void setBoardTime(long time) {
        boardTime = time;
    }

    public void setListener(BoardListener listener) {
        this.listener = listener;
    }

    /**
     * Alpha rises linearly from 0 to 255 across the window; from 800 to 1400 ms it is 127 at 1100
     * ms. Outside the window the color keeps its own alpha.
     */
    public final int fadeColor(int startMs, int endMs, int elapsedMs, int color) {
        if (elapsedMs < startMs || elapsedMs >= endMs) {
            return color;
        }
        int alpha = 255 * (elapsedMs - startMs) / (endMs - startMs);
        return (alpha << 24) | (color & 0x00ffffff);
    }

    // Fades the alpha in (or out when fadeOut is set) up to maxAlpha within [startMs, endMs).
    public final int pulseColor(int startMs, int endMs, int elapsedMs, int color, int maxAlpha, boolean fadeOut) {
        // Integer math truncates. With fadeOut over 5000 to 5500 ms and maxAlpha 127, 5250 ms
        // gives 127 × 250 / 500 = 63. Outside the window the color keeps its own alpha.
        if (elapsedMs < startMs || elapsedMs >= endMs) {
            return color;
        }
        int totalSpan = endMs - startMs;
        int progress = elapsedMs - startMs;
        int fade = fadeOut ? (totalSpan - progress) : progress;
        int alpha = maxAlpha * fade / totalSpan;
        return (alpha << 24) | (color & 0x00ffffff);
    }

    /**
     * Maps 9000 to 10000 ms onto 0.1 to 1, so 9500 ms gives 0.5. Reaching 1 sets rewardsDone as a
     * side effect.
     */
    public final float getHurryProgress(int elapsedMs) {
        float progress = (elapsedMs - 9000) / 1000.0f;
        if (progress >= 1.0f) {
            rewardsDone = true;
            progress = 1.0f;
        } else if (progress < 0.1f) {
            progress = 0.1f;
        }
        return progress;
    }

}
