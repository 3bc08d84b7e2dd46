package com.teltevik.tag;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Embedded Tomcat with src/test/webapp as the web application: the host of the tags.
 * Its main serves the example pages at http://localhost:8080/.
 */
public class TagServer {

	public static Tomcat start(int port) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		// Port 0 lets the system pick a free port, which the tests read back from the connector.
		tomcat.setPort(port);
		// The connector is only created when asked for, and without one nothing listens.
		tomcat.getConnector();
		// An empty context path serves the webapp at the root.
		Context context = tomcat.addWebapp("", new File("src/test/webapp").getAbsolutePath());
		// the classpath of the caller (surefire or exec:java), with the project's classes
		context.setParentClassLoader(TagServer.class.getClassLoader());
		// finds META-INF/teltevik.tld in target/classes
		((StandardJarScanner) context.getJarScanner()).setScanAllDirectories(true);
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception {
		// await blocks until the server is shut down, so the pages stay up.
		start(8080).getServer().await();
	}
}
