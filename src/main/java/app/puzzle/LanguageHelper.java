/*
 * Maps the locale codes in LOCALES to Android resource ids, board-name pairs, difficulty tags and
 * weights, each method using its own switch or if chain. Unknown codes fall back to the en-us
 * result everywhere. Only getLocaleFlagRes and getLocaleNameRes check for null; the other three
 * call equals on the string or switch on it, so a null locale throws NullPointerException there. A
 * new locale needs an entry in LOCALES and a branch in each method, or it quietly gets English
 * values.
 */
package app.puzzle;

import android.util.Pair;

import res.BoardNameIds;
import res.LocaleIds;
import res.StringIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, and the class is abstract, so it cannot be instantiated.
 */
public abstract class LanguageHelper {

	/**
	 * Codes are lowercase with a hyphen, and every lookup below compares them case-sensitively
	 * with String.equals, so "EN-US" or "en_US" reach the English defaults.
	 */
	public static final String[/*locale*/] LOCALES = { "en-us", "es-es", "fr-fr", "de-de", "pt-br", "pt-pt", "it-it", "nl-nl", "el-gr" };

	// 20-byte salt; placeholder values, the real ones have to be supplied
	public static final byte[] KEY_BYTES = new byte[] { (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
			(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

	/**
	 * Null and unrecognised codes both give the EN_US flag; for example, "en-gb" matches no case
	 * and takes the default branch.
	 */
	public static int getLocaleFlagRes(String locale) {
		// Because result is final, the compiler requires each path to assign it exactly once;
		// removing a break would let two cases assign it and stop the build.
		final int result;
		if (locale == null) {
			result = LocaleIds.EN_US;
		} else {
			// A switch on a String compares with equals after hashing, so this null check must
			// come first or a null locale would throw.
			switch (locale) {
			case "en-us":
				result = LocaleIds.EN_US;
				break;
			case "es-es":
				result = LocaleIds.ES_ES;
				break;
			case "fr-fr":
				result = LocaleIds.FR_FR;
				break;
			case "de-de":
				result = LocaleIds.DE_DE;
				break;
			case "pt-br":
				result = LocaleIds.PT_BR;
				break;
			case "pt-pt":
				result = LocaleIds.PT_PT;
				break;
			case "it-it":
				result = LocaleIds.IT_IT;
				break;
			case "nl-nl":
				result = LocaleIds.NL_NL;
				break;
			case "el-gr":
				result = LocaleIds.EL_GR;
				break;
			// Codes outside LOCALES end up here, which matches the null branch above.
			default:
				result = LocaleIds.EN_US;
				break;
			}
		}
		return result;
	}

	// (board id, resource id) pairs of a locale; any other locale gets the English ones
	public static List buildLocalePairs(String locale) {
		// The initial capacity of 100 exceeds the largest branch, pt-br with 47 entries, so the
		// list never grows. A fresh list is built on each call.
		final List list = new ArrayList(100);

		// Calls equals on locale itself, so a null locale throws NullPointerException here, unlike
		// the null-tolerant methods around it.
		if (locale.equals("es-es")) {
			// Each raw Pair holds an autoboxed Integer board id first and a resource id second;
			// callers have to cast both when reading them.
			list.add(new Pair(1001, BoardNameIds.ES_ES_1001));
			list.add(new Pair(1016, BoardNameIds.ES_ES_1016));
			list.add(new Pair(1021, BoardNameIds.ES_ES_1021));
			list.add(new Pair(1026, BoardNameIds.ES_ES_1026));
			list.add(new Pair(1031, BoardNameIds.ES_ES_1031));
			list.add(new Pair(1036, BoardNameIds.ES_ES_1036));
			list.add(new Pair(1046, BoardNameIds.ES_ES_1046));
			list.add(new Pair(1051, BoardNameIds.ES_ES_1051));
			list.add(new Pair(1056, BoardNameIds.ES_ES_1056));
			list.add(new Pair(1061, BoardNameIds.ES_ES_1061));
			list.add(new Pair(1066, BoardNameIds.ES_ES_1066));
			list.add(new Pair(1071, BoardNameIds.ES_ES_1071));
			list.add(new Pair(1081, BoardNameIds.ES_ES_1081));
			list.add(new Pair(1086, BoardNameIds.ES_ES_1086));
			list.add(new Pair(1091, BoardNameIds.ES_ES_1091));
			list.add(new Pair(1096, BoardNameIds.ES_ES_1096));
			list.add(new Pair(1101, BoardNameIds.ES_ES_1101));
		} else if (locale.equals("fr-fr")) {
			list.add(new Pair(1001, BoardNameIds.FR_FR_1001));
			list.add(new Pair(1011, BoardNameIds.FR_FR_1011));
			list.add(new Pair(1016, BoardNameIds.FR_FR_1016));
			list.add(new Pair(1021, BoardNameIds.FR_FR_1021));
			list.add(new Pair(1026, BoardNameIds.FR_FR_1026));
			list.add(new Pair(1031, BoardNameIds.FR_FR_1031));
			list.add(new Pair(1041, BoardNameIds.FR_FR_1041));
			list.add(new Pair(1051, BoardNameIds.FR_FR_1051));
			list.add(new Pair(1056, BoardNameIds.FR_FR_1056));
			list.add(new Pair(1061, BoardNameIds.FR_FR_1061));
			list.add(new Pair(1066, BoardNameIds.FR_FR_1066));
			list.add(new Pair(1071, BoardNameIds.FR_FR_1071));
		} else if (locale.equals("de-de")) {
			list.add(new Pair(1001, BoardNameIds.DE_DE_1001));
			list.add(new Pair(1011, BoardNameIds.DE_DE_1011));
			list.add(new Pair(1016, BoardNameIds.DE_DE_1016));
			list.add(new Pair(1021, BoardNameIds.DE_DE_1021));
			list.add(new Pair(1026, BoardNameIds.DE_DE_1026));
			list.add(new Pair(1031, BoardNameIds.DE_DE_1031));
			list.add(new Pair(1036, BoardNameIds.DE_DE_1036));
			list.add(new Pair(1041, BoardNameIds.DE_DE_1041));
			list.add(new Pair(1046, BoardNameIds.DE_DE_1046));
			list.add(new Pair(1051, BoardNameIds.DE_DE_1051));
		} else if (locale.equals("pt-br")) {
			list.add(new Pair(1001, BoardNameIds.PT_BR_1001));
			list.add(new Pair(1011, BoardNameIds.PT_BR_1011));
			list.add(new Pair(1016, BoardNameIds.PT_BR_1016));
			list.add(new Pair(1021, BoardNameIds.PT_BR_1021));
			list.add(new Pair(1026, BoardNameIds.PT_BR_1026));
			list.add(new Pair(1031, BoardNameIds.PT_BR_1031));
			list.add(new Pair(1036, BoardNameIds.PT_BR_1036));
			list.add(new Pair(1041, BoardNameIds.PT_BR_1041));
			list.add(new Pair(1046, BoardNameIds.PT_BR_1046));
			list.add(new Pair(1051, BoardNameIds.PT_BR_1051));
			list.add(new Pair(1056, BoardNameIds.PT_BR_1056));
			list.add(new Pair(1061, BoardNameIds.PT_BR_1061));
			list.add(new Pair(1066, BoardNameIds.PT_BR_1066));
			list.add(new Pair(1071, BoardNameIds.PT_BR_1071));
			list.add(new Pair(1076, BoardNameIds.PT_BR_1076));
			list.add(new Pair(1081, BoardNameIds.PT_BR_1081));
			list.add(new Pair(1086, BoardNameIds.PT_BR_1086));
			list.add(new Pair(1091, BoardNameIds.PT_BR_1091));
			list.add(new Pair(1096, BoardNameIds.PT_BR_1096));
			list.add(new Pair(1101, BoardNameIds.PT_BR_1101));
			list.add(new Pair(1106, BoardNameIds.PT_BR_1106));
			list.add(new Pair(1111, BoardNameIds.PT_BR_1111));
			list.add(new Pair(1116, BoardNameIds.PT_BR_1116));
			list.add(new Pair(1121, BoardNameIds.PT_BR_1121));
			list.add(new Pair(1126, BoardNameIds.PT_BR_1126));
			list.add(new Pair(1131, BoardNameIds.PT_BR_1131));
			list.add(new Pair(1136, BoardNameIds.PT_BR_1136));
			list.add(new Pair(1141, BoardNameIds.PT_BR_1141));
			list.add(new Pair(1146, BoardNameIds.PT_BR_1146));
			list.add(new Pair(1151, BoardNameIds.PT_BR_1151));
			list.add(new Pair(1156, BoardNameIds.PT_BR_1156));
			list.add(new Pair(1161, BoardNameIds.PT_BR_1161));
			list.add(new Pair(1166, BoardNameIds.PT_BR_1166));
			list.add(new Pair(1171, BoardNameIds.PT_BR_1171));
			list.add(new Pair(1176, BoardNameIds.PT_BR_1176));
			list.add(new Pair(1181, BoardNameIds.PT_BR_1181));
			list.add(new Pair(1186, BoardNameIds.PT_BR_1186));
			list.add(new Pair(1191, BoardNameIds.PT_BR_1191));
			list.add(new Pair(1196, BoardNameIds.PT_BR_1196));
			list.add(new Pair(1201, BoardNameIds.PT_BR_1201));
			list.add(new Pair(1206, BoardNameIds.PT_BR_1206));
			list.add(new Pair(1211, BoardNameIds.PT_BR_1211));
			list.add(new Pair(1216, BoardNameIds.PT_BR_1216));
			list.add(new Pair(1221, BoardNameIds.PT_BR_1221));
			list.add(new Pair(1226, BoardNameIds.PT_BR_1226));
			list.add(new Pair(1231, BoardNameIds.PT_BR_1231));
			list.add(new Pair(1236, BoardNameIds.PT_BR_1236));
		} else if (locale.equals("pt-pt")) {
			list.add(new Pair(1001, BoardNameIds.PT_PT_1001));
			list.add(new Pair(1021, BoardNameIds.PT_PT_1021));
			list.add(new Pair(1026, BoardNameIds.PT_PT_1026));
			list.add(new Pair(1031, BoardNameIds.PT_PT_1031));
			list.add(new Pair(1036, BoardNameIds.PT_PT_1036));
			list.add(new Pair(1046, BoardNameIds.PT_PT_1046));
			list.add(new Pair(1056, BoardNameIds.PT_PT_1056));
			list.add(new Pair(1066, BoardNameIds.PT_PT_1066));
		} else if (locale.equals("el-gr")) {
			list.add(new Pair(1001, BoardNameIds.EL_GR_1001));
			list.add(new Pair(1016, BoardNameIds.EL_GR_1016));
			list.add(new Pair(1021, BoardNameIds.EL_GR_1021));
			list.add(new Pair(1026, BoardNameIds.EL_GR_1026));
			list.add(new Pair(1031, BoardNameIds.EL_GR_1031));
			list.add(new Pair(1036, BoardNameIds.EL_GR_1036));
			list.add(new Pair(1041, BoardNameIds.EL_GR_1041));
			list.add(new Pair(1046, BoardNameIds.EL_GR_1046));
			list.add(new Pair(1051, BoardNameIds.EL_GR_1051));
			list.add(new Pair(1056, BoardNameIds.EL_GR_1056));
			list.add(new Pair(1066, BoardNameIds.EL_GR_1066));
			list.add(new Pair(1071, BoardNameIds.EL_GR_1071));
			list.add(new Pair(1081, BoardNameIds.EL_GR_1081));
			list.add(new Pair(1091, BoardNameIds.EL_GR_1091));
			list.add(new Pair(1101, BoardNameIds.EL_GR_1101));
		} else if (locale.equals("it-it")) {
			list.add(new Pair(1001, BoardNameIds.IT_IT_1001));
			list.add(new Pair(1011, BoardNameIds.IT_IT_1011));
			list.add(new Pair(1016, BoardNameIds.IT_IT_1016));
			list.add(new Pair(1021, BoardNameIds.IT_IT_1021));
			list.add(new Pair(1026, BoardNameIds.IT_IT_1026));
			list.add(new Pair(1031, BoardNameIds.IT_IT_1031));
			list.add(new Pair(1036, BoardNameIds.IT_IT_1036));
			list.add(new Pair(1041, BoardNameIds.IT_IT_1041));
			list.add(new Pair(1046, BoardNameIds.IT_IT_1046));
			list.add(new Pair(1051, BoardNameIds.IT_IT_1051));
			list.add(new Pair(1056, BoardNameIds.IT_IT_1056));
			list.add(new Pair(1061, BoardNameIds.IT_IT_1061));
			list.add(new Pair(1066, BoardNameIds.IT_IT_1066));
			list.add(new Pair(1071, BoardNameIds.IT_IT_1071));
			list.add(new Pair(1076, BoardNameIds.IT_IT_1076));
			list.add(new Pair(1081, BoardNameIds.IT_IT_1081));
			list.add(new Pair(1086, BoardNameIds.IT_IT_1086));
			list.add(new Pair(1091, BoardNameIds.IT_IT_1091));
			list.add(new Pair(1096, BoardNameIds.IT_IT_1096));
		} else if (locale.equals("nl-nl")) {
			list.add(new Pair(1001, BoardNameIds.NL_NL_1001));
			list.add(new Pair(1011, BoardNameIds.NL_NL_1011));
			list.add(new Pair(1016, BoardNameIds.NL_NL_1016));
			list.add(new Pair(1021, BoardNameIds.NL_NL_1021));
			list.add(new Pair(1026, BoardNameIds.NL_NL_1026));
			list.add(new Pair(1031, BoardNameIds.NL_NL_1031));
		} else {
			list.add(new Pair(1001, BoardNameIds.EN_US_1001));
			list.add(new Pair(1016, BoardNameIds.EN_US_1016));
			list.add(new Pair(1026, BoardNameIds.EN_US_1026));
			list.add(new Pair(1031, BoardNameIds.EN_US_1031));
			list.add(new Pair(1051, BoardNameIds.EN_US_1051));
			list.add(new Pair(1056, BoardNameIds.EN_US_1056));
			list.add(new Pair(1061, BoardNameIds.EN_US_1061));
			list.add(new Pair(1066, BoardNameIds.EN_US_1066));
			list.add(new Pair(1071, BoardNameIds.EN_US_1071));
			list.add(new Pair(1076, BoardNameIds.EN_US_1076));
			list.add(new Pair(1081, BoardNameIds.EN_US_1081));
			list.add(new Pair(1086, BoardNameIds.EN_US_1086));
			list.add(new Pair(1091, BoardNameIds.EN_US_1091));
			list.add(new Pair(1096, BoardNameIds.EN_US_1096));
			list.add(new Pair(1101, BoardNameIds.EN_US_1101));
			list.add(new Pair(1106, BoardNameIds.EN_US_1106));
			list.add(new Pair(1111, BoardNameIds.EN_US_1111));
			list.add(new Pair(1116, BoardNameIds.EN_US_1116));
			list.add(new Pair(1121, BoardNameIds.EN_US_1121));
		}

		return list;
	}

	/**
	 * Null and unrecognised codes give LANG_EN_US, the same fallback as getLocaleFlagRes.
	 */
	public static int getLocaleNameRes(String locale) {
		final int result;
		if (locale == null) {
			result = StringIds.LANG_EN_US;
		} else {
			switch (locale) {
			case "en-us":
				result = StringIds.LANG_EN_US;
				break;
			case "es-es":
				result = StringIds.LANG_ES_ES;
				break;
			case "fr-fr":
				result = StringIds.LANG_FR_FR;
				break;
			case "de-de":
				result = StringIds.LANG_DE_DE;
				break;
			case "pt-br":
			// pt-br and pt-pt share one resource here. getLocaleFlagRes and buildLocalePairs keep
			// them apart.
			case "pt-pt":
				result = StringIds.LANG_PT;
				break;
			case "it-it":
				result = StringIds.LANG_IT_IT;
				break;
			case "nl-nl":
				result = StringIds.LANG_NL_NL;
				break;
			case "el-gr":
				result = StringIds.LANG_EL_GR;
				break;
			// As the last branch, default needs no break.
			default:
				result = StringIds.LANG_EN_US;
			}
		}
		return result;
	}

	/**
	 * Returns a three-character tag for the locale; unmatched codes get "EMH", the en-us tag.
	 */
	public static String getDifficultyInitials(String locale) {
		final String tag;
		// No null check precedes this String switch, so a null locale throws NullPointerException;
		// callers must pass a non-null code.
		switch (locale) {
		case "en-us":
			tag = "EMH";
			break;
		case "es-es":
		// Five locales fall through to the same "FMD" tag; only en-us, de-de, nl-nl and el-gr have
		// their own.
		case "fr-fr":
		case "pt-br":
		case "pt-pt":
		case "it-it":
			tag = "FMD";
			break;
		case "de-de":
			tag = "LMS";
			break;
		case "nl-nl":
			tag = "MGD";
			break;
		case "el-gr":
			// This tag holds Greek letters, not ASCII, so any code that writes it out needs a
			// Unicode-capable encoding.
			tag = "ΕΜΔ";
			break;
		default:
			tag = "EMH";
			break;
		}
		return tag;
	}

	/**
	 * locale must not be null, for the same switch reason as getDifficultyInitials. Unknown codes weigh 65,
	 * the same as en-us.
	 */
	public static int getLocaleWeight(String locale) {
		final int weight;
		// pt-br has the highest weight at 95 and nl-nl the lowest at 20; fr-fr, it-it and pt-pt
		// share 35. Across the nine codes the weights sum to 405, not 100.
		switch (locale) {
		case "en-us":
			weight = 65;
			break;
		case "es-es":
			weight = 40;
			break;
		case "fr-fr":
		case "it-it":
			weight = 35;
			break;
		case "de-de":
			weight = 30;
			break;
		// pt-br and pt-pt get different weights, 95 and 35, although their name resource is
		// shared.
		case "pt-br":
			weight = 95;
			break;
		case "pt-pt":
			weight = 35;
			break;
		case "nl-nl":
			weight = 20;
			break;
		case "el-gr":
			weight = 50;
			break;
		default:
			weight = 65;
		}
		return weight;
	}
}
