package com.ad.adcoresdk.core;

import com.ad.adcoresdk.util.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings (channel, product, kefu_qq, privacy_url, ad_server), read once from
 * app_config.properties beside this class; setValue replaces one, e.g. to point ad_server at
 * another host.
 */
public class AppConfig {
    private static Properties values;

    public static synchronized String getValue(String key) {
        return load().getProperty(key);
    }

    public static synchronized void setValue(String key, String value) {
        load().setProperty(key, value);
    }

    private static Properties load() {
        if (values == null) {
            values = new Properties();
            try (InputStream in = AppConfig.class.getResourceAsStream("app_config.properties")) {
                values.load(in);
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }
        return values;
    }
}
