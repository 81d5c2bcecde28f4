/*
 * Static helpers for the game's screens: time arithmetic against the clock and a fixed reference
 * instant, accent stripping, locale-aware formatting, store links, dialogs and toasts. Each dialog
 * helper builds a MessageDialog, sets its title and message, and pairs its buttons with Runnables
 * that may be null. Once-only messages keep one boolean per help type in the PREFS_NAME
 * preferences, and only the dialog's action button sets it. Toasts are posted to the main looper,
 * so callers on any thread can use them.
 */
package app.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import res.BoolIds;
import res.StringIds;

import app.ui.AnalyticsEvents;
import app.board.LocaleHelper;
import app.board.MessageDialog;
import app.puzzle.Achievement;
import app.puzzle.GoalType;
import app.wordgame.GameDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

public abstract class AppUtils {

    /**
     * Preferences file that holds the once-shown flags; renaming it would make every such message
     * show again.
     */
    private static final String PREFS_NAME = "Palavras10Preferences";

    public static boolean isSupported(Context context) {
        return true;
    }

    /**
     * Strict bound on the distance from the reference instant: exactly 48 h (172,800,000 ms)
     * counts as outside.
     */
    public static boolean isWithinTwoDays() {
        return elapsedSinceStart() < 48 * 3600 * 1000L;
    }

    /**
     * Inclusive, unlike isWithinTwoDays: exactly 96 h still counts as within.
     */
    public static boolean isWithinFourDays() {
        return elapsedSinceStart() <= 96 * 3600 * 1000L;
    }

    /**
     * Returns the first non-null of object and then of others in order, or null when all are null.
     */
    public static Object firstNonNull(Object object, Object... others) {
        if (object != null) {
            return object;
        }
        for (Object other : others) {
            if (other != null) {
                return other;
            }
        }
        return null;
    }

    /**
     * Only uppercase vowels with an acute, grave, diaeresis, circumflex or tilde, plus Ç and Ñ,
     * map to a base letter; lowercase accented letters pass through unchanged.
     */
    public static char removeAccent(char ch) {
        switch (ch) {
            case 'Á':
            case 'À':
            case 'Ä':
            case 'Â':
            case 'Ã':
                return 'A';
            case 'É':
            case 'È':
            case 'Ë':
            case 'Ê':
                return 'E';
            case 'Í':
            case 'Ì':
            case 'Ï':
            case 'Î':
                return 'I';
            case 'Ó':
            case 'Ò':
            case 'Ö':
            case 'Ô':
            case 'Õ':
                return 'O';
            case 'Ú':
            case 'Ù':
            case 'Ü':
            case 'Û':
                return 'U';
            case 'Ç':
                return 'C';
            case 'Ñ':
                return 'N';
            default:
                break;
        }
        return ch;
    }

    /**
     * Whole days, truncated toward zero. For example, 36 h gives 1. The result is negative when
     * to is before from.
     */
    public static long daysBetween(Date from, Date to) {
        // Plain millisecond arithmetic ignores daylight-saving shifts, so a 23-hour calendar day
        // gives 0.
        return (to.getTime() - from.getTime()) / 86400000;
    }

    // Milliseconds between now and a fixed reference instant, in either direction.
    public static long elapsedSinceStart() {
        // Because of abs, the 48 h and 96 h windows also hold in the time before the reference
        // instant.
        return Math.abs(System.currentTimeMillis() - 1732849200000L);
    }

    public static void openCrosswordsApp(Activity activity) {
        openMarket(activity, "com.example.crosswords");
    }

    /**
     * Whole minutes, truncated. For example, 119 s gives 1. The result is negative when to is
     * earlier.
     */
    public static long minutesBetween(Date from, Date to) {
        return (to.getTime() - from.getTime()) / 60000;
    }

    /**
     * The minus sign counts: -42 gives 3, and 0 gives 1.
     */
    public static int digitCount(int value) {
        return String.valueOf(value).length();
    }

