// Stand-in for the outside connection library, which no registry serves: opens the JDBC URL that
// the settings give for a connection name.
package com.targetrx.db.common.service;

import com.targetrx.common.util.AppConfigUtil;

import java.sql.Connection;
import java.sql.DriverManager;

public class DBConnectionFactory {

	public static Connection getConnection(String name) throws Exception {
		return DriverManager.getConnection(AppConfigUtil.getConfigurationVariable(name, "url"));
	}
}
