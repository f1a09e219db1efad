/*
 * Loads one language's string table into memory and returns strings from it by numeric ID. It also
 * reads MIDlet app properties that limit which languages are offered and set up a buy label, URL
 * and button. getInstance creates a single shared instance, and bab_init must run before bab or
 * get, because bab reads the stream that bab_init builds. checkForceLocale fills the static
 * langSet, which getMultiLangList and getMultiLangCnt then read.
 */
package c2ma.android.bowling365.Ads.hvga1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class MLangHandler {
	
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	public static MLangHandler _cRef = null;
	MIDlet _midlet;
	/**
	 * Indexed with the same positions as MLangIndex.babble_languages, so a langSet entry picks a
	 * display name here.
	 */
	public static String[] languageNames = { "english", "français", "deutsch", "italiano", "español", "português"};
	/**
	 * Language indices packed at the front, with unused slots set to -1; filled by
	 * checkForceLocale.
	 */
	public static int langSet[];
	private int langListCount;
	

	/* Static Function */
	public static String get(int ID) { return MLangHandler.getInstance().bab(ID); }
	public static String get(int index, boolean uppercase) { return MLangHandler.getInstance().bab(index); }
	
	/*
	 * Package-private constructor
	 * use MLangHandler.getInstance() ...
	 */
	MLangHandler(MIDlet lMid){
		_midlet = 	lMid;
	}
	
	//Get an instance of this class
	public static MLangHandler getInstance(){
		if( _cRef == null )
			_cRef = new MLangHandler(MC._cRef._midlet);
		return _cRef;
	}	

	// Babble string table
	protected DataInputStream babdis;
	byte babdata[];
	/**
	 * Index into babble_languages of the loaded table; showBuyButton also uses it to choose the
	 * buy URL.
	 */
	byte babdialect = 0;
	
	public int babble_untranslated_start = -1;	
	public int babble_untranslated_end = -2;
	public int babble_source_start = -1;		
	public int babble_source_end = -2;		

	public boolean bCheckSpecificLanguage() {
		int IndexOfSpecificLanguage =  -1;
		IndexOfSpecificLanguage = checkForceLocale();  
        return (IndexOfSpecificLanguage >= 0);
	}

	public String bab(int ID) {
        int offset = ID - 0;
		String r = null;
		try {
			// Goes back to the start of the in-memory table so each lookup is independent of the
			// last one.
			babdis.reset();
			// index table of ints, each pointing to the entry
			babdis.skip(offset<<2); 
			babdis.skip(babdis.readInt()); 
			// Skips two bytes stored before the length prefix that readUTF reads.
			babdis.skip(2);
			r = babdis.readUTF();
		} catch (IOException ioex) {
		  System.out.println("Couldn't find word " + offset + " "  + ioex);
		}
		return r;
	}

	public void bab_init(String babbleFile
	                               ,String lc
	                               ,int lIndex)
	{
		int  bytesread = 0;
		try {
			int dialect = lIndex;
		    if (dialect < 0){
		    	//Void => try to set language by device properties
		        dialect = bab_locale(lc);
		        if (dialect == -1) dialect = 0;
		    }
			
		    // Clears the 0x8000 partial-match flag from bab_locale, so 0x8002 becomes dialect 2.
		    babdialect = (byte) (dialect & 32767);

			InputStream is = c2ma.android.J2MEProxy.getStream(babbleFile + "."
					+ MLangIndex.babble_languages[babdialect]);
			DataInputStream ds = new DataInputStream(is);
			// The file begins with an int giving the number of table bytes that follow.
			int toRead = ds.readInt();
			babdata = new byte[toRead];
			do {
				// read can return fewer bytes than asked for, so the loop continues until the
				// buffer is full.
				bytesread += ds.read(babdata, bytesread, toRead - bytesread);
			} while (bytesread < toRead);
		} catch (IOException ioex) {
			System.out.println("ERROR: Couldn't load babble file." + ioex);
		}
		// Built after the try block, so the stream is set up even when loading failed.
		babdis = new DataInputStream(new ByteArrayInputStream(babdata));
	}
	
	
	public int bab_locale(String loc) {
		int ri = -1;
		if (loc == null)
			try {
				loc = c2ma.android.J2MEProxy.getProperty("microedition.locale");
			} catch (Exception microId) {
				loc=null;
			}
		if (loc != null) {
			for (int i = 0; i < MLangIndex.babble_languages.length; i++) {
				if (MLangIndex.babble_languages[i].toLowerCase().compareTo(loc.toLowerCase()) == 0) {
					ri = i;
					break;
				}
			}
			if (ri == -1 && loc.length() >= 2) {
				// no full match: compare only the first two characters (partial match flagged with 0x8000)
				for (int i = 0; i < MLangIndex.babble_languages.length; i++) {
					// Lets a locale such as "fr_FR" match on its first two letters when no full
					// name matches.
					if (MLangIndex.babble_languages[i].toLowerCase().substring(0,2).compareTo(loc.toLowerCase().substring(0,2)) == 0) {
						ri = (0x8000 | i);
						break;
					}
				}
			}
		}
		return (ri);
	}

	

	public int checkForceLocale(){
		   int IndexOfSpecificLanguage = 	-1;
		   int iMultiCnt =  0;
		   int languageListCount =0;
		   // A new array holds all zeros until the branches below fill it.
		   langSet = new int[MLangIndex.babble_languages.length];
		   String sLangListProperty = _midlet.getAppProperty("C2M-LangList");
		   if( sLangListProperty != null){		   
			   for(int i = 0; i < MLangIndex.babble_languages.length; i++) {
				   langSet[i] = -1;
				   // A substring test, so a name counts if it appears anywhere in the property
				   // value.
				   if( sLangListProperty.indexOf(MLangIndex.babble_languages[i]) >= 0 ){
					   languageListCount++;
					   // iMultiCnt never passes i, so the -1 written later at slot i never
					   // overwrites a packed entry.
					   langSet[iMultiCnt] = i;
					   iMultiCnt++;
					   IndexOfSpecificLanguage = i; // if single language precheck a bit quicker
				   }
			   } // loop all languages to check if name is in setup string.
		   }
		   // only exactly ONE listed language is a specific language
		   if( languageListCount != 1) {
			   // With no property, or no listed name matching, every language is offered in its
			   // own order.
			   if(languageListCount==0)
			   {
				   // multi locale mode
				   for(int i = 0; i < MLangIndex.babble_languages.length; i++) {
					   languageListCount++;
					   langSet[i] = i;
				   }
			   }
			   IndexOfSpecificLanguage = -1;
		   }
		   return(IndexOfSpecificLanguage);
	}
	public int checkLoadLang(String newLanguage)
	{
	int newLanguageIndex = -1;
	for(int i = 0; i < MLangIndex.babble_languages.length; i++) {
		// Compares against display names such as "deutsch", not against babble_languages codes.
		if( newLanguage.equals(languageNames[i]) ) {
			newLanguageIndex = i;
		     break;
		}			
     }
	   return(newLanguageIndex);
	}

	public String getBuyLabel(int dialectIndex, boolean isExit)
	{
		String sKey = "C2M-Label-"+MLangIndex.babble_languages[dialectIndex];
		String sBuyText =	_midlet.getAppProperty(sKey);
		if( sBuyText == null || sBuyText.length() == 0)
		{
			if(isExit) {
				// With no label property, strings 330 and 331 from the loaded table are the
				// defaults.
				sBuyText =  MLangHandler.get(330);
			}
			else {	
				sBuyText=  MLangHandler.get(331);
			}
		}
		else
		{
			if( sBuyText.indexOf("\\u") >= 0) {
				// decode \\uXXXX escapes written in the property value
				StringBuffer newBuf = new StringBuffer(sBuyText);
				int uStart = 0;
				char[] unicodeCh = new char[4];		
				do{    
					// look for start of unicode escape, grab it and convert it.
					if( newBuf.charAt(uStart) == '\\' && newBuf.charAt(uStart+1) == 'u') {
						newBuf.getChars(uStart+2, uStart+6, unicodeCh, 0);
						// compress back in
						newBuf.setCharAt(uStart, (char) Integer.parseInt( new String(unicodeCh), 16) );
						// now remove excess...
						newBuf.delete(uStart+1, uStart+6);
					}
					uStart++;// advance
				}
				while(uStart < newBuf.length());
				sBuyText=newBuf.toString();
			}
			// Labels are cut to 16 characters.
			if( sBuyText.length() > 16) sBuyText = sBuyText.substring(0,16);
		}
		return sBuyText;
	}

	public String getBuyURL(int dialectIndex)
	{
		String sKey = "C2M-URL-"+MLangIndex.babble_languages[dialectIndex];
		String sBuyText =	_midlet.getAppProperty(sKey);
		if( sBuyText == null || sBuyText.length() == 0)
			sBuyText = null;
		return sBuyText;
	}
	
	public int getSpecificLanguageIndex()
	{
		return checkForceLocale();
	}
	
	public int getMultiLangCnt()
	{
		// Called for its side effect of recounting langListCount.
		getMultiLangList();
		return langListCount;
	}

	public String[] getMultiLangList()
	{
		int langCnt = 0;
		langListCount = 0;
		String[] langList  = new String[MLangIndex.babble_languages.length] ;
		while(langCnt < MLangIndex.babble_languages.length){		
			if(langSet[langCnt] >= 0){
				// Unused slots at the end of langList stay null; langListCount gives the number of
				// filled slots.
				langList[langListCount] = languageNames[langSet[langCnt]];  // name of language	
				langListCount++;
			}
			langCnt++;		
		}
		return langList;
}
	


	public boolean showBuyButton(boolean start)
	{
		boolean result = false;
	       String sBuySetup = _midlet.getAppProperty("C2M-BuySetup");
		   // Needs a non-empty setup property and a URL for the current dialect; then "menu"
		   // enables the button at start and "exit" enables it at exit.
		   if( sBuySetup != null && sBuySetup.length() != 0 ) {
		   String sBuyURL = getBuyURL(babdialect);
		   	if( sBuyURL != null)
		   	{
				if( start ){
					if(sBuySetup.indexOf("menu") > -1) result = true;
				}
				else { // exit
					if(sBuySetup.indexOf("exit") > -1) result = true;
				}
		   	}
		   }
		return result;
	}	}
