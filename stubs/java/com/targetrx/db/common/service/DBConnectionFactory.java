// Stand-in for the outside connection library, which no registry serves: opens the JDBC URL that
// the settings give for a connection name. The first time a name is opened, it loads the tables
// (schema.sql) and the stand-in packages (packages.sql) that a real server would already hold.
package com.targetrx.db.common.service;

import com.targetrx.common.util.AppConfigUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashSet;
import java.util.Set;

import org.h2.tools.RunScript;

public class DBConnectionFactory {

	private static final Set<String> opened = new HashSet<String>();

	public static synchronized Connection getConnection(String name) throws Exception {
		Connection c = DriverManager.getConnection(AppConfigUtil.getConfigurationVariable(name, "url"));
		if (opened.add(name)) {
			runScript(c, "/schema.sql");
			runScript(c, "/packages.sql");
		}
		return c;
	}

	private static void runScript(Connection c, String resource) throws Exception {
		try (Reader script = new InputStreamReader(
				DBConnectionFactory.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
			RunScript.execute(c, script);
		}
	}
}
