package sunw.jdt.cal.csa;

import java.util.Hashtable;
import java.util.Locale;

import sunw.jdt.cal.util.Debug;

/**
 * Maps CDE locale names to JDK language and country codes and to character encodings, in both
 * directions, from the one static table below.
 */
public class LocaleXlateTable {
    
    // so we can maintain a human-readable table
    static final int CDE_LOCALE=0;
    /**
     * Column indexes into each row of mappings.
     */
    static final int LANG=1;
    static final int COUNTRY=2;
    static final int CLIENT_ENCODING=3;
    static final int OPTIONAL=4;
    static final int SERVER_ENCODING=5;
    
    // initial static code will fill in hashtables with mappings
    // from this data.
    static Hashtable toCDE;
    /**
     * fromCDE is keyed by CDE name. toCDE is keyed by "lang_COUNTRY" and, for optional rows, by
     * the language alone. Both hold the row arrays themselves.
     */
    static Hashtable fromCDE;
    
    /* In the following table the first field is the CDE locale name.
     * The second and third fields are the JDK language and country codes.
     * The fourth field gives the default character encoding to use for client 
     * results.
     * The fifth field, labelled "OPTIONAL", is "true" if a missing country
     * code is OK.  The sixth field is the character encoding to use when
     * talking to the server.  If the sixth field is blank, use the fourth
     * field value.
     */ 
    private final static String mappings[][] = {
        { "C.ISO-8859-1",   "en", "US","ISO-8859-1",    "true", "" },
        { "en_US.ISO-8859-1",   "en", "US", "ISO-8859-1",   "true", "" },
        { "en_AU.ISO-8859-1",   "en", "AU", "ISO-8859-1", "false", "", },
        { "en_CA.ISO-8859-1",   "en", "CA", "ISO-8859-1", "false", "", },
        { "en_IE.ISO-8859-1",    "en", "IE", "ISO-8859-1", "false", "", },
        { "en_NZ.ISO-8859-1",    "en", "NZ", "ISO-8859-1", "false", "", },
        { "en_UK.ISO-8859-1",    "en", "UK", "ISO-8859-1", "false", "", },
        { "en_US.UTF-8",   "en", "US", "ISO-8859-1", "true", "ISO-8859-1" },
        { "cz_CZ.ISO-8859-2",   "cz", "CZ", "ISO-8859-2", "true", "" },
        { "da_DK.ISO-8859-1",   "da", "DK", "ISO-8859-1", "true", "", },
        { "de_DE.ISO-8859-1",   "de", "DE", "ISO-8859-1", "true", "",},
        { "de_AT.ISO-8859-1",   "de", "AT", "ISO-8859-1", "false", "", },
        { "de_CH.ISO-8859-1",    "de", "CH", "ISO-8859-1", "false", "", },
         { "el_GR.ISO-8859-7",   "el", "GR", "ISO-8859-7", "true", "" },
        { "es_ES.ISO-8859-1", "es", "ES", "ISO-8859-1", "true", "" },
        { "es_AR.ISO-8859-1",    "es", "AR", "ISO-8859-1",  "false", "", },
        { "es_BO.ISO-8859-1",    "es", "BO", "ISO-8859-1",  "false", "", },
        { "es_CL.ISO-8859-1",    "es", "CL", "ISO-8859-1",  "false", "", },
        { "es_CO.ISO-8859-1",    "es", "CO", "ISO-8859-1",  "false", "", },
        { "es_CR.ISO-8859-1",    "es", "CR", "ISO-8859-1",  "false", "", },
        { "es_EC.ISO-8859-1",    "es", "EC", "ISO-8859-1",  "false", "", },
        { "es_GT.ISO-8859-1",    "es", "GT", "ISO-8859-1",  "false", "", },
        { "es_MX.ISO-8859-1",    "es", "MX", "ISO-8859-1",  "false", "", },
        { "es_NI.ISO-8859-1",    "es", "NI", "ISO-8859-1",  "false", "", },
        { "es_PA.ISO-8859-1",    "es", "PA", "ISO-8859-1",  "false", "", },
        { "es_PE.ISO-8859-1",    "es", "PE", "ISO-8859-1",  "false", "", },
        { "es_PY.ISO-8859-1",    "es", "PY", "ISO-8859-1",  "false", "", },
        { "es_SV.ISO-8859-1",    "es", "SV", "ISO-8859-1",  "false", "", },
        { "es_UY.ISO-8859-1",    "es", "UY", "ISO-8859-1",  "false", "", },
        { "es_VE.ISO-8859-1",    "es", "VE", "ISO-8859-1",  "false", "", },
 
        { "et_EE.ISO-8859-1", "et", "EE", "ISO-8859-1", "true", "" }, 
        { "fr_FR.ISO-8859-1", "fr", "FR", "ISO-8859-1", "true", "",},
        { "fr_BE.ISO-8859-1",    "fr", "BE", "ISO-8859-1",  "false", "", },
        { "fr_CA.ISO-8859-1",    "fr", "CA", "ISO-8859-1",  "false", "", },
        { "fr_CH.ISO-8859-1",    "fr", "CH", "ISO-8859-1",  "false", "", },
        { "hu_HU.ISO-8859-2", "hu", "HU", "ISO-8859-2", "true", "" }, 
        { "it_IT.ISO-8859-1",    "it", "IT", "ISO-8859-1",  "true","", },
        { "ja_JP.EUC-JP",    "ja", "JP", "ISO-8859-1", "true", "ISO-8859-1"},
        { "ja_JP.PCK",    "ja", "JP", "ISO-8859-1", "true", "ISO-8859-1"},
        { "ko_KR.EUC-KR", "ko", "KR", "ISO-8859-1", "true", "ISO-8859-1"},         
         { "lt_LT.ISO-8859-4",   "lt", "LT", "ISO-8859-4", "true", "" },
        { "lv_LV.ISO-8859-4", "lv", "LV", "ISO-8859-4", "true", "" },
        { "nl_NL.ISO-8859-1", "nl", "NL", "ISO-8859-1", "true", "", },
        { "nl_BE.ISO-8859-1",  "nl", "BE", "ISO-8859-1", "false", ""},
        { "no_NO.ISO-8859-1", "no", "NO", "ISO-8859-1", "true", "", },     
        { "pl_PL.ISO-8859-2", "pl", "PL", "ISO-8859-2", "true", "" },
        { "pt_PT.ISO-8859-1",    "pt", "PT", "ISO-8859-1", "true", "", },
        { "pt_BR.ISO-8859-1",    "pt", "BR", "ISO-8859-1", "false", "", },
        { "ru_RU.ISO-8859-5",   "ru", "RU", "ISO-8859-5", "true", "" },
        { "su_FI.ISO-8859-1",    "su", "FI", "ISO-8859-1",  "true", "", },
        { "sv_SE.ISO-8859-1",    "sv", "SE", "ISO-8859-1",  "true","", },
        { "tr_TR.ISO-8859-9",    "tr", "TR", "ISO-8859-9",  "true", "", },
        { "zh_CN.EUC-CN", "zh", "CN", "ISO-8859-1", "true", "ISO-8859-1" }, 
        { "zh_TW.EUC-TW", "zh", "TW", "ISO-8859-1", "true", "ISO-8859-1" }, 
        { "zh_TW.BIG5", "zh", "TW", "ISO-8859-1", "true", "ISO-8859-1" }, 
   };
    
