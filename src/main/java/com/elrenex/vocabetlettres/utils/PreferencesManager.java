/*
 * Gives static access to one private SharedPreferences file named preferences, with typed writers
 * and readers plus helpers for the theme, mute, game order and music settings. initialize must run
 * before any other call, because pref stays null until then. Later calls to initialize keep the
 * first instance.
 */
package com.elrenex.vocabetlettres.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrenex.vocabetlettres.R;

public class PreferencesManager {

	private static SharedPreferences pref;

	public static void initialize(Context c) {
		if (pref == null) {
			pref = c.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		}
	}

	public static void addPreference(String preference, String value) {
		// commit writes synchronously, so the value is stored by the time the call returns.
		pref.edit().putString(preference, value).commit();
	}

	public static void addPreference(String preference, int value) {
		pref.edit().putInt(preference, value).commit();
	}

	public static void addPreference(String preference, long value) {
		pref.edit().putLong(preference, value).commit();
	}

	public static void addPreference(String preference, boolean value) {
		pref.edit().putBoolean(preference, value).commit();
	}

	public static void removePreference(String preference) {
		pref.edit().remove(preference).commit();
	}

	/**
	 * Missing keys read as 0, false or null, depending on the getter.
	 */
	public static int getIntPreference(String preference) {
		return pref.getInt(preference, 0);
	}

	public static long getLongPreference(String preference) {
		return pref.getLong(preference, 0);
	}

	public static boolean getBooleanPreference(String preference) {
		return pref.getBoolean(preference, false);
	}

	public static String getStringPreference(String preference) {
		return pref.getString(preference, null);
	}

	public static void setAppTheme(int idTheme) {
		addPreference("appTheme", idTheme);
	}

	public static int getAppTheme() {
		int theme = getIntPreference("appTheme");
		// 0 means never set, so a stored 0 also falls back to AppTheme_JAUNE.
		if (theme == 0) {
			theme = R.style.AppTheme_JAUNE;
		}
		return theme;
	}

	public static void setVolumeMute(boolean mute) {
		addPreference("volMute", mute);
	}

	public static boolean isVolumeMute() {
		return getBooleanPreference("volMute");
	}

	/**
	 * Stored under the key jPremierInst; an unset value reads as false.
	 */
	public static void setJeuxAleatoire(boolean aleatoire) {
		addPreference("jPremierInst", aleatoire);
	}

	public static boolean isJeuxAleatoire() {
		return getBooleanPreference("jPremierInst");
	}
	
	public static void setMusicIndex(int index) {
		addPreference("musicIndex", index);
	}

	public static int getMusicIndex() {
		return getIntPreference("musicIndex");
	}

}
