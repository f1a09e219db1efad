package c2ma.android.bowling365.Ads.qhd1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class MLangHandler {	
	public static String[] languageNames = new String[] {"english","français","deutsch","italiano","español","português"}; 

	private int langListCount;	
	public static int[] langSet;
	MIDlet _midlet;

	
	public static MLangHandler _cRef = null;
	
	MLangHandler(MIDlet midlet){
		_midlet = midlet;
	}		
	
	public static String get(int index) {
		return getInstance().bab(index);
	}
	public static String get(int index, boolean place){
		return getInstance().bab(index);
	}
	public static MLangHandler getInstance(){
		if( _cRef == null )
		{
			_cRef = new MLangHandler( MC._cRef._midlet );

		}
		return _cRef;
	}

	public boolean bCheckSpecificLanguage() {
		return checkForceLocale()>=0;
	}

	
	// Global stuff	
	byte[] babdata;
	byte babdialect=0;
	
	protected DataInputStream babdis;
	
	/**
	 * This method gets the given word's string in the current language.
	 * Returns null if the word can't be read.
	 */
	public String bab( int word )
	{
		String theword=null;
		try { 
			// Returns to the start of babdata, because a ByteArrayInputStream's mark begins at
			// position zero.
			babdis.reset();
			// Each index entry is a 4-byte int, so word 3 skips 12 bytes and reads the offset
			// stored at bytes 12 to 15.
			babdis.skip(word << 2);
			int seek = babdis.readInt();
			// The offset counts from the end of the index entry just read, so for word 3 it counts
			// from byte 16.
			babdis.skip(seek);
			babdis.skip(2);
			theword = babdis.readUTF();
		}
		catch (IOException e) 
		{
			System.out.println("Couldn't find word "+word+" "+e);
		}
		return theword;
	}

	/**
	 * This method initialises the BabbleAPI's file stuff.
	 * The method can force a particular language or choose
	 * by system defaults.
	 */
	public void bab_init(String bab,String fLang,int dialect) {
		try {
			// Set preferred dialect
			if (dialect<0) {
				// Choose dialect based on locale
				dialect = bab_locale(fLang);

				// Locale not found, choose the first language
				if (dialect==-1) dialect=0;
			}
			// Clears the 0x8000 language-only flag that bab_locale can set, so the value indexes
			// babble_languages directly.
			babdialect = (byte)(dialect & 0x7FFF);
			InputStream in = c2ma.android.J2MEProxy.getStream(bab+"."+MLangIndex.babble_languages[babdialect]);
			DataInputStream din = new DataInputStream(in);
			int babdatasize = din.readInt();
			babdata = new byte[babdatasize];
			int cbytes=0;
			// A single read may return fewer bytes than asked for, so this repeats until the whole
			// block is filled.
			do {
				cbytes+=din.read(babdata,cbytes,babdatasize-cbytes);
			} while (cbytes<babdatasize);
		} catch (IOException e) {
			System.out.println("ERROR: Couldn't load babble file."+e);
		}
		babdis = new DataInputStream(new ByteArrayInputStream(babdata));
	}
	
	/**
	 * This method takes a LOCALE string like en-gb and selects the
	 * closest probable dialect currently loaded in the system.  The 
	 * method is used to help find an appropiate set of default words
	 * given a normal LOCALE selection.  Dialects can be forced by 
	 * other parts of the code.
	 * <p>
	 * A match on the language only is returned with the 0x8000 bit set.
	 * @param sysloc String containing the 5 byte LOCALE string.
	 */
	public int bab_locale(String sysloc) {
		// Choose dialect based on locale
		if (sysloc==null) try {
			sysloc = c2ma.android.J2MEProxy.getProperty("microedition.locale");
		} catch (Exception e) { sysloc=null; }
		if (sysloc!=null) {
			int sysdialect=-1;
			for(int i = 0; i <MLangIndex.babble_languages.length; i++) {
				if (MLangIndex.babble_languages[i].toLowerCase().compareTo(sysloc.toLowerCase())==0) {
					sysdialect = i;
					break;
				}
			}
			// There is no exact match, so this tries the first two characters, for example "en-us"
			// against "en-gb".
			if (sysdialect==-1 && sysloc.length() >= 2) {
				for(int i = 0; i <MLangIndex.babble_languages.length; i++) {
					// Test for language only
					if (MLangIndex.babble_languages[i].toLowerCase().substring(0,2).compareTo(sysloc.toLowerCase().substring(0,2))==0) {
						sysdialect = i|(0x8000);
						break;
					}
				}
			}

			return (sysdialect);
		}
		return (-1);
	}

	public int checkForceLocale(){
			
			java.lang.String langcntTmp;
			int bab_total_langs=MLangIndex.babble_languages.length;
			langSet=new int[bab_total_langs];
			int foundLangCnt = 0;
			int foundLang = -1;
			if( (langcntTmp = _midlet.getAppProperty("C2M-LangList" )) != null)
			{	
				for(int i=0;i<bab_total_langs;i++)
				{
					langSet[i] = -1;
					// Codes are matched as substrings anywhere in the property. Found indices are
					// packed at the front of langSet, and later slots are left at -1.
					if(langcntTmp.indexOf( MLangIndex.babble_languages[i] ) >= 0)
					{
						langSet[foundLangCnt] = i;
						foundLangCnt++;
						foundLang = i;
					}
				}
			}

			// Only a list naming exactly one language forces that language. Two or more leave the
			// packed list and return -1.
			if(foundLangCnt == 1)
			{
				return foundLang;
			}
			else if( foundLangCnt == 0)
			{
				// No language list given: offer every language
				for(int i=0;i<bab_total_langs;i++)
				{
					langSet[i] = i;
					foundLangCnt++;
				}
			}
			return -1;		
	}
	
	public int checkLoadLang(String loadlang){
		
        int result = -1;
		
        for(int i=0;i<MLangIndex.babble_languages.length;i++)
        {
        	if(loadlang.equals( languageNames[i] ) )
        	{
        		result = i;
        		break;
        	}			
        }
        return result;
	}
	public String getBuyLabel(int lang, boolean bShort)
	{
		java.lang.String bTmp;
		java.lang.String bLang = "C2M-Label-";
		bLang = bLang + MLangIndex.babble_languages[lang];
		if( ( bTmp = _midlet.getAppProperty(bLang )) == null || bTmp.length() == 0 )
		{
			if( bShort )
			{
				bTmp = get(330);
			}
			else
			{
				bTmp = get(331);
			}
		}
		else	
		{
			if( bTmp.indexOf( "\\u" ) >= 0 )
			{
				// Replace \\uXXXX escapes with the characters they stand for
				StringBuffer bs = new StringBuffer( bTmp );
				char[] convertChar = new char[4];
				for( int c = 0; c < bs.length(); c++)
				{
					if(bs.charAt(c) == '\\' && bs.charAt(c+1) == 'u')
					{
						bs.getChars(c+2, c+6, convertChar, 0);
						bs.setCharAt(c, (char)Integer.parseInt(new String( convertChar), 16) );
						bs.delete(c+1, c+6);
					}
					// Stops before charAt(c+1) would go past the end of the buffer.
					if(c+1 >= bs.length() )
					{
						break;
					}
				}
				bTmp= bs.toString();
			}
			// The label is cut to 16 characters.
			if( bTmp.length() > 16 )
			{
				bTmp = bTmp.substring(0,16);
			}
		}
		return bTmp;
	}
	
	public String getBuyURL(int lang)
	{
		java.lang.String bLang = "C2M-URL-";
		bLang = bLang + MLangIndex.babble_languages[lang];
		String bTmp = _midlet.getAppProperty(bLang );
		if( bTmp == null || bTmp.length() == 0 )
		{
			return null;
		}
		else
		{
			return bTmp;
		}
	}
	
	public int getMultiLangCnt()
	{
		getMultiLangList();
		return langListCount;
	}
	
	/**
	 * This needs checkForceLocale to have filled langSet first. It assumes languageNames has the
	 * same order as babble_languages. Slots after langListCount stay null.
	 */
	public String[] getMultiLangList()
	{
		langListCount = 0;
		String[] language = new String[ MLangIndex.babble_languages.length];
		for(int i=0;i<MLangIndex.babble_languages.length;i++)
		{
			if(langSet[i] >= 0 )
			{
				language[langListCount] = languageNames[langSet[i]];	
				langListCount++;
			}
			
		}
		return language;
	}

	public int getSpecificLanguageIndex() {
		return checkForceLocale();
	}
	
	public boolean showBuyButton( boolean b)
	{
		String bTmp;
		// No buy button is shown without C2M-BuySetup and a buy URL for the loaded dialect. b
		// selects "menu", otherwise "exit".
		if( ( ( bTmp = _midlet.getAppProperty("C2M-BuySetup" ))==null || bTmp.length() == 0 )||getBuyURL(babdialect) == null)
		{
			return false;			
		}
		else
		{
			if(b)
			{
				if(bTmp.indexOf( "menu") > -1)
				{
					return true;
				}				
				else
				{
					return false;
				}
			}
			else
			{
				if(bTmp.indexOf( "exit") > -1)
				{
					return true;
				}				
				else
				{
					return false;
				}
			}
		}	
	}	
	
	
	public int babble_untranslated_start=-1,babble_untranslated_end=-2;		
	public int babble_source_start=-1,babble_source_end=-2;
}
