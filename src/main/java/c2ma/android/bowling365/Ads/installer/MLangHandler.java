/*
 * Loads a per-language string table into memory, looks strings up by index, and reads application
 * properties that choose the offered languages and the buy button. The shared instance is created
 * on the first getInstance call. bab_init must run before get or bab, since it fills babdata and
 * creates babdis. checkForceLocale fills the static langSet that getMultiLangList later reads, so
 * it must be called first. A dialect index into MLangIndex.babble_languages picks both the table's
 * file suffix and the property names.
 */
package c2ma.android.bowling365.Ads.installer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class MLangHandler {
	// Display names of the languages, in the order of MLangIndex.babble_languages
	public static String[] languageNames = { "english", "français", "deutsch", "italiano", 
		"español",
		"português" };

	MIDlet _midlet;
	protected DataInputStream babdis;
	public static MLangHandler _cRef = null;
	public int babble_untranslated_start = -1, babble_untranslated_end = -2;
	public int babble_source_start = -1, babble_source_end = -2;
	/**
	 * Set by bab_init, and used by showBuyButton to pick the URL property for the current
	 * language.
	 */
	byte babdialect = 0;

	byte[] babdata;

	public static String get(int labelIndex) {
		return MLangHandler.getInstance().bab(labelIndex);
	}

	/**
	 * The check flag is ignored, so this behaves exactly like get(int).
	 */
	public static String get(int labelIndex, boolean check) {
		return MLangHandler.getInstance().bab(labelIndex);
	}

	/**
	 * Provides a reference for this object
	 * 
	 * @return the shared instance, created on first use
	 */
	public static MLangHandler getInstance() {
		if (_cRef == null) {

			_cRef = new MLangHandler(MC._cRef._midlet);

		}
		return _cRef;
	}

	MLangHandler(MIDlet midlet) {
		_midlet = midlet;
	}

	public boolean bCheckSpecificLanguage() {
		if (checkForceLocale() >= 0)
			return true;
		else
			return false;
	}

	// The data starts with a table of int offsets; each entry has a 2-byte field before its UTF string
	public String bab(int idx) {
		idx -= 0;
		String str;
		int offset;

		try {
			// Reset returns to the start of the byte array, so every lookup begins at the offset
			// table. For idx 3, it skips 12 bytes and reads the int at bytes 12 to 15. The offset
			// counts from byte 16, so an offset of 100 puts the string's length prefix at byte
			// 118.
			babdis.reset();
			babdis.skip(idx << 2);
			offset = babdis.readInt();
			babdis.skip(offset);

			babdis.skip(2L);
			str = babdis.readUTF();
		} catch (IOException e) {
			// A failed lookup returns null to the caller instead of throwing.
			str = null;
			System.out.println("Couldn't find word " + idx + " " + e);
		}

		return str;
	}

	public void bab_init(String word_str, String lang, int dialect) {
		int n;
		int pos = 0;

		try {
			if (dialect < 0) {
				// bab_locale can return a prefix match with bit 0x8000 set, for example 0x8002 for
				// index 2; the mask below strips it back to 2.
				dialect = bab_locale(lang);
				if (dialect == -1)
					dialect = 0;
			}

			babdialect = (byte) (dialect & 0x7fff);

			// Open file
			InputStream is;

			is = c2ma.android.J2MEProxy.getStream(word_str + "." + MLangIndex.babble_languages[babdialect]);

			DataInputStream dis = new DataInputStream(is);

			// The file starts with a 4-byte size. The loop repeats because a single read may
			// return fewer bytes than asked.
			int fileSize = dis.readInt();
			babdata = new byte[fileSize];
			do {
				n = dis.read(babdata, pos, fileSize - pos);
				pos += n;
			} while (pos < fileSize);
		} catch (IOException e) {
			System.out.println("ERROR: Couldn't load babble file." + e);
		}

		babdis = new DataInputStream(new ByteArrayInputStream(babdata));
	}

	public int bab_locale(String lang) {
		int i;

		if (lang == null)
			try {
				lang = c2ma.android.J2MEProxy.getProperty("microedition.locale");
			} catch (Exception e) {
				lang = null;
			}

		if (lang != null) {
			for (i = 0; i < MLangIndex.babble_languages.length; i++) {
				if (MLangIndex.babble_languages[i].toLowerCase().compareTo(lang.toLowerCase()) == 0) {
					break;
				}
			}
			if (i >= MLangIndex.babble_languages.length)
				i = -1;

			// The else branch returns an exact match. It also returns -1 when nothing matched and
			// lang is shorter than two characters.
			if (i == -1 && lang.length() >= 2) { // No exact match, but try the first two characters
				for (i = 0; i < MLangIndex.babble_languages.length; i++) {
					if (MLangIndex.babble_languages[i].toLowerCase().substring(0, 2).compareTo(lang.toLowerCase().substring(0, 2)) == 0) {
						return (i | 0x8000);
					}
				}
			} else {
				return i;
			}
		}
		return -1;
	}
	public static int[] langSet;
	private int langListCount;
	/**
	 * Returns a language index only when exactly one language name occurs as a substring of
	 * C2M-LangList; otherwise it returns -1. Matches are packed at the front of langSet with -1
	 * after them. If nothing matches or the property is absent, langSet lists every language.
	 */
	public int checkForceLocale()
	{
		int i;
		int j;

		langSet = new int[MLangIndex.babble_languages.length];

		String langList = _midlet.getAppProperty("C2M-LangList");
		String lang;

		int langIndex = -1;

		j = 0;
		if (langList != null)
		{
			for (i = 0; i < MLangIndex.babble_languages.length; i++)
			{
				langSet[i] = -1;
				lang = MLangIndex.babble_languages[i];

				if (langList.indexOf(lang) >= 0)
				{
					langSet[j++] = i;
					langIndex = i;
				}
			}
		}


		if (j != 1)
		{
			if (j == 0)
			{
				for (i = 0; i < MLangIndex.babble_languages.length; i++)
				{
					langSet[i] = i;
					j++;
				}
			}

			langIndex = -1;
		}

		return langIndex;
	}

	public int checkLoadLang(String locale) {
		int langIndex = -1;

		for (int i = 0; i < MLangIndex.babble_languages.length; i++) {
			// Compares against the display names in languageNames, not the language codes.
			if (locale.equals(languageNames[i])) {
				langIndex = i;
				break;
			}
		}
		return langIndex;
	}

	public String getBuyLabel(int dialect, boolean top) {
		String prop, retval;
		prop = "C2M-Label-" + MLangIndex.babble_languages[dialect];

		retval = _midlet.getAppProperty(prop);

		if (retval == null || retval.length() == 0) {
			if (top) {
				// Without a property label, the string table entries 330 and 331 are used.
				retval = get(330);
			} else {
				retval = get(331);
			}
		}

		else {
			// Decode \\uXXXX escapes in place
			if (retval.indexOf("\\u") >= 0) {
				StringBuffer s = new StringBuffer(retval);

				int i = 0;
				char[] code = new char[4];
				char c;

				do {
					// Each six-character sequence backslash, u, XXXX becomes the single character
					// with hex code XXXX. The following five characters are deleted, so i then
					// moves past the decoded character.
					if (s.charAt(i) == '\\' && s.charAt(i + 1) == 'u') {
						s.getChars(i + 2, i + 6, code, 0);
						c = (char) Integer.parseInt(new String(code), 16);
						s.setCharAt(i, c);
						s.delete(i + 1, i + 6);
					}
					i++;
				} while (i < s.length());

				retval = s.toString();
			}

			// Truncate to keep button small-ish
			if (retval.length() > 16)
				retval = retval.substring(0, 16);
		}

		return retval;
	}

	public String getBuyURL(int dialect) {
		String prop, retval;
		prop = "C2M-URL-" + MLangIndex.babble_languages[dialect];

		retval = _midlet.getAppProperty(prop);

		if (retval == null || retval.length() == 0) {
			retval = null;
		}

		return retval;
	}

	public int getMultiLangCnt() {
		getMultiLangList();
		return langListCount;
	}

	public String[] getMultiLangList() {
		String lang;
		langListCount = 0;

		String[] langs = new String[MLangIndex.babble_languages.length];

		for (int i = 0; i < MLangIndex.babble_languages.length; i++) {
			// Relies on checkForceLocale having run. Entries of -1 are skipped, so slots of the
			// returned array past langListCount stay null.
			if (langSet[i] >= 0) {
				lang = languageNames[langSet[i]];
				langs[langListCount++] = lang;
			}
		}

		return langs;
	}

	public int getSpecificLanguageIndex() {
		int langIndex = -1;

		langIndex = checkForceLocale();
		return langIndex;
	}

	public boolean showBuyButton(boolean menu) {
		// The button is shown only when C2M-BuySetup contains the word for this position and a buy
		// URL exists for the current dialect.
		String setup = _midlet.getAppProperty("C2M-BuySetup");
		if (setup == null || setup.length() == 0) {
			return false;
		} else if (getBuyURL(babdialect) == null) {
			return false;
		} else {
			if (menu) {
				return (setup.indexOf("menu") > -1);
			} else {
				return (setup.indexOf("exit") > -1);
			}
		}
	}
}