    // populate the internal tables during static initialization
    static {
	int i;
	
	// mappings from CDE to JDK locales
	fromCDE=new Hashtable(mappings.length);
	// Each CDE name appears once, so every row is reachable by its own name.
	for (i=0; i<mappings.length; i++)
	    fromCDE.put(mappings[i][CDE_LOCALE], mappings[i]);
	// mappings from JDK locales to CDE
	toCDE=new Hashtable(mappings.length);
	// Several rows share a JDK key, and put() replaces the earlier entry, so the last row in table
	// order wins. en_US maps to en_US.UTF-8, ja_JP to ja_JP.PCK and zh_TW to zh_TW.BIG5.
	// Reordering rows changes these results.
	for (i=0; i<mappings.length; i++) {
	    // full name is required
	    toCDE.put(
		(mappings[i][LANG]+"_"+mappings[i][COUNTRY]),
		mappings[i]);
	    // if country data is optional, also accept language only
	    if (mappings[i][OPTIONAL].equals("true")) {
		// The same last-row rule applies to language-only keys: "en" gives en_US.UTF-8, "zh" gives
		// zh_TW.BIG5, and "de" gives de_DE because de_AT and de_CH are not optional.
		toCDE.put(mappings[i][LANG], mappings[i]);
	    }
	}
    }

