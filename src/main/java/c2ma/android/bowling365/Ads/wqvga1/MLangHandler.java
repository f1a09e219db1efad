package c2ma.android.bowling365.Ads.wqvga1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

//##################################################################
// class MLangHandler
//##################################################################
public class MLangHandler {
	// Static reference to our single class instance
	static public MLangHandler _cRef = null;
	static public String []languageNames = new String[]{"english","français", "deutsch", "italiano", "español", "português"};

	byte []babdata;

	public int babble_untranslated_start = -1;
	public int babble_untranslated_end = -2;
	public int babble_source_start = -1;
	public int babble_source_end = -2;
    MIDlet _midlet;
	
    MLangHandler(MIDlet midlet) {
    	_midlet = midlet;
    }
    
	// return an interface to our unique MLangHandler object.
	// Create the instance if it doesn't exist.
	static public MLangHandler getInstance() {
		// MC._cRef must be set before the first call.
		if (_cRef == null) {
			_cRef = new MLangHandler(MC._cRef._midlet);
		}
		return _cRef;
	}
	
	///////////////////////////////////////////////////////
	// MAIN LANGUAGE API
	///////////////////////////////////////////////////////
	
	protected DataInputStream babdis;
	byte babdialect = 0;
	public static int []langSet;
	
	public boolean bCheckSpecificLanguage() {
		return (checkForceLocale() >= 0);
	}
    // Read a word from the dictionary into a String.
		
	public String bab(int wordIndex) {

		String string;

		wordIndex -= 0;

		// Read word
		try {
			// The stream wraps a ByteArrayInputStream, so reset() returns to byte 0 and each
			// lookup starts from the table head.
			babdis.reset();
			// The dictionary starts with a table of 4-byte ints. Entry wordIndex gives a byte
			// distance counted from just after that entry. A further 2 bytes are skipped before
			// the UTF string is read.
			babdis.skip(4 * wordIndex);
			int word1 = babdis.readInt();
			babdis.skip(word1);
 			babdis.skip(2);
			string = babdis.readUTF();
		} catch (IOException e) {
			string = null;
			System.out.println("Couldn't find word "+wordIndex+" "+e);
		}
		
		return string;
	}

	///////////////////////////////////////////////////////
	// SET LANGUAGE and glue
	///////////////////////////////////////////////////////
	
	public void bab_init(String sp, String locale, int babdialectIn) {
		try {
			if (babdialectIn < 0) {
				babdialectIn = bab_locale(locale);
				if (babdialectIn==-1) {
					babdialectIn=0; // default english
				}
			}
			// Masking clears the 0x8000 prefix-match flag from bab_locale. For example, 0x8002
			// becomes language 2.
			babdialect = (byte) (babdialectIn & 0x7FFF);
			InputStream is;
			
			is = c2ma.android.J2MEProxy.getStream(sp+"."+MLangIndex.babble_languages[babdialect]);
			DataInputStream dis = new DataInputStream(is);
			int itemLen = dis.readInt();
			babdata = new byte[itemLen];
			int offset =0;
			// read() may return fewer bytes than asked, so it loops until all itemLen bytes are
			// in.
			do {
				offset += dis.read(babdata, offset, itemLen-offset);
			} while (offset < itemLen);
		} catch (IOException e) {
			System.out.println("ERROR: Couldn't load babble file."+e);
		}
		babdis = new DataInputStream(new ByteArrayInputStream(babdata));
	}

	/**
	 * Returns the exact case-insensitive match first. Failing that, it returns the first language
	 * whose first two characters match, ORed with 0x8000. It returns -1 if there is none. A name
	 * shorter than two characters can only match exactly.
	 */
	public int bab_locale(String str) {

		if (str == null) {
			try {
				str = c2ma.android.J2MEProxy.getProperty("microedition.locale");
			} catch (Exception e) {
				str = null;
			}
		}
	
		if (str != null) {
			int i;																  	     
			for (i = 0; i < MLangIndex.babble_languages.length; i++)
				if (MLangIndex.babble_languages[i].toLowerCase().compareTo(str.toLowerCase()) == 0)
					break;
			if (i == MLangIndex.babble_languages.length) i = -1;
			if (i == -1) {
				for (i = 0; str.length() >= 2 && i < MLangIndex.babble_languages.length; i++)
					if (MLangIndex.babble_languages[i].toLowerCase().substring(0, 2).compareTo(str.toLowerCase().substring(0, 2)) == 0)
						return (i | 0x8000);
				return -1;
			}
			return i;
		} else
			return -1;
	}
	
