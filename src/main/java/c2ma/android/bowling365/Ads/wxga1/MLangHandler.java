package c2ma.android.bowling365.Ads.wxga1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

/**
 * MLangHandler: 6-languages compatible handler
 * 
 */
public class MLangHandler {
	public static MLangHandler _cRef = null;	/// Reference object.
	MIDlet _midlet;

	//--- 6-languages compatible
	static public String languageNames[] = { "english", "français", "deutsch", "italiano", "español", "português" };

	byte babdialect = 0;
	protected DataInputStream babdis;

	public int babble_untranslated_start = -1;
	public int babble_untranslated_end = -2;
	public int babble_source_start = -1;
	public int babble_source_end = -2;
	byte babdata[];
	private int langListCount;			/// Language count in the target list. (for internal use)
	public static int[] langSet;		/// Language selector table(contains language index)
	
	MLangHandler(MIDlet _m) {
		_midlet = _m;
	}

	/**
	 * Gets a replacable string by id.
	 * 
	 * @param id replacable string id.
	 * @return replacable string.
	 */
	static public String get(int id) {
		return MLangHandler.getInstance().bab(id);
	}

	/**
	 * Gets a replacable string by id.
	 * 
	 * @param id replacable string id.
	 * @param query never use this.
	 * @return replacable string.
	 */
	static public String get(int id, boolean query) {
		return MLangHandler.getInstance().bab(id);
	}

	/**
	 * Gets reference object of MLangHandler.
	 */
	static public MLangHandler getInstance() {
		if (_cRef == null) {
			_cRef = new MLangHandler(MC._cRef._midlet);
		}
		return _cRef;
	}

