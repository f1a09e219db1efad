package c2ma.android.bowling365.Ads.qvga1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class MLangHandler {
  public static MLangHandler _cRef = null;
  MIDlet _midlet;
  public static String[] languageNames =
      {"english", "français", "deutsch", "italiano", "español", "português"};
  byte[] babdata;
  byte babdialect = 0;
  protected DataInputStream babdis;
  public int babble_untranslated_start = -1;
  public int babble_untranslated_end = -2;
  public int babble_source_start = -1;
  public int babble_source_end = -2;
  public static int[] langSet;
  private int langListCount;

  MLangHandler(MIDlet main) {
    _midlet = main;
  }

  public static String get(int i) {
    return getInstance().bab(i);
  }

  public static String get(int i, boolean custom) {
    return getInstance().bab(i);
  }

  public static MLangHandler getInstance() {
    if (_cRef == null) {
      _cRef = new MLangHandler(MC._cRef._midlet);
    }
    return _cRef;
  }

  public boolean bCheckSpecificLanguage() {
    return 0 <= checkForceLocale();
  }

  // Get the specified word from the loaded dialect file.
  // IN: word. The index of the word you want to translate.
  public String bab(int word) {
    String retval = null;
    try {
      // Returns to the start of babdata, so every lookup is independent of the previous one.
      babdis.reset();
      // Each word has a 4-byte offset entry at the start of the data, so word 3 skips 12 bytes.
      // The offset read there counts from the end of that entry.
      babdis.skip(word << 2); // skip [word] number of Ints
      babdis.skip(babdis.readInt()); // skip total size of all preceeding words
      // Each word is stored as a 2-byte size followed by a string in readUTF format, which carries
      // its own length.
      babdis.skip(2); // skip size of this word
      retval = babdis.readUTF();
    } catch (IOException e) {
      System.out.println("Couldn't find word " + word + " " + e);
      return null;
    }
    return retval;
  }

  // Load a dialect file, save the data to babdata, and set a pointer to babdis.
  public void bab_init(String filename, String language, int lang) {
    // Build up an InputStream, then a DataInputStream from the byte array in the dialect file.
    try {
      int off = 0;
      int cnt;
      if (lang < 0) {
        // bab_locale may set bit 0x8000 for a language-only match. A result of -1 falls back to
        // index 0.
        lang = bab_locale(language); // get the proper language for that locale
        if (lang == -1) {
          lang = 0;
        }
      }
      // Strips the match flag, so 0x8002 and 2 both select dialect 2.
      babdialect = (byte) (lang & 0x7fff);

      InputStream in =
          c2ma.android.J2MEProxy
              .getStream(filename + "." + MLangIndex.babble_languages[babdialect]);
      DataInputStream din = new DataInputStream(in);
      int filelen = din.readInt();
      babdata = new byte[filelen];
      // A single read may return fewer bytes than asked, so this loops until filelen bytes are in.
      do {
        cnt = din.read(babdata, off, filelen - off);
        off += cnt;
      } while (off < filelen);

    } catch (IOException e) {
      System.out.println("ERROR: Couldn't load babble file." + e);
    }

    babdis = new DataInputStream(new ByteArrayInputStream(babdata));
  }

  // Get the locale string from the telephone.
  // Returns a language index. An index also used by MLangIndex.
  // ja_en will return "ja" as valid.
  public int bab_locale(String sys_locale) {
    if (null == sys_locale) {
      try {
        sys_locale = c2ma.android.J2MEProxy.getProperty("microedition.locale");
      } catch (Exception e) {
        sys_locale = null;
      }
    }
    if (null != sys_locale) {
      // try full locale match
      int i = 0;
      for (i = 0; i < MLangIndex.babble_languages.length; i++)
        if (MLangIndex.babble_languages[i].toLowerCase().compareTo(sys_locale.toLowerCase()) == 0)
          return i;
      i = -1; // no full match
      if (-1 == i) {
        // try language only match
        for (i = 0; sys_locale.length() >= 2 && i < MLangIndex.babble_languages.length; i++)
          if (MLangIndex.babble_languages[i].toLowerCase().substring(0, 2).compareTo(
              sys_locale.toLowerCase().substring(0, 2)) == 0)
            return i | 0x8000; // NOTE: bit = 0 flags full match, bit = 1 flags language-only match
        i = -1; // no match
      }
      return i;
    } else // if OS made no locale available
      return -1;
  }

  // returns -1 unless the single bytecode has been forced to load only one language
  // It also fills the language set.
  public int checkForceLocale() {

    int i;
    int ll;
    int count;
    int get = -1;

    ll = MLangIndex.babble_languages.length;
    langSet = new int[ll];

    // The attribute "C2M-LangList" lists the languages this build offers.
    String temp = _midlet.getAppProperty("C2M-LangList");
    if (temp != null) {
      count = 0;
      // Matching is by substring, so each language code found anywhere in the property counts.
      // Matches are packed at the front of langSet and the other slots hold -1.
      for (i = 0; i < ll; i++) {
        langSet[i] = -1;
        if (temp.indexOf(MLangIndex.babble_languages[i]) >= 0) {
          get = i;
          langSet[count] = i;
          count++;
        }
      }
    } else {
      get = -1;
      count = 0;
    }
    // A language is forced only when exactly one matched. With none matched, or no property,
    // langSet lists every language. With several, it keeps just those.
    if (count != 1) {
      get = -1;
      // fill up instead
      if (count == 0) {
        count = 0;
        for (i = 0; i < ll; i++) {
          langSet[count] = i;
          count++;
        }
      }
    }
    return get;
  }

  public int checkLoadLang(String language) {
    for (int i = 0; i < MLangIndex.babble_languages.length; i++) {
      if (language.equals(languageNames[i]))
        return i;
    }
    return -1;
  }

  // Returns a custom buy label if available, else a standard default label.
  public String getBuyLabel(int lang, boolean wordWrap) {
    String c2mkey = "C2M-Label-" + MLangIndex.babble_languages[lang];
    String specificBuy = _midlet.getAppProperty(c2mkey);
    String buyTitle = null;
    if ((specificBuy != null) && (specificBuy.length() != 0)) {
      // Decode \\uXXXX escapes in the JAD property.
      if ((specificBuy.indexOf("\\u") >= 0)) {
        StringBuffer asString = new StringBuffer(specificBuy);
        char[] asChars = new char[4];
        for (int i = 0;; i++) {
          if ((asString.charAt(i) == '\\') && (asString.charAt(i + 1) == 'u')) {
            asString.getChars(i + 2, i + 6, asChars, 0); // write the 4 chars to a temporary buffer
            String s1 = new String(asChars);
            int newChar = Integer.parseInt(s1, 16); // convert the hex number to int
            asString.setCharAt(i, (char) (newChar));
            asString.delete(i + 1, i + 6);
          }
          if (i + 1 >= asString.length()) {
            specificBuy = asString.toString();
            break;
          }
        }
      }
      // The 16-character limit applies after escapes are decoded.
      if (specificBuy.length() > 16) {
        // Labels are limited to 16 characters.
        buyTitle = specificBuy.substring(0, 16);
      } else {
        buyTitle = specificBuy;
      }
    } else if (wordWrap) {
      // Without a custom label, word 330 is used when wrapping and word 331 otherwise.
      buyTitle = get(330);
    } else
      buyTitle = get(331);
    return buyTitle;
  }

  // Returns a custom URL if one exist, else returns null
  public String getBuyURL(int lang) {
    String c2mkey = "C2M-URL-" + MLangIndex.babble_languages[lang];
    String specificBuy = _midlet.getAppProperty(c2mkey);
    if ((specificBuy == null) || (specificBuy.length() == 0))
      specificBuy = null;
    return specificBuy;
  }

  public int getMultiLangCnt() {
    getMultiLangList();
    return langListCount;
  }

  /**
   * Relies on langSet from checkForceLocale. languageNames must be in the same order as
   * MLangIndex.babble_languages. Slots past langListCount stay null.
   */
  public String[] getMultiLangList() {
    String[] output = new String[MLangIndex.babble_languages.length];
    langListCount = 0;
    for (int i = 0; i < MLangIndex.babble_languages.length; i++) {
      if (langSet[i] >= 0) {
        output[langListCount] = languageNames[langSet[i]];
        langListCount++;
      }
    }
    return output;
  }

  public int getSpecificLanguageIndex() {
    return checkForceLocale();
  }

  // Returns true if the buy button should be shown on the options menu (menu) or the exit menu
  // Returns true if C2M-BuySetup exists in the JAD, contains "menu" or "exit", and a valid buy URL is provided
  public boolean showBuyButton(boolean menu) {
    boolean yes = true;
    String c2mkey = "C2M-BuySetup";
    String specificBuy = _midlet.getAppProperty(c2mkey);

    if ((specificBuy == null) || (specificBuy.length() == 0))
      return false; // can't be there if nothing is written
    // Only the URL for the currently loaded dialect is checked.
    if (getBuyURL(babdialect) == null)
      return false; // if no buy URL then no button

    if (menu) { // if this is the options menu, requires the word "menu" in marketing code
      if (specificBuy.indexOf("menu") > -1)
        return yes;
    } else
      // if this is the exit menu, requires the word "exit" in marketing code
      if (specificBuy.indexOf("exit") > -1)
        return yes;

    return !yes;
  }
}
