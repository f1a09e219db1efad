/*
 * Loads a per-language string file into memory and looks up words by index. It also reads
 * application properties to choose languages and to configure a buy button. bab_init must run
 * first: it picks a language (explicit, or from the device locale via bab_locale), reads a
 * length-prefixed file named filename.<code> into babdata, and wraps it in babdis, which bab and
 * the static get methods then read. checkForceLocale fills the shared static langSet from the
 * C2M-LangList property, and getMultiLangList and getMultiLangCnt read that array, so it must have
 * run before them. One instance is shared through getInstance.
 */
package c2ma.android.bowling365.Ads.wsvga1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class MLangHandler
{

    MLangHandler(MIDlet midlet)
    {
        babdialect = 0;
        babble_untranslated_start = -1;
        babble_untranslated_end = -2;
        babble_source_start = -1;
        babble_source_end = -2;
        _midlet = midlet;
    }

    public static String get(int index)
    {
        return getInstance().bab(index);
    }

    /**
     * The check flag is ignored; the result is the same as get(index).
     */
    public static String get(int index, boolean check)
    {
        return getInstance().bab(index);
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static MLangHandler getInstance()
    {
        if(_cRef == null)
            _cRef = new MLangHandler(MC._cRef._midlet);
        return _cRef;
    }

    /**
     * True only when checkForceLocale finds exactly one language listed in C2M-LangList.
     */
    public boolean bCheckSpecificLanguage()
    {
        return checkForceLocale() >= 0;
    }

    public String bab(int index)
    {
        int w = (index - 0) + 0;
        String ret = null;
        try
        {
            // the data starts with a table of int offsets, one per word
            babdis.reset();
            // Each table entry is 4 bytes, so word 3 reads its offset from bytes 12 to 15.
            babdis.skip(w << 2);
            // The offset counts from the byte after the entry just read, not from the start of the
            // data.
            babdis.skip(babdis.readInt());
            // Two bytes come before the UTF record, which then starts with its own two-byte
            // length.
            babdis.skip(2L);
            ret = babdis.readUTF();
        }
        catch(IOException e)
        {
            // On any read failure the method returns null.
            System.out.println("Couldn't find word " + w + " " + e);
        }
        return ret;
    }

    public void bab_init(String filename, String ctryLangCode, int lang)
    {
        try
        {
            int i = 0;
            if(lang < 0)
            {
                // Prefix matches come back with bit 0x8000 set, and no match at all falls back to
                // the first language.
                lang = bab_locale(ctryLangCode);
                if(lang == -1)
                    lang = 0;
            }
            // Masking with 0x7fff strips the prefix-match flag, so a result of 32768|2 loads entry
            // 2.
            babdialect = (byte)(lang & 0x7fff);
            String hwStr = (new StringBuilder()).append(filename).append(".").append(MLangIndex.babble_languages[babdialect]).toString();
            InputStream s = c2ma.android.J2MEProxy.getStream(hwStr);
            DataInputStream in = new DataInputStream(s);
            // The file starts with a 4-byte count of the data bytes that follow.
            int fileLen = in.readInt();
            babdata = new byte[fileLen];
            do
            {
                // read may return fewer bytes than asked for, so the loop keeps going until
                // fileLen bytes are stored.
                i += in.read(babdata, i, fileLen - i);
            } while(i < fileLen);
        }
        catch(IOException e)
        {
            System.out.println((new StringBuilder()).append("ERROR: Couldn't load babble file.").append(e).toString());
        }
        // bab resets this stream to its start before every lookup.
        babdis = new DataInputStream(new ByteArrayInputStream(babdata));
    }

    public int bab_locale(String str)
    {
        int ret;
        if(str == null)
            try
            {
                // With no code given, the device's locale property is used; any exception leaves
                // str null, so the result is -1.
                str = c2ma.android.J2MEProxy.getProperty("microedition.locale");
            }
            catch(Exception e)
            {
                str = null;
            }
        ret = -1;
        if(str != null)
        {
            ret = -1;
            for(int i = 0; i < MLangIndex.babble_languages.length; i++)
            {
                // A case-insensitive exact match is tried first.
                if(MLangIndex.babble_languages[i].toLowerCase().compareTo(str.toLowerCase()) != 0)
                    continue;
                ret = i;
                break;
            }

            if(ret == -1 && str.length() >= 2)
            {
                // no exact match: fall back to the language prefix and flag it with 0x8000
                for(int i = 0; i < MLangIndex.babble_languages.length; i++)
                {
                    // Only the first two letters of each code are compared, and the first entry
                    // sharing them is taken.
                    if(MLangIndex.babble_languages[i].toLowerCase().substring(0, 2).compareTo(str.toLowerCase().substring(0, 2)) != 0)
                        continue;
                    ret = 32768 | i;
                    break;
                }

            }
        }
        return ret;
    }

    public int checkForceLocale()
    {
        int idx = -1;
        // Rebuilt on each call: listed languages are packed at the front and the remaining slots
        // hold -1.
        langSet = new int[MLangIndex.babble_languages.length];
        String langList = _midlet.getAppProperty("C2M-LangList");
        int count = 0;
        if(langList != null)
        {
            for(int i = 0; i < langSet.length; i++)
            {
                langSet[i] = -1;
                // This is a plain substring test on the property value.
                if(langList.indexOf(MLangIndex.babble_languages[i]) < 0)
                    continue;
                idx = i;
                // count never exceeds i, so packing writes only to slots already visited or to the
                // current one.
                langSet[count] = i;
                count++;
            }

        }
        // With no property or no listed match, every language is offered and none is forced.
        if(count == 0)
        {
            for(int i = 0; i < langSet.length; i++)
            {
                langSet[i] = i;
                count++;
            }

            idx = -1;
        } else
        if(count != 1)
            idx = -1;
        return idx;
    }

    public int checkLoadLang(String name)
    {
        int idx = -1;
        for(int i = 0; i < MLangIndex.babble_languages.length; i++)
        {
            // Display names are matched by position against babble_languages, so both arrays must
            // keep the same order.
            if(name.equals(languageNames[i]))
            {
                idx = i;
                break;
            }
        }

        return idx;
    }

    public String getBuyLabel(int idx, boolean fiveStar)
    {
        String label = "C2M-Label-" + MLangIndex.babble_languages[idx];
        String ret = _midlet.getAppProperty(label);
        if(ret == null || ret.length() == 0)
        {
            // Falls back to translated word 330 or 331, depending on fiveStar.
            if(fiveStar)
                ret = get(330);
            else
                ret = get(331);
        } else
        {
            // decode \\uXXXX escapes in the property value
            if(ret.indexOf("\\u") >= 0)
            {
                StringBuffer str = new StringBuffer(ret);
                char numStr[] = new char[4];
                for(int i = 0; i < str.length(); i++)
                {
                    if(str.charAt(i) == '\\' && str.charAt(i + 1) == 'u')
                    {
                        str.getChars(i + 2, i + 6, numStr, 0);
                        int charVal = Integer.parseInt(new String(numStr), 16);
                        str.setCharAt(i, (char)charVal);
                        str.delete(i + 1, i + 6);
                    }
                }

                ret = str.toString();
            }
            // Labels are cut to at most 16 characters.
            if(ret.length() > 16)
                ret = ret.substring(0, 16);
        }
        return ret;
    }

    public String getBuyURL(int idx)
    {
        String ret = null;
        String url = "C2M-URL-" + MLangIndex.babble_languages[idx];
        ret = _midlet.getAppProperty(url);
        // An empty value is treated like a missing one.
        if(ret == null || ret.length() == 0)
            ret = null;
        return ret;
    }

    public int getMultiLangCnt()
    {
        // Called only to refresh langListCount.
        getMultiLangList();
        return langListCount;
    }

    public String[] getMultiLangList()
    {
        langListCount = 0;
        // Sized for every language; slots from langListCount onward stay null.
        String langList[] = new String[MLangIndex.babble_languages.length];
        for(int i = 0; i < MLangIndex.babble_languages.length; i++)
            if(langSet[i] >= 0)
            {
                // langSet holds indices into languageNames and must already have been filled by
                // checkForceLocale.
                langList[langListCount] = languageNames[langSet[i]];
                langListCount++;
            }

        return langList;
    }

    public int getSpecificLanguageIndex()
    {
        return checkForceLocale();
    }

    public boolean showBuyButton(boolean menu)
    {
        boolean ret = false;
        String value = _midlet.getAppProperty("C2M-BuySetup");
        // No button is shown unless a buy URL exists for the loaded language.
        if(value != null && value.length() != 0 && getBuyURL(babdialect) != null)
            if(menu)
            {
                // menu decides whether the setup value must contain "menu" or "exit".
                if(value.indexOf("menu") > -1)
                    ret = true;
            } else
            if(value.indexOf("exit") > -1)
                ret = true;
        return ret;
    }

    public static MLangHandler _cRef = null;
    public static String languageNames[] = {
        "english", "fran\347ais", "deutsch", "italiano", "espa\361ol", "portugu\352s"
    };
    /**
     * Shared by all instances and rewritten by each checkForceLocale call.
     */
    public static int langSet[];
    byte babdata[];
    protected DataInputStream babdis;
    /**
     * Index into babble_languages of the loaded file, with the prefix flag removed.
     */
    byte babdialect;
    private int langListCount;
    MIDlet _midlet;
    public int babble_untranslated_start;
    public int babble_untranslated_end;
    public int babble_source_start;
    public int babble_source_end;

}
