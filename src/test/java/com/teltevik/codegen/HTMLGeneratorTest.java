/*
 * Checks HTMLGenerator's static builders against exact markup, or only the opening tag. After the
 * name and value, a boolean pair adds readonly and disabled attributes. The last string is raw
 * extra attribute text.
 */
package com.teltevik.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class HTMLGeneratorTest {

	@Test
	public void inputsAndLabels() {
		// Only readonly is true here, so only readonly="readonly" appears, with the extra text
		// copied after it. The hidden case shows that a null extra adds nothing.
		assertEquals("<input type=\"text\" name=\"n\" value=\"v\" readonly=\"readonly\" onclick=\"f()\"/>",
			HTMLGenerator.text("n", "v", true, false, "onclick=\"f()\""));
		assertEquals("<input type=\"hidden\" name=\"n\" value=\"v\" disabled=\"disabled\"/>", HTMLGenerator.hidden("n", "v", false, true, null));
		assertTrue(HTMLGenerator.password("n", "v", false, false, "").startsWith("<input type=\"password\""));
		assertTrue(HTMLGenerator.button("n", "v", false, false, null).startsWith("<input type=\"button\""));
		assertTrue(HTMLGenerator.file("n", "v", false, false, null).startsWith("<input type=\"file\""));
		assertTrue(HTMLGenerator.submit("n", "v", false, false, null).startsWith("<input type=\"submit\""));
		assertTrue(HTMLGenerator.reset("n", "v", false, false, null).startsWith("<input type=\"reset\""));
		// In the radio case the label goes before the input, and in the checkbox case after it,
		// joined by two &nbsp;. Only the radio call, whose flags are true, writes the bare checked
		// attribute.
		assertEquals("Yes&nbsp;&nbsp;<input type=\"radio\" name=\"r\" value=\"1\" checked/>",
			HTMLGenerator.radio("r", "1", true, "Yes", true, false, false, null));
		assertEquals("<input type=\"checkbox\" name=\"c\" value=\"1\"/>&nbsp;&nbsp;Tick",
			HTMLGenerator.checkbox("c", "1", false, "Tick", false, false, false, null));
		assertEquals("<input type=\"image\" name=\"i\" src=\"a.gif\" alt=\"Go\" border=\"0\" onclick=\"go()\"/>",
			HTMLGenerator.image("i", "a.gif", "Go", 0, false, false, "onclick=\"go()\""));
	}

	@Test
	public void selectImgHrefAndDateChooser() {
		assertEquals("<select name=\"s\"><option value=\"1\">One</option><option value=\"2\" selected>Two</option></select>",
			HTMLGenerator.select("s", "2", new String[] { "1", "2" }, new String[] { "One", "Two" }));
		assertEquals("<option name=\"o\" value=\"v\">L</option>", HTMLGenerator.option("o", "v", "L", false));
		// A null name leaves the anchor without a name attribute. A border of -1 omits the
		// attribute, while image with 0 wrote border="0".
		assertEquals("<a href=\"u\" target=\"_blank\"><img name=\"m\" src=\"p.gif\" alt=\"A\"/></a>",
			HTMLGenerator.href(null, "u", "_blank", "", HTMLGenerator.img("m", "p.gif", "A", -1)));
		assertEquals("<input type=\"text\" name=\"d\" value=\"2006-12-12\"/>"
			+ "<a name=\"DateChooser\" href=\"javascript:openDateWindow('w.html?emt=d[0]')\" title=\"Choose a date\">"
			+ "<img name=\"img_dateChooser\" src=\"date.gif\" alt=\"Choose a date\" border=\"0\"/></a>",
			HTMLGenerator.date("d", "2006-12-12", "date.gif", false, false, null, "w.html"));

		// System.out is swapped for a buffer and restored in finally, so a failing main cannot
		// capture later output.
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			HTMLGenerator.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().startsWith("<input type=\"text\" name=\"_date\" value=\"2006-12-12\" readonly=\"readonly\""));
	}
}