	/**
	 * Checks if MLangHandler operates has been fixed to specific language.
	 * 
	 * @return "false" if it operates without fixing. And "true" if it operates
	 *         fixing a specific language.
	 */
	public boolean bCheckSpecificLanguage() {
		if (checkForceLocale() >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Gets a replacable string.
	 * 
	 * @param id string id.
	 */
	public String bab(int id) {
		int id_in_babble = id;
		String word = null;

		try {
			babdis.reset();
			// Each id owns a 4-byte offset entry at id*4, counted from just after that entry. For
			// example, id 3 reads bytes 12-15, then skips that offset from byte 16.
			babdis.skip(id_in_babble << 2);
			int offset = babdis.readInt();
			babdis.skip(offset);
			// Two bytes precede the UTF length prefix of each word and are passed over.
			babdis.skip(2);
			word = babdis.readUTF();
		} catch (IOException e) {
			System.out.println("Couldn't find word " + id_in_babble + " " + e);
		}

		return word;
	}

	/**
	 * Function to initialize the data structure word-by-word
	 * 
	 * @param filename language file name
	 * @param lang language indicator(like "en","fr",...)
	 * @param forceBabbleLang e.g. Locale setting of the OS.
	 */
	public void bab_init(String filename, String lang, int forceBabbleLang) {
		int offset = 0, datalen = 0, bytesread = 0;
		try {
			if (forceBabbleLang < 0) {
				forceBabbleLang = bab_locale(lang);

				// An unrecognised locale falls back to the first language.
				if (forceBabbleLang == -1)
					forceBabbleLang = 0;
			}
			// Clears the 0x8000 prefix-match flag from bab_locale, so 0x8002 selects dialect 2.
			babdialect = (byte)( forceBabbleLang & 0x7fff );
			InputStream inStream = c2ma.android.J2MEProxy.getStream(filename + "." + MLangIndex.babble_languages[babdialect]);
			DataInputStream dis = new DataInputStream(inStream);

			datalen = dis.readInt();
			babdata = new byte[datalen];

			// read the blessed thing!
			do {
				bytesread = dis.read(babdata, offset, (datalen - offset));
				offset += bytesread;
			} while (offset < datalen);

		} catch (IOException e) {
			System.out.println("ERROR: Couldn't load babble file." + e);
		}

		ByteArrayInputStream bas = new ByteArrayInputStream(babdata);
		babdis = new DataInputStream(bas);
	}

	/**
	 * Function to find locale, from system to be translated words
	 * 
	 * @param lang language indicator to be set.(can be "" or NULL)
	 * @return index of babble_languages[]
	 */
	public int bab_locale(String lang) {
		if (lang == null) {
			try {
				lang = c2ma.android.J2MEProxy.getProperty("microedition.locale");
			} catch (Exception e) {
				lang = null;
			}
		}
		
		if (lang != null) {
			int i, j;
			for (i = 0; i < MLangIndex.babble_languages.length; i++) {
				if (MLangIndex.babble_languages[i].toLowerCase().compareTo(lang.toLowerCase()) == 0) {
					return i;
				}
			}

			// Fall back to matching the first two letters only
			for (i = -1, j = 0; lang.length() >= 2 && j < MLangIndex.babble_languages.length; j++) {
				if (MLangIndex.babble_languages[j].toLowerCase().substring(0, 2).compareTo(lang.toLowerCase().substring(0, 2)) == 0) {
					// Setting 0x8000 marks a two-letter prefix match rather than an exact one. For
					// example, a match at index 1 returns 0x8001.
					return j | 0x8000 ;
				}
			}
			// i is still -1 here, so no match returns -1.
			return i;
		}
		return -1;
	}

	/**
	 * Function to check if language force should be applied; could be through a MIDlet property
	 * 
	 * @return Index value of the forced language
	 */
	public int checkForceLocale() {
		int selectedIndex = -1;
		int selectedCount = 0;
		
		String langlistString;
		int cnt;
		
		cnt = MLangIndex.babble_languages.length;
		// Rebuilt on every call, so getMultiLangList sees the result of the latest check.
		langSet = new int[cnt];
		langlistString = _midlet.getAppProperty("C2M-LangList");
		if (langlistString != null) 
		{
			int workCnt = cnt;
			selectedCount = 0;
			for ( int ii = 0; ii < workCnt; ii++) {
				langSet[ii] = -1;
				// This is a substring test, so a code counts wherever it occurs in the property.
				if 	(langlistString.indexOf(MLangIndex.babble_languages[ii]) >= 0) {
					// Matches are packed at the front in table order. Slots past selectedCount
					// keep -1, because selectedCount never exceeds ii.
					langSet[selectedCount] = ii;
					selectedCount++;
					selectedIndex = ii;
				}
			}
		}
		
		// Only a single listed language forces the locale. Several listed languages keep their
		// packed list and return -1.
		if 	(selectedCount == 1) {
			return selectedIndex;
		} else {
			// With the property absent or matching nothing, every language is offered in table
			// order.
			if	(selectedCount == 0)
			{
				for ( int ii = 0; ii < cnt; ii++) {
					langSet[ii] = ii;
					selectedCount++;
				}
			}
			return -1;
		}
	}

	/**
	 * Function to find language index based on language text
	 * 
	 * @param lang language text
	 * @return index of languageNames[]
	 */
	public int checkLoadLang(String lang) {
		int i;

		for (i = 0; i < MLangIndex.babble_languages.length; i++) {

			// Compares against display names exactly, including case and accents.
			if (lang.equals(languageNames[i]))
				return i;
		}

		return -1;
	}

	/**
	 * Function to get the buy label
	 * 
	 * @param langIdx language index
	 * @param shortFlag 
	 * @return label string from appProperty
	 */
	public String getBuyLabel(int langIdx, boolean shortFlag) {
		String result = "";

		String pkey = "C2M-Label-" + MLangIndex.babble_languages[langIdx];
		String appProp = _midlet.getAppProperty(pkey);
		
		if (appProp != null && appProp.length()!=0 ) {
			// Decode \\uXXXX escapes in the property value
			if (appProp.indexOf("\\u") >= 0) {
				StringBuffer sb = new StringBuffer(appProp);
				char unicode[] = new char[4];
				int pos = 0, sidx = 0;
				while (true) {
					sidx = pos + 1;
					if (sb.charAt(pos) == '\\') {
						if (sb.charAt(sidx) == 'u') {
							sb.getChars(sidx + 1, sidx + 5, unicode, 0);
							sb.setCharAt(pos, (char)Integer.parseInt(new String(unicode), 16));
							sb.delete(pos + 1, pos + 6);
						}
					}
					pos++;
					if (pos >= sb.length())
						break;
				}
				result = sb.toString();
			} else {
				result = appProp;
			}

			// Labels are cut to at most 16 characters.
			if (result.length() > 16) {
				result = result.substring(0, 16); 
			}
		} else {
			if (shortFlag) {
				result = get(330);
			} else {
				result = get(331);
			}
		}

		return result;
	}

	/**
	 * Function to get the buy URL
	 * 
	 * @param langIdx language index
	 * @return buy-url string from appProperty
	 */
	public String getBuyURL(int langIdx) {
		String result = null;

		String pkey = "C2M-URL-" + MLangIndex.babble_languages[langIdx];
		String appProp = _midlet.getAppProperty(pkey);
		
		if (appProp != null && appProp.length()!=0 ) {
			result = appProp;
		}

		return result;
	}

	/**
	 * Function to get the multi-language count supports
	 * 
	 * @return int
	 */	
	//---- Multi Language For 6language
	public int getMultiLangCnt()
	{
		// Called for its side effect of recounting langListCount from langSet.
		getMultiLangList();	// To set langListCount
		return langListCount;
	}
	public String[] getMultiLangList()
	{
		// Sized for all languages. Entries past langListCount stay null.
		String[] LangList = new String[MLangIndex.babble_languages.length];
		langListCount = 0;
		for(int ii=0; ii<MLangIndex.babble_languages.length; ii++)
		{
			// langSet must have been filled by checkForceLocale first.
			if(langSet[ii] >= 0)
			{
				LangList[langListCount] = languageNames[langSet[ii]];
				langListCount++;
			}
		}
		return LangList;
	}	
	public int getSpecificLanguageIndex()
	{
		return checkForceLocale();
	}
		
	/**
	 * Function to check if Buy Button is to be shown to the user
	 * 
	 * @param fullAppFlag
	 * @return boolean data
	 */
	public boolean showBuyButton(boolean fullAppFlag) {
		boolean result = false;
		String pkeyC2MBuySetup = "C2M-BuySetup"; 
		String appPropBuySetup = _midlet.getAppProperty(pkeyC2MBuySetup);
		// A buy button also needs a non-empty URL for the loaded dialect. Full apps look for
		// "menu", others for "exit".
		if (appPropBuySetup != null && appPropBuySetup.length()!=0 && getBuyURL(babdialect)!=null) {
			if ( fullAppFlag ) {
				if ( appPropBuySetup.indexOf("menu") > -1 ) {
					result = true;
				}
			} else {
				if ( appPropBuySetup.indexOf("exit") > -1 ) {
					result = true;
				}
			}
		}
		return result;
	}
}
