package host;

import host.ui.HostMsg;

import java.beans.Beans;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Language state is static, so every instance and the static helpers share one bundle.
 */
public class HostLang implements LangInterface {
	private static ResourceBundle langHost=null;
	// Indica il nome della lingua appena lette dal file di configurazione delle lingue
	private static String linguaFileIni=null;
	private static final String langName="langHost";

	private static HostLang obj=null;

	/**
	 * Ritorna l'istanza della classe.
	 * Se è in design-time ritorna null
	 * @return HostLang
	 */
	public static HostLang getInstance()
	{
		// At design time no instance is created and callers get null.
		if (!Beans.isDesignTime ())
		{
			if (obj==null)
				obj=new HostLang();
			return obj;
		}
		else
			return null;
	}

	/**
	 * Carico il file di lingua (controllando se esiste il file di configurazione delle lingue).
	 * Se non esiste, faccio scegliere la lingua partendo da quella di default.
	 */
	public static void loadLanguage(){
		chooseLanguage(true, false,null);
	}

	/**
	 * Faccio la selezione della lingua salvandola nel file di configurazione.
	 */
	public static void chooseLanguage(JFrame parent){
		chooseLanguage(false, true,parent);
	}

	/**
	 * first means startup, where the bundle named in the file is loaded; force always shows the
	 * dialog. A missing or unreadable file, a missing Lingua key (the Locale constructor rejects
	 * null) or no bundle for it also forces the dialog.
	 */
	private static void chooseLanguage(boolean first, boolean force,JFrame parent){
		Properties properties=new Properties();
		try {
			// The classdir property must end with a separator, as the file name is appended
			// directly.
			String fileName=FrmHost.getProperty("classdir")+"language.ini";
			try {
				properties.load(new BufferedInputStream(new FileInputStream(new File(fileName))));
				if (first){
					linguaFileIni=properties.getProperty("Lingua");
					langHost=changeLanguage(langName,new Locale(linguaFileIni,""));
				}
			}
			catch (Exception e1) {
				// Non avendo il file vorrà dire che ancora non è stata fatta la selezione della lingua, visualizzo il dialog
				force=true;
			}
			if (force){
				try {
					if (first)
						langHost=changeLanguage(langName,Locale.getDefault());					
					DlgLingua dlgLingua=new DlgLingua(parent);
					FrmHost.centerWindow(dlgLingua);
					dlgLingua.setModal(true);
					dlgLingua.show();
					String linguaSelez=dlgLingua.getLinguaSelez();
					if (linguaSelez!=null){
						properties.setProperty("Lingua",linguaSelez);
						properties.store(new BufferedOutputStream(new FileOutputStream(fileName)),"File di configurazione lingue");
						linguaFileIni=linguaSelez;
						// After startup the choice is only saved; the loaded bundle changes on the
						// next run.
						if (first)
							// Ritorno il resourse bundle con la lingua selezionata dal dialog
							langHost=changeLanguage(langName,new Locale(linguaSelez,""));
						else{
							// Segnalo che deve essere riavviata l'applicazione per poter attivare la nuova lingua
							HostMsg.showInfo(parent,HostLang.getInstance().getTranslation("MsgScegliLingua"));
						}
					}
					else if (first)
						System.out.println(HostLang.getInstance().getTranslation("MsgNoFileConfig", new Object[]{fileName}));
				}
				catch (Exception e) {
					System.out.println(HostLang.getInstance().getTranslation("MsgErrFileConfig", new Object[]{fileName,e.toString()}));
				}
			}
		}
		catch (Exception e) {
			System.out.println("HostLang.chooseLanguage(): "+e.toString());
		}
	}


	/**
	 * Restituisce la stringa tradotta nella lingua modificata al volo.
	 * @param key String
	 * @return String
	 */
	public String getTranslation(String key){
		if (!Beans.isDesignTime()) {
			return getTranslation(langHost, key);
		}	else {
			return key;
		}
	}


	/**
	 * Restituisce la stringa tradotta nella lingua modificata al volo.
	 * @param key String
	 * @return String
	 */
	public static String getTranslation(ResourceBundle lang, String key){
    if (!Beans.isDesignTime()) {
      try
      {
				return lang.getString(key);
			}
      catch (Exception e)
      {
    		System.out.println("************\nStringa non trovata: "+key);
    		// A missing key, or no bundle loaded yet, is logged and shown as "###".
    		return "###";
			}
    }
    else {
      return key;
    }
  }

  public String getTranslation(String key, Object[] dati){
    if (!Beans.isDesignTime()) {
      return getTranslation(langHost, key, dati);
    }
    else {
        return key;
    }
  }

	/**
	 * Restituisce la stringa tradotta nella lingua modificata al volo.
	 * @param key String
	 * @param dati Object[]
	 * @return String
	 */
	public static String getTranslation(ResourceBundle lang, String key, Object[] dati){
		if (!Beans.isDesignTime()) {
			try {
				// The bundle text is a MessageFormat pattern, so single quotes in it act as
				// quoting; formatting errors also give "###".
				return MessageFormat.format(lang.getString(key), dati);
			}
			catch (Exception e)
			{
    		System.out.println("************\nStringa non trovata: "+key);
    		return "###";
			}
		}	else {
			return key;
		}
	}

  /**
   * Cambia la lingua al volo
   * @param resourceName String
   * @param loc Locale
   * @return ResourceBundle
   */
  public static ResourceBundle changeLanguage(String resourceName,Locale loc) {
    return ResourceBundle.getBundle(resourceName, loc);
  }

  /**
   * Ritorna la lingua corrente con la quale è caricata l'applicazione (solo 2 lettere)
   * @return String
   */
  public static String getLingua(){
    // This is the locale of the bundle actually found, which can differ from the requested one
    // when getBundle falls back; getLinguaFileIni returns the requested code.
    return langHost!=null?langHost.getLocale().getLanguage():null;
  }


	/**
	 * Ritorna la lingua letta dal file di configurazione delle lingue (solo 2 lettere)
	 * @return String
	 */
	public static String getLinguaFileIni(){
		return linguaFileIni;
	}



  /**
   * Ritorna il locale corrente con al quale è caricata l'applicazione
   * @return Locale
   */
  public static Locale getLocale(){
    return langHost!=null?langHost.getLocale():null;
  }

  /**
   * @see host.LangInterface#getTranslation(byte)
   */
  public String getTranslation(byte tipoFrame) {
    return null;
  }

}