	/**
	 * Rebuilds langSet on every call. The listed languages are packed at the front and the
	 * remaining slots stay -1. An empty or absent list selects every language.
	 */
	public int checkForceLocale() {
		// returns the index of the single listed language,
		// or -1 if none or several languages are listed
		int langCnt = 0;
		int langInd = MLangIndex.babble_languages.length;
		int specifcInd =-1;
		langSet = new int[langInd];
		
		String l = _midlet.getAppProperty("C2M-LangList");
		if (l != null) {
			// there is a language list
			for (int i=0; i<langInd; i++) {
				langSet[i] = -1;
				// This is a substring test, so any language name appearing anywhere in the
				// property value counts.
				if ((l.indexOf(MLangIndex.babble_languages[i])) >= 0) {
					langSet[langCnt] = i;
					langCnt++;
					specifcInd = i;
				}
			}
		}	
		if (langCnt != 1) {
			if (langCnt ==0) {
				// set all languages
				for (int i=0; i<langInd; i++) {
					langSet[i] = i;
					langCnt++;
				}
			}
			specifcInd = -1;
		}
		return specifcInd;
	}
	public int checkLoadLang(String langStrName) {
		// check for language to load
		// return int index of list or -1 if not found
		for (int i=0; i<MLangIndex.babble_languages.length; i++) {
			if (langStrName.equals(languageNames[i]))
				return i;
		}
		return -1;
	}
	public String getBuyLabel(int index, boolean bShort) {
		
		String propname = "C2M-Label-" + MLangIndex.babble_languages[index];

		String s = _midlet.getAppProperty(propname);
		if ((s == null) || (s.length() == 0))
			if (bShort)
				s = MLangHandler.get(330);
			else
				s = MLangHandler.get(331);
		else {
			if (s.indexOf("\\u") >= 0) {
				StringBuffer buf = new StringBuffer(s);
				int i = 0;
				char []numa = new char[4];
				do {
					if ((buf.charAt(i) == '\\') && (buf.charAt(i + 1) == 'u')) {
						buf.getChars(i + 2, i + 6, numa, 0);
						buf.setCharAt(i, (char) Integer.parseInt(new String(numa), 16));
						buf.delete(i+1, i + 6);
					}
				} while (++i < buf.length());
				s = buf.toString();
			}
			// Labels are capped at 16 characters.
			if (s.length() > 16)
				s = s.substring(0, 16);
		}
		return s;
	}
	public String getBuyURL(int index) {
		
		String propname = "C2M-URL-" + MLangIndex.babble_languages[index];

		String s = _midlet.getAppProperty(propname);
		if ((s == null) || (s.length() == 0))
			return null;
		
		return s;
	}

	public int getMultiLangCnt() {
		getMultiLangList();
		return langListCount;
	}
	/**
	 * Needs langSet built by checkForceLocale first. languageNames must follow the same order as
	 * MLangIndex.babble_languages.
	 */
	public String[] getMultiLangList() {
		// ready multi-language strings
		// and update langListCount
		String []langStrArr = new String[MLangIndex.babble_languages.length];
		langListCount = 0;
		for (int i=0; i<MLangIndex.babble_languages.length; i++) {
			if (langSet[i] >= 0) {
				langStrArr[langListCount] = languageNames[langSet[i]];
				langListCount++;
			}
		}
		return langStrArr;
	}
	private int langListCount=0;
	
	public int  getSpecificLanguageIndex() {
		return checkForceLocale();
	}
    // static method to get and return a string by index.
	// This calls the local read string method.
    static public String get(int index) {
		MLangHandler langH = MLangHandler.getInstance();
		return langH.bab(index);
	}
    
    static public String get(int index, boolean bEndo) {
		MLangHandler langH = MLangHandler.getInstance();
		return langH.bab(index);
	}
	public boolean showBuyButton(boolean bMenu) {
		String s = _midlet.getAppProperty("C2M-BuySetup");
		// The button shows only when both the setup property and a URL for the current language
		// are present.
		if ((s != null) && (s.length() != 0) && (getBuyURL(babdialect) != null)) {
			if (bMenu) {
				if (s.indexOf("menu") > -1)
					return true;
			} else {
				if (s.indexOf("exit") > -1)
					return true;
			}
		}
		return false;
	}
	
	
}
