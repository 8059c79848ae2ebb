package com.ad.adcoresdk.core;

import com.ad.adcoresdk.util.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings (channel, product, kefu_qq, privacy_url), read once from app_config.properties
 * beside this class.
 */
public class AppConfig {
    private static Properties values;

    public static synchronized String getValue(String key) {
        if (values == null) {
            values = new Properties();
            try (InputStream in = AppConfig.class.getResourceAsStream("app_config.properties")) {
                values.load(in);
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }
        return values.getProperty(key);
    }
}
