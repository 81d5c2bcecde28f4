package app.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the menu language as a code such as "pt-br" (language pt, country BR) and applies it to
 * the resources of a context.
 */
public abstract class LocaleHelper {

    private static final String PREFS_NAME = "Palavras10Preferences";

    private static final String KEY_LANG_COUNTRY = "LangCountry";

    /**
     * Returns a context whose configuration carries the saved code. With nothing saved yet the
     * context is returned as it is.
     */
    public static Context applySavedLocale(Context context) {
        String code = getPreferences(context).getString(KEY_LANG_COUNTRY, null);
        if (code == null) {
            return context;
        }
        return context.createConfigurationContext(configFor(context.getResources(), code));
    }

    public static void setLocale(Context context, String langCountry) {
        setLangCountry(context, langCountry);
    }

    /**
     * Saves the code and applies it to the resources of the given context, so its later lookups
     * use the new language.
     */
    public static void setLangCountry(Context context, String langCountry) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(KEY_LANG_COUNTRY, langCountry);
        editor.commit();

        Resources resources = context.getResources();
        resources.updateConfiguration(configFor(resources, langCountry), resources.getDisplayMetrics());
    }

    /**
     * The saved code, or the code of the context's current locale (lowercase, e.g. "en-us") when
     * none was saved.
     */
    public static String getLangCountry(Context context) {
        String code = getPreferences(context).getString(KEY_LANG_COUNTRY, null);
        if (code != null) {
            return code;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : (locale.getLanguage() + "-" + country).toLowerCase(Locale.ROOT);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // A copy of the resources' configuration carrying the code's locale, which also becomes the
    // default locale.
    private static Configuration configFor(Resources resources, String langCountry) {
        Locale locale = toLocale(langCountry);
        Locale.setDefault(locale);
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        return config;
    }

    // "pt-br" gives pt_BR; a code without a country gives just the language.
    private static Locale toLocale(String langCountry) {
        String[] parts = langCountry.split("-");
        return new Locale(parts[0], parts.length > 1 ? parts[1].toUpperCase(Locale.ROOT) : "");
    }
}
