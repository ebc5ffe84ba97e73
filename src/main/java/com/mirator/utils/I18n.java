/*
 * Manages the app language. init stores the Context and applies the saved language, or the device
 * default when none is saved. setCurrentLocale changes the JVM default locale, saves the choice
 * through BeanStoreManager and updates the Context's resource configuration, so later __(int)
 * lookups return strings in that language.
 */
package com.mirator.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.lorlemex.uno.util.storage.BeanStoreManager;

import java.util.Locale;

public class I18n {
    /**
     * Set by init; setCurrentLocale and __ require it.
     */
    static Context context;

    public static void init(Context ctx){
        context = ctx;
        String languageToLoad = BeanStoreManager.getLanguage();
        if (languageToLoad == null) languageToLoad = Locale.getDefault().getLanguage();
        setCurrentLocale(languageToLoad);

    }

    public static String getCurrentLocale() {
        return BeanStoreManager.getLanguage();
    }

    public static void setCurrentLocale(String currentLocale) {
        Locale locale = new Locale(currentLocale);
        Locale.setDefault(locale);
        BeanStoreManager.setLanguage(currentLocale);
        Configuration androidConfiguration = new Configuration();
        androidConfiguration.locale = locale;
        context.getResources().updateConfiguration(androidConfiguration, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the key unchanged, because string keys are not looked up.
     */
    public static String __(String key){
        return key;
    }

    public static String __(int androidResourceStringId){
        return context.getString(androidResourceStringId);
    }

    public static String getStringById(int androidResourceStringId){
        return __(androidResourceStringId);
    }
}
