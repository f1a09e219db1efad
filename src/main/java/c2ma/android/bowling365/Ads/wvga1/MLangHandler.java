/*
 * Loads a per-language string table into memory and looks up strings by numeric ID, and reads
 * per-language app properties for the buy label and buy URL. bab_init picks a language index (from
 * the caller or from the locale through bab_locale), reads the whole table into babdata and wraps
 * it in babdis. bab then seeks through babdis for each lookup. checkForceLocale fills the static
 * langSet from the C2M-LangList property, and getMultiLangList and getMultiLangCnt read langSet
 * afterwards.
 */
package c2ma.android.bowling365.Ads.wvga1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class MLangHandler
{
	protected DataInputStream babdis;
	private int langListCount;
	byte[] babdata;
	byte babdialect = 0;
	public int babble_untranslated_start = -1;
	public int babble_untranslated_end = -2;
	public int babble_source_start = -1;
	public int babble_source_end = -2;

	MIDlet _midlet;
	
	public static MLangHandler _cRef=null;
	
	MLangHandler(MIDlet dlet) {_midlet = dlet;} 

	
	public static  String get (int _wordID) 
	{
		return getInstance().bab(_wordID);
	}
	
	public static  String get (int _wordID,boolean groupAlt) 
	{
		return getInstance().bab(_wordID);
	}
	
	/**
	 * The first call reads the midlet from MC._cRef, so that must already be set.
	 */
	public static MLangHandler getInstance()
	{
		if(null==_cRef)
		{
			_cRef=new MLangHandler(MC._cRef._midlet);
		}
		return _cRef;
	}
	
	 
	public boolean bCheckSpecificLanguage ()	{ return checkForceLocale() >= 0; }

	static public String[] languageNames = new String [] { "english", "français", "deutsch", "italiano", "español", "português" };

	/**
	 * Table layout: a 32-bit offset per word, then data blocks. For word 3, reset to 0, skip 12
	 * bytes, read the int at bytes 12 to 15, then skip that offset counted from byte 16. Then skip
	 * a 2-byte size and read a modified-UTF-8 string. Returns null on an IOException.
	 */
	public String bab(int word)
	{
		String s = null;
		
		
		try
		{
			int baboffset;
			
			babdis.reset();
			// reset() works here because a ByteArrayInputStream's mark starts at position 0.
			babdis.skip (word << 2); // move forward to the correct 32 bit pointer
			baboffset = babdis.readInt();
			babdis.skip (baboffset); // skip forward to the data block - now pointing at the correct word
			babdis.skip (2); // skip the size of this instance of the word
			s = babdis.readUTF();
		}
		catch (IOException ioe)
		{
			System.out.println ("Couldn't find word " + word + " " + ioe);
		}
		return s;

	}
	
	
	public void bab_init (String s, String locstr, int dialect)
	{
		try
		{
			int babfilesize = 0;

			// A negative dialect means detect from locstr, falling back to index 0 when nothing
			// matches.
			if (dialect < 0) { dialect = bab_locale (locstr); if (dialect == -1)	dialect = 0; }
			// The mask strips the 0x8000 prefix-match flag from bab_locale's result, leaving the
			// plain language index.
			babdialect = (byte)(dialect & 0x7fff);

			InputStream iz = c2ma.android.J2MEProxy.getStream(s + "." + MLangIndex.babble_languages[babdialect]);
			DataInputStream iz2 = new DataInputStream (iz);
			// The file starts with its payload length, and the loop keeps reading because read may
			// return fewer bytes than asked.
			babfilesize = iz2.readInt();
			babdata = new byte [babfilesize];
			int bfs = 0;
			do { bfs += iz2.read (babdata, bfs, babfilesize - bfs); }
			while (bfs < babfilesize);
		}
		catch (IOException bererrex)
		{
			System.out.println ("ERROR: Couldn't load babble file." + bererrex);
		}
		babdis = new DataInputStream (new ByteArrayInputStream (babdata));
	}
		
	/**
	 * Returns the index of a case-insensitive exact match. Otherwise it returns the first entry
	 * sharing the first two letters, ORed with 0x8000, so index 2 gives 0x8002. Returns -1 when
	 * neither matches.
	 */
	public int bab_locale (String s)
	{
		int zab = -1, zc = 0;
		
		if (s == null)
			try { s = c2ma.android.J2MEProxy.getProperty ("microedition.locale"); }
			catch (Exception e) { s = null; } // some phones just don't support this, don't crash
		if (s == null) return -1;
		for (zab = 0; zab < MLangIndex.babble_languages.length; zab++) if (MLangIndex.babble_languages[zab].toLowerCase().compareTo (s.toLowerCase()) == 0) break;
		// no exact match: fall back to the first language sharing the two-letter prefix, flagged with 0x8000
		if (zab == MLangIndex.babble_languages.length && s.length() >= 2)
		for (zc = zab = 0; zab < MLangIndex.babble_languages.length; zab++) if (MLangIndex.babble_languages[zab].toLowerCase().substring (0, 2).compareTo (s.toLowerCase().substring (0, 2)) == 0) { zc = 0x8000; break; }
		if (zab == MLangIndex.babble_languages.length) zab = -1; // not found
		return zab | zc;
	}
	/**
	 * Packs into langSet the indices of language codes found in C2M-LangList. It returns that
	 * index only when exactly one matches. With no matches, or no property, langSet holds every
	 * index.
	 */
	public int checkForceLocale ()
	{
		int aa, ba, force = -1;
		String as = _midlet.getAppProperty ("C2M-LangList");

		aa = MLangIndex.babble_languages.length;
		langSet = new int [aa];
		ba = 0;
		if (as != null)
		for (aa = 0; aa < langSet.length; aa++) { langSet[aa] = -1; if (as.indexOf (MLangIndex.babble_languages [aa]) >= 0) { langSet [ba] = aa; ba++; force = aa; } }
		if (ba != 1) { force = -1; if (ba == 0) { for (aa = 0; aa < langSet.length; aa++) { langSet [aa] = aa; ba++; } }}
		return force;
	}
	public int checkLoadLang (String langValue)
	{
		int mm = -1;
		
		// Matches the display name exactly against languageNames, not the language code.
		for (int aa = 0; aa < MLangIndex.babble_languages.length; aa++) if (langValue.equals (languageNames [aa])) { mm = aa; break; }
		return mm;
		
	}
	public static int[] langSet;

	public String getBuyLabel (int mat, boolean forMenu)
	{
		String filename = "C2M-Label-" + MLangIndex.babble_languages[mat], zc, zd;
		StringBuffer decoded;
		char[] hexDecode;
		int aa;
		
		zc = _midlet.getAppProperty (filename);
		// Without a property, falls back to table word 330 for menus and 331 otherwise.
		if (zc == null || zc.length() == 0) { if (forMenu) zc = get(330); else zc = get(331); }
		else
		{
			if (zc.indexOf ("\\u") >= 0) // replace \\uXXXX escapes with their characters
			{
				decoded = new StringBuffer (zc);
				hexDecode = new char [4];
				aa = 0;
				while (true)
				{
					if (decoded.charAt (aa++) == '\\' && decoded.charAt (aa) == 'u')
					{
						decoded.getChars (aa + 1, aa + 5, hexDecode, 0);
						decoded.setCharAt (aa - 1, (char)Integer.parseInt (new String (hexDecode), 16));
						decoded.delete (aa, aa + 5);
					}
					if (aa >= decoded.length()) break;
				}
				zc = decoded.toString();
			}
			if (zc.length() > 16) zc = zc.substring (0, 16); // truncate if too long
		}
		return zc;
	}
	
	public String getBuyURL (int dialect)
	{
		String filename = "C2M-URL-" + MLangIndex.babble_languages[dialect], zc;
		zc = _midlet.getAppProperty (filename);
		if (zc == null || zc.length() == 0) { zc = null; }
		return zc;
	}

	public int getMultiLangCnt () { getMultiLangList(); return langListCount; }
	/**
	 * Relies on langSet from an earlier checkForceLocale call. The array is full length, with null
	 * entries after langListCount.
	 */
	public String[] getMultiLangList ()
	{
		langListCount = 0;
		String[] ycs = new String [MLangIndex.babble_languages.length];
		for (int aa = 0; aa < MLangIndex.babble_languages.length; aa++)
			if (langSet [aa] >= 0) { ycs [langListCount] = languageNames [langSet [aa]]; langListCount ++; }
		return ycs;
	}
	public int getSpecificLanguageIndex ()
	{
		return checkForceLocale ();
	}
	public boolean showBuyButton(boolean isMenu)
	{
		String buystyle = _midlet.getAppProperty("C2M-BuySetup");

		if (buystyle == null || buystyle.length() == 0) return false;
		// Needs a non-empty URL property for the current dialect as well as a setup string naming
		// "menu" or "exit".
		if (getBuyURL (babdialect) == null) return false;
		if (isMenu) return buystyle.indexOf("menu") > -1; else return buystyle.indexOf("exit") > -1;
	}
}
