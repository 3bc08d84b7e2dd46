/*
 * Drives the custom tags through JSP pages served by an embedded Tomcat, started once for the
 * class. getBytes fails on any status other than 200 and replays the session cookie, so session
 * state carries across requests. Each test then checks fragments of the HTML or image bytes.
 */
package com.teltevik.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tags in their host: JSP pages of src/test/webapp over HTTP.
 */
public class TagsTest {

	private static Tomcat tomcat;

	/**
	 * Holds the session cookie as name=value and is shared by all tests; the captcha test clears
	 * it to start a new session.
	 */
	private static String cookie;

	@BeforeClass
	public static void startTomcat() throws Exception {
		// Port 0 lets the connector pick a free port, which getLocalPort reads back.
		tomcat = TagServer.start(0);
	}

	@AfterClass
	public static void stopTomcat() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	private static byte[] getBytes(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:"
			+ tomcat.getConnector().getLocalPort() + "/" + path).openConnection();
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		assertEquals(200, connection.getResponseCode());
		if (connection.getHeaderField("Set-Cookie") != null) {
			// Keeps only the name=value part of the header, dropping attributes such as Path.
			cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	private static String get(String path) throws Exception {
		return new String(getBytes(path), StandardCharsets.UTF_8);
	}

	@Test
	public void pagedCollection() throws Exception {
		String first = get("pagedList.jsp");
		// Seven items at three a page: page 1 shows items 1-3, NEXT from page 1 shows 4-6, and
		// LAST shows only item 7.
		assertTrue(first.contains("[item1][item2][item3]"));
		assertFalse(first.contains("[item4]"));
		assertTrue(first.contains("\u5171" + "7\u6761\u8bb0\u5f55"));
		assertTrue(get("pagedList.jsp?CurrentPageNumber=1&PageOperation=NEXT").contains("[item4][item5][item6]\n"));
		String last = get("pagedList.jsp?CurrentPageNumber=1&PageOperation=LAST");
		assertTrue(last.contains("[item7]"));
		assertFalse(last.contains("[item6]"));
		assertTrue(get("pagedList.jsp?PageOperation=JUMPTO&NaturalPageNumber=2&kind=array").contains("[4][5][6]\n"));
		// CurrentPageNumber is 1-based, so 3 alone selects item 7; JUMPTO uses NaturalPageNumber
		// instead.
		assertTrue(get("pagedList.jsp?kind=enumeration&CurrentPageNumber=3").contains("[item7]\n"));
		assertTrue(get("pagedList.jsp?kind=map").contains("[key=value]"));
		// The paging link keeps the kind parameter and appends the page number from the hidden
		// field in JavaScript.
		assertTrue(get("pagedList.jsp?kind=array&CurrentPageNumber=1&PageOperation=NEXT")
			.contains("/pagedList.jsp?kind=array&CurrentPageNumber=\" + hidden_CurrentPageNumber.value"));
	}

	@Test
	public void pagedSQLResultSet() throws Exception {
		String all = get("pagedSQL.jsp");
		// The first page ends after two rows; CurrentPageNumber=2 with NEXT reaches Ulysses on the
		// third page.
		assertTrue(all.contains("[[Dubliners, Joyce]][[Emma, Austen]]\n"));
		assertTrue(get("pagedSQL.jsp?CurrentPageNumber=2&PageOperation=NEXT").contains("[[Ulysses, Joyce]]\n"));
		String austen = get("pagedSQL.jsp?author=Aus&CurrentPageNumber=1&PageOperation=LAST");
		assertTrue(austen.contains("[[Sanditon, Austen]]\n"));
		assertTrue(austen.contains("\u5171" + "3\u6761\u8bb0\u5f55"));
		String empty = get("pagedSQL.jsp?empty=true");
		// With no rows, the page prints the message and no PageLabel element.
		assertTrue(empty.contains("No result found."));
		assertFalse(empty.contains("id=\"PageLabel\""));
		assertTrue(get("pagedSQL.jsp?plain=true").contains("\u5171" + "6\u6761\u8bb0\u5f55"));
		String or = get("pagedSQL.jsp?or=true&author=Joy");
		assertTrue(or.contains("[[Ulysses, Joyce]]\n"));
		assertFalse(or.contains("Emma"));
	}

	@Test
	public void pageController() throws Exception {
		// Page 2 of 4 has every flip link. On page 1, First and Previous are plain cells without
		// links, while Last stays a link.
		String middle = get("pageController.jsp?CurrentPageNumber=2");
		assertTrue(middle.contains("Total 35 records, page 2 of 4<"));
		assertTrue(middle.contains("<input type=\"hidden\" name=\"CurrentPageNumber\" value=\"2\">"));
		assertTrue(middle.contains("href=\"javascript:flip_first()\""));
		assertTrue(middle.contains("href=\"javascript:flip_previous()\""));
		assertTrue(middle.contains("href=\"javascript:flip_next()\""));
		assertTrue(middle.contains("document.getElementsByName(\"listForm\")[0].submit();"));
		String first = get("pageController.jsp");
		assertTrue(first.contains("<td id=\"FirstPageLink\" align=\"center\">First</td>"));
		assertTrue(first.contains("<td id=\"PreviousPageLink\" align=\"center\">Previous</td>"));
		assertTrue(first.contains("href=\"javascript:flip_last()\""));
	}

	@Test
	public void captcha() throws Exception {
		// With a fresh session, requesting chars=7 is expected to set the code to 7777, which
		// checkCaptcha accepts and 1234 fails.
		cookie = null;
		byte[] image = getBytes("captcha.jsp");
		// The image is binary, so its first two bytes are compared as bytes, not decoded as text.
		assertEquals((byte) 0xff, image[0]);
		assertEquals((byte) 0xd8, image[1]);
		getBytes("captcha.jsp?chars=7");
		assertEquals("true", get("checkCaptcha.jsp?input=7777").trim());
		assertEquals("false", get("checkCaptcha.jsp?input=1234").trim());
	}

	@Test
	public void fetchObject() throws Exception {
		String answer = get("fetchObject.jsp");
		assertTrue(answer.contains("pool=true,null"));
		assertTrue(answer.contains("dataSource=true"));
		assertTrue(answer.contains("user=u1"));
		assertTrue(answer.contains("strings=rsc"));
		// The path is the webapp folder on disk followed by /images/logo/.
		assertTrue(answer.contains("path=" + new File("src/test/webapp").getAbsolutePath() + "/images/logo/"));
	}
}