    public static String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Minutes are not capped or split into hours: 3725 s gives "62:05".
     */
    public static String formatDuration(long seconds) {
        long minutes = seconds / 60;
        long remainingSeconds = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, remainingSeconds);
    }

    /**
     * Null counts as expired. Otherwise the whole minutes up to now must reach minutes: with 5, a
     * date 4 min 59 s ago gives 4 and is not expired; a future date gives zero or less.
     */
    public static boolean isExpired(Date date, int minutes) {
        if (date != null) {
            Date currentDate = new Date();
            long diffMinutes = minutesBetween(date, currentDate);

            return (diffMinutes >= minutes);
        } else {
            return true;
        }
    }

    /**
     * Goes through showMessageDialog, so a null runnable makes the dialog cancelable.
     */
    public static void showMessageDialogById(Context context, int titleResId, int messageResId, Runnable runnable) {
        String title = context.getString(titleResId);
        String message = context.getString(messageResId);
        showMessageDialog(context, title, message, runnable);
    }

    /**
     * The goal's localized name fills the failure message format, and ¡ and ! are stripped from
     * the title.
     */
    public static void showGoalReachedDialog(Context context, GoalType achievement, Runnable runnable) {
        String message = context.getString(StringIds.failureMessageFormat, context.getString(achievement.getNameRes()));
        String title = stripExclamation(context.getString(StringIds.failureTitle));
        showMessageDialog(context, title, message, runnable);
    }

    /**
     * Uses Calendar.getInstance, so the default time zone decides which weekday time falls on.
     */
    public static String getDayName(long time, Context context) {
        int dayResId;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayResId = StringIds.monday;
                break;
            case Calendar.TUESDAY:
                dayResId = StringIds.tuesday;
                break;
            case Calendar.WEDNESDAY:
                dayResId = StringIds.wednesday;
                break;
            case Calendar.THURSDAY:
                dayResId = StringIds.thursday;
                break;
            case Calendar.FRIDAY:
                dayResId = StringIds.friday;
                break;
            case Calendar.SATURDAY:
                dayResId = StringIds.saturday;
                break;
            case Calendar.SUNDAY:
            default:
                dayResId = StringIds.sunday;
                break;
        }
        return context.getString(dayResId);
    }

    /**
     * Cancelable exactly when there is no runnable; the single OK button carries the runnable
     * either way.
     */
    public static void showMessageDialog(Context context, String title, String message, Runnable runnable) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setCancelable(runnable == null);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.addButton(StringIds.ok, runnable);
        dialog.show();
    }

    /**
     * No is added before yes, and the caller chooses cancelability here, unlike in
     * showMessageDialog.
     */
    public static void showConfirmDialog(Context context, String title, String message, boolean cancelable, Runnable onConfirmed, Runnable onRejected) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.addButton(StringIds.no, onRejected);
        dialog.addButton(StringIds.yes, onConfirmed);
        dialog.show();
    }

    public static void showUpgradeDialog(Activity activity, String title, String message, Runnable runnable) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setCancelable(true);
        dialog.setTitleText(title);
        dialog.setMessageText(message);
        dialog.addButton(StringIds.ok, runnable);
        // The buy button gets the same runnable as OK, and it runs after the store page is
        // requested.
        dialog.addButton(StringIds.buyPro, () -> purchaseProVersion(activity, runnable));
        dialog.show();
    }

    /**
     * Tries the market: URI first; if no activity handles it, opens the web store page for the
     * same package.
     */
    public static void openMarket(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            String url = "https://play.google.com/store/apps/details?id=";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName));
            activity.startActivity(intent);
        }
    }

    public static void openDeveloperPage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        activity.startActivity(intent);
    }

    /**
     * Groups digits by the default locale, for example 1234567 as "1,234,567" or "1.234.567", and
     * turns no-break spaces into plain spaces; either caught exception falls back to the bare
     * digits.
     */
    public static String formatNumber(long value) {
        String formatted;
        try {
            formatted = NumberFormat.getInstance().format(value);
            formatted = formatted.replace("\u00A0", " ");
        } catch (IllegalFormatException e1) {
            formatted = String.valueOf(value);
        } catch (ArithmeticException e) {
            formatted = String.valueOf(value);
        }
        return formatted;
    }

    /**
     * Opens a GameDatabase only for the click log; runnable, if any, runs as soon as the store is
     * opened, not when a purchase completes.
     */
    public static void purchaseProVersion(Activity activity, Runnable runnable) {
        GameDatabase gameDatabase = new GameDatabase(activity);
        startProPurchase(activity, gameDatabase);
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void startProPurchase(Activity activity, GameDatabase gameDatabase) {
        AnalyticsEvents.logClickedBuy(activity, gameDatabase);
        openMarket(activity, "com.example.crosswords.pro");
    }

    /**
     * Prefix test on the language-country string, so any country variant matches.
     */
    public static boolean isGreek(Context context) {
        String langCountry = LocaleHelper.getLangCountry(context);
        return langCountry.startsWith("el");
    }

    public static boolean isSpanish(Context context) {
        String langCountry = LocaleHelper.getLangCountry(context);
        return langCountry.startsWith("es");
    }

    /**
     * Removes every ¡ and ! anywhere in the text, not only at the ends: "¡Hola!" gives "Hola";
     * null and empty pass through.
     */
    public static String stripExclamation(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }

        return text.replace("\u00a1", "").replace("!", "");
    }

    /**
     * The key is "ShowedMessage" plus the help type's int value. Only the OK or proceed button
     * sets it, so a cancelled or dismissed dialog shows again next time; once the key is set,
     * runnable runs at once with no dialog.
     */
    public static void showMessageOnce(Context context, HelpType helpType, String title, String message, boolean cancelable, Runnable runnable) {
        String format = "ShowedMessage" + helpType.getIntValue();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (settings.getBoolean(format, false)) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setTitleText(title);
        messageDialog.setMessageText(message);
        messageDialog.setCancelable(cancelable);
        // With no runnable, a lone OK button records the flag.
        if (runnable == null) {
            messageDialog.addButton(StringIds.ok, () -> markShown(settings, format));
        } else {
            // A cancelable dialog gets Cancel plus Proceed, otherwise a single OK; the flag is
            // written before runnable runs.
            if (cancelable) {
                messageDialog.addButton(StringIds.cancel, null);
            }
            messageDialog.addButton(cancelable ? StringIds.proceed : StringIds.ok, () -> {
                markShown(settings, format);
                runnable.run();
            });
        }
        messageDialog.show();
    }

    /**
     * commit writes synchronously, so the flag is stored before showMessageOnce runs the caller's
     * runnable.
     */
    public static void markShown(SharedPreferences sharedPreferences, String str) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(str, true);
        edit.commit();
    }

    public static void showMessageOnceDefault(Context context, HelpType helpType, String title, String message, Runnable runnable) {
        showMessageOnce(context, helpType, title, message, true, runnable);
    }

    /**
     * Because of the post, the toast appears after the main thread's current work, even when
     * called from that thread.
     */
    public static void showToastById(Context context, int messageResId, int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, messageResId, duration);
                toast.show();
            }
        });
    }

    public static void showToast(Context context, String message, int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, duration);
                toast.show();
            }
        });
    }

    /**
     * Lowercases by the default locale, so results vary with it; in Turkish, "I" becomes dotless
     * "ı".
     */
    public static String toLowerOrNull(String word) {
        if (word == null) {
            return null;
        }
        return word.toLowerCase();
    }

    /**
     * Returns false on interruption; the thread's interrupt flag is left cleared.
     */
    public static boolean sleepSafely(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * A null value never matches, not even a null in any; otherwise equality is by value.equals.
     */
    public static boolean equalsAny(Object value, Object... any) {
        if ( value == null ) {
            return false;
        }
        for (Object anyValue : any) {
            if (value.equals(anyValue)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(BoolIds.isTablet);
    }

    /**
     * Matches by ==, so only the same GoalType instance counts; an empty list gives false.
     */
    public static boolean containsGoal(GoalType achievementId, List<Achievement> achievements) {
        for (Achievement achievement : achievements) {
            if (achievement.getGoal() == achievementId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Neither stream is flushed or closed. bufferSize must be positive: with zero, read returns 0
     * and the loop does not end.
     */
    public static void copyStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    public static String formatDateMillis(long dateMillis) {
        return formatDate(new Date(dateMillis));
    }
}
