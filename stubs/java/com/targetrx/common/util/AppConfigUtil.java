// Stand-in for the outside configuration library, which no registry serves: reads the settings
// from app-config.properties on the classpath.
package com.targetrx.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfigUtil {

	/**
	 * Returns the setting named application.variable, or null when there is none.
	 */
	public static String getConfigurationVariable(String application, String variable) throws IOException {
		Properties settings = new Properties();
		try (InputStream in = AppConfigUtil.class.getResourceAsStream("/app-config.properties")) {
			settings.load(in);
		}
		return settings.getProperty(application + "." + variable);
	}
}