    /**
     * Get the character encoding for a CDE locale name.
     * @param cdelocale locale name to use as the key for the table lookup
     * @param server if true and the table gives a server encoding, that
     * encoding is returned instead of the client encoding
     * @return encoding, or null if the locale is not in the table
     */
    public static String getEncoding(String cdelocale, boolean server) {
	// Returns null for a name not in the table. A null name throws NullPointerException from
	// Hashtable.get. With server true, ja_JP.EUC-JP gives ISO-8859-1, and en_AU falls back to its
	// client encoding.
	String encoding=null;
	// lookup in table
	String loc[]= (String[]) fromCDE.get(cdelocale);
	if (loc != null) {
            encoding=loc[CLIENT_ENCODING];
	    // use the server encoding when one is given
	    if (server && !loc[SERVER_ENCODING].trim().equals("") ) {
		encoding=loc[SERVER_ENCODING];
	    }

	}
	if (Debug.on) {
	    System.out.println("LocaleXlateTable.getEncoding: "+
			       cdelocale +"->"+ encoding);
	}
	return encoding;
    }

    /**
     * Get the client character encoding for a CDE locale name.
     *
     * @see #getEncoding(String, boolean)
     * @param cdelocale locale name to use as the key for the table lookup
     */
    public static String getEncoding(String cdelocale) {
	return getEncoding(cdelocale, false);
    }

    /**
     * Get the JDK language code for a CDE locale name.
     * @param cdelocale locale name to use as the key for the table lookup
     */
    static String getLang(String cdelocale) {
	// Null when the name is not in the table.
	String lang=null;
	// lookup in table
	String loc[]= (String[]) fromCDE.get(cdelocale);
	if (loc != null) {
	    lang=loc[LANG];
	}
	if (Debug.on) {
	    System.out.println("LocaleXlateTable.getLang: "+
			       cdelocale +"->"+ lang);
	}
	return lang;
    }


    /**
     * Get the JDK country code for a CDE locale name.
     * @param cdelocale locale name to use as the key for the table lookup
     */
    static String getCountry(String cdelocale) {
	String country=null;
	// lookup in table
	String loc[]= (String[]) fromCDE.get(cdelocale);
	if (loc != null) {
	    country= loc[COUNTRY];
	}
	if (Debug.on) {
	    System.out.println("LocaleXlateTable.getCountry: "+
			       cdelocale +"->"+ country);
	}
	return country;
    }


    /**
     *  Return true (or false) if can use a null country code.
     * @param cdelocale locale name to use as the key for the table lookup
     */
    static boolean isCountryOptional(String cdelocale) {
	// Only the exact string "true" counts. A name not in the table also gives false.
	String loc[]= (String[]) fromCDE.get(cdelocale);
	if (loc != null) {
	    if(loc[OPTIONAL].equals("true")){
		return true;
	    } else {
		return false;
	    }
	}
	// Not in table and therefore not legal locale
	else {
	    return false;
	}
    }

    /**
     * Convert a Locale object into a cdelocale string.
     */
    static String getCDELocale(Locale locale) {
	// Returns null for a null locale and for any key not in toCDE.
	String ret=null;
	
	if (locale == null) return null;

	// Locale normalises language to lower case and country to upper case, which matches the
	// table's case.
	String lang=locale.getLanguage(); // use JDK conventions
	String country=locale.getCountry();  // use JDK conventions
	String key;
	// full name compound language and country, eg, "fr_CA"
	if (country != null && country.length() != 0) {
	    // For example, Locale.CANADA_FRENCH gives "fr_CA", which maps to fr_CA.ISO-8859-1. A
	    // country absent from the table, such as fr_LU, returns null and never falls back to the
	    // language alone.
	    key=new String(lang+"_"+country);
	} else {
	    // If lang only is enough, just use that
	    key=lang;
	}
	
	String loc[]= (String[]) toCDE.get(key);
	if (loc != null) {
	    ret=loc[CDE_LOCALE];
	}
	
	if (Debug.on) {
	    System.out.println("LocaleXlateTable.getCDELocale: "+
			       key +" -> "+ ret);
	}

	return ret;
    }

} // End of class
