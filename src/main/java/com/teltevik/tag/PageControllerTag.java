/*
 * A JSP tag that renders pagination controls for a Page bean found in request scope. It has no
 * body; at the end tag it looks up the bean, builds the whole fragment in memory and writes it in
 * one call. The fragment is a hidden field holding the current page number, an optional navigation
 * table and a script block. The script functions set that hidden field and submit the form named
 * by the form attribute, so the next request reads the requested page number from the field named
 * by currentPageName.
 */
package com.teltevik.tag;

import com.teltevik.model.Logger;
import com.teltevik.model.Page;
import com.teltevik.util.PropertyMessageResources;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

/**
 * Tag attributes name, property, form and currentPageName are set through the setters before
 * doEndTag runs; page is filled in by doEndTag and read by every create method, so those methods
 * must run only after the lookup.
 */
public class PageControllerTag extends TagSupport {
	private static final long serialVersionUID = -8552574629732525645L;

	private String name;
	private String property;
	private String form;
	private String currentPageName;
	private Page page;

	/**
	 * Clears every attribute and the looked-up bean so a reused tag instance starts with no state
	 * left from an earlier use.
	 */
	private void init() {
		name = null;
		property = null;
		form = null;
		currentPageName = null;
		page = null;
	}
	
	public PageControllerTag() {
		init();
	}
	
	/**
	 * The container calls this before dropping the instance; resetting here keeps the last Page
	 * bean from being held by the tag.
	 */
	public void release() {
		init();
	}
	
	@Override
	public int doStartTag() {
		// The tag has no body content, so all output is produced in doEndTag.
		return TagSupport.SKIP_BODY;
	}
	
	@Override
	public int doEndTag() {
		JspWriter out = pageContext.getOut();
		try {
			// Struts resolves the bean by name, and by property on that bean when property is set,
			// searching only request scope; the result is cast to Page, so any other type raises
			// an exception here.
			page = (Page) (TagUtils.getInstance().lookup(pageContext, name, property, "request"));
			// The HTML is built completely before println, so an exception during building writes
			// nothing at all rather than half a table.
			out.println(createPageControllerHTML());
		}
		catch (IOException ioex) {
			ioex.printStackTrace();
			Logger.error(ioex.getMessage(), ioex);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
		// EVAL_PAGE lets the rest of the JSP render even when the controls failed.
		return TagSupport.EVAL_PAGE;
	}
	
	private String createPageControllerHTML() {
		StringBuffer html = new StringBuffer();
		// The hidden page-number field is always written, even with no records, because the flip
		// functions and the form submission rely on it.
		html.append(createCurrentPageNumberHTML());
		// With zero records the navigation table is left out, but the script below is still
		// emitted.
		if (page.getTotalRecords() > 0) {
			
			html.append("<table class=\"ListFoot\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" width=\"80%\">");
			html.append("<tr><td id=\"PageLabel\" align=\"center\">");
			html.append(createPageInfoHTML());
			
			// 首页
			html.append("</td><td id=\"FirstPageLink\" align=\"center\">");
			html.append(createFirstPageHTML());
			
			// 前一页
			html.append("</td><td id=\"PreviousPageLink\" align=\"center\">");
			html.append(createPreviousPageHTML());
			
			// 下一页
			html.append("</td><td id=\"NextPageLink\" align=\"center\">");
			html.append(createNextPageHTML());
			
			// 末页
			html.append("</td><td id=\"LastPageLink\" align=\"center\">");
			html.append(createLastPageHTML());
			
			// 第 页
			html.append("</td><td id=\"JumpPage\" align=\"center\">");
			html.append(createJumpToHTML());
			html.append("</td></tr></table>\n");
		}
		// Script comes after the table so the links and button it serves already exist when the
		// functions are defined; they are only looked up when clicked.
		html.append(createJavaScript());
		return new String(html);
	}
	
	/**
	 * Writes a hidden input named by currentPageName whose value is the natural page number; the
	 * flip functions change this value and the form submits it back. Example: currentPageName
	 * "pageNo" on page 3 gives name="pageNo" value="3".
	 */
	private StringBuffer createCurrentPageNumberHTML() {
		StringBuffer html = new StringBuffer();
		
		html.append("<input type=\"hidden\" name=\"");
		html.append(currentPageName);
		html.append("\" value=\"");
		html.append(page.getNaturalPageNumber());
		html.append("\">");
		return html;
	}
	
	/**
	 * Joins four localized labels around three numbers. Example: 45 records on page 2 of 5 gives
	 * label.total, 45, label.recordsAndNo, 2, label.pageAndTotal, 5, label.page.
	 */
	private StringBuffer createPageInfoHTML() {
		StringBuffer html = new StringBuffer();
		
		// All text comes from the com.teltevik.MessageResources bundle for the server's default
		// locale, not the request's locale.
		html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
							.getDefault().toString()).getMessage("label.total"));
		html.append(page.getTotalRecords());
		html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
							.getDefault().toString()).getMessage("label.recordsAndNo"));
		html.append(page.getNaturalPageNumber());
		html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
							.getDefault().toString()).getMessage("label.pageAndTotal"));
		html.append(page.getTotalPages());
		html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
							.getDefault().toString()).getMessage("label.page"));
		
		return html;
	}
	
	private StringBuffer createFirstPageHTML() {
		StringBuffer html = new StringBuffer();
		// On the first page the label is shown as plain text; otherwise it becomes a link to
		// flip_first with a localized tooltip.
		if (!page.isFirst()) {
			html.append(new StringBuffer()
								.append("<a href=\"javascript:flip_first()\" title=\"")
								.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources",
													Locale.getDefault().toString())
											.getMessage("hint.firstPage"))
								.append("\">")
								.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources",
													Locale.getDefault().toString())
											.getMessage("label.firstPage"))
								.append("</a>")
								.toString());
		}
		else {
			html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
								.getDefault().toString()).getMessage("label.firstPage"));
		}
		return html;
	}
	
	private StringBuffer createPreviousPageHTML() {
		StringBuffer html = new StringBuffer();
		// A link to flip_previous is shown only when the bean reports a previous page; otherwise
		// the label is plain text.
		if (page.hasPrevious()) {
			html.append(new StringBuffer()
								.append("<a href=\"javascript:flip_previous()\" title=\"")
								.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources",
													Locale.getDefault().toString())
											.getMessage("hint.previousPage"))
								.append("\">")
								.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources",
													Locale.getDefault().toString())
											.getMessage("label.previousPage"))
								.append("</a>")
								.toString());
		}
		else {
			html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
								.getDefault().toString()).getMessage("label.previousPage"));
		}
		return html;
	}
	
	private StringBuffer createNextPageHTML() {
		StringBuffer html = new StringBuffer();
		// Mirrors the previous-page case: a link only when the bean reports a next page.
		if (page.hasNext()) {
			html.append(new StringBuffer()
								.append("<a href=\"javascript:flip_next()\" title=\"")
								.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources",
													Locale.getDefault().toString())
											.getMessage("hint.nextPage"))
								.append("\">")
								.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources",
													Locale.getDefault().toString())
											.getMessage("label.nextPage"))
								.append("</a>")
								.toString());
		}
		else {
			html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
								.getDefault().toString()).getMessage("label.nextPage"));
		}
		return html;
	}
	
	private StringBuffer createLastPageHTML() {
		StringBuffer html = new StringBuffer();
		// On the last page the label is plain text; otherwise it links to flip_last.
		if (!page.isLast()) {
			html.append(new StringBuffer()
								.append("<a href=\"javascript:flip_last()\" title=\"")
								.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources",
													Locale.getDefault().toString())
											.getMessage("hint.lastPage"))
								.append("\">")
								.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources",
													Locale.getDefault().toString())
											.getMessage("label.lastPage"))
								.append("</a>")
								.toString());
		}
		else {
			html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
								.getDefault().toString()).getMessage("label.lastPage"));
		}
		return html;
	}
	
	private StringBuffer createJumpToHTML() {
		StringBuffer html = new StringBuffer();
		html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
							.getDefault().toString()).getMessage("label.no"));
		// The input name GoPage is fixed; flip_jumpto reads the first element with that name in
		// the document.
		html.append("<input type=\"text\" name=\"GoPage\" size=\"4\">");
		html.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
							.getDefault().toString()).getMessage("label.page"));
		html.append(new StringBuffer()
							.append("<input type=\"button\" name=\"jumptoBTN\" value=\"")
							.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources",
												Locale.getDefault().toString())
										.getMessage("button.jumpto"))
							.append("\" ")
							.append("onclick=\"flip_jumpto()\">")
							.toString());
		return html;
	}
	
	private StringBuffer createJavaScript() {
		StringBuffer javascript = new StringBuffer();
		javascript.append("\n<script type=\"text/javascript\">\n");
		javascript.append(createJavaScript_isNumberString());
		javascript.append(createJavaScript_trim());
		javascript.append(createJavaScript_flip_first());
		javascript.append(createJavaScript_flip_previous());
		javascript.append(createJavaScript_flip_next());
		javascript.append(createJavaScript_flip_last());
		javascript.append(createJavaScript_flip_jumpto());
		javascript.append("</script>");
		return javascript;
	}
	
	/**
	 * Generated check that a string contains only characters with codes 48 to 57, the ASCII
	 * digits. An empty string returns true, so callers test for length first. Example: "12"
	 * passes, "1a" and "-1" fail.
	 */
	private StringBuffer createJavaScript_isNumberString() {
		StringBuffer javascript = new StringBuffer();
		javascript.append("function isNumberString(str) {\n");
		javascript.append("  var is = true;\n");
		javascript.append("  for (var i = 0; i < str.length; i++) {\n");
		javascript.append("    if (str.charCodeAt(i) < 48 || str.charCodeAt(i) > 57) {\n");
		javascript.append("      is = false;\n");
		javascript.append("      break;\n");
		javascript.append("    }\n");
		javascript.append("  }\n");
		javascript.append("  return is;\n");
		javascript.append("}\n");
		return javascript;
	}
	
	private StringBuffer createJavaScript_trim() {
		StringBuffer javascript = new StringBuffer();
		javascript.append("function trim(string) {\n");
		javascript.append("  while(string.length > 0 && string.charAt(0) == ' ') {\n");
		javascript.append("    string = string.substr(1);\n");
		javascript.append("  }\n");
		javascript.append("  while(string.length > 0 && string.charAt(string.length - 1) == ' ') {\n");
		javascript.append("    string = string.substring(0, string.length - 1);\n");
		javascript.append("  }\n");
		javascript.append("  return string;\n");
		javascript.append("}\n");
		return javascript;
	}
	
	/**
	 * Sets the hidden field to 1 and submits the first form whose name equals the form attribute.
	 */
	private StringBuffer createJavaScript_flip_first() {
		StringBuffer javascript = new StringBuffer();
		javascript.append("function flip_first() {\n");
		javascript.append("\t var hidden_CurrentPageNumber = document.getElementsByName(\"");
		javascript.append(currentPageName);
		javascript.append("\")[0];\n");
		javascript.append("\t hidden_CurrentPageNumber.value = 1;\n");
		javascript.append("\t document.getElementsByName(\"");
		javascript.append(form);
		javascript.append("\")[0].submit();\n");
		javascript.append("}\n");
		return javascript;
	}
	
	private StringBuffer createJavaScript_flip_previous() {
		StringBuffer javascript = new StringBuffer();
		javascript.append("function flip_previous() {\n");
		javascript.append("\t var hidden_CurrentPageNumber = document.getElementsByName(\"");
		javascript.append(currentPageName);
		javascript.append("\")[0];\n");
		// Computes the target from the value currently in the field, so "3" becomes 2. The link is
		// rendered only when a previous page exists.
		javascript.append("\t hidden_CurrentPageNumber.value = parseInt(hidden_CurrentPageNumber.value) - 1;\n");
		javascript.append("\t document.getElementsByName(\"");
		javascript.append(form);
		javascript.append("\")[0].submit();\n");
		javascript.append("}\n");
		return javascript;
	}
	
	private StringBuffer createJavaScript_flip_next() {
		StringBuffer javascript = new StringBuffer();
		javascript.append("function flip_next() {\n");
		javascript.append("\t var hidden_CurrentPageNumber = document.getElementsByName(\"");
		javascript.append(currentPageName);
		javascript.append("\")[0];\n");
		// Adds one to the field's current value, so "3" becomes 4. The link is rendered only when
		// a next page exists.
		javascript.append("\t hidden_CurrentPageNumber.value = parseInt(hidden_CurrentPageNumber.value) + 1;\n");
		javascript.append("\t document.getElementsByName(\"");
		javascript.append(form);
		javascript.append("\")[0].submit();\n");
		javascript.append("}\n");
		return javascript;
	}
	
	private StringBuffer createJavaScript_flip_last() {
		StringBuffer javascript = new StringBuffer();
		javascript.append("function flip_last() {\n");
		javascript.append("\t var hidden_CurrentPageNumber = document.getElementsByName(\"");
		javascript.append(currentPageName);
		javascript.append("\")[0];\n");
		javascript.append("\t hidden_CurrentPageNumber.value = ");
		// The total page count is written into the script as a literal at render time, so the
		// function targets the last page as of this response.
		javascript.append(page.getTotalPages());
		javascript.append(";\n");
		javascript.append("\t document.getElementsByName(\"");
		javascript.append(form);
		javascript.append("\")[0].submit();\n");
		javascript.append("}\n");
		return javascript;
	}
	
	/**
	 * Generated jump handler: an empty box alerts error.nullPageNumber, and a non-digit entry
	 * alerts error.badPageNumber.
	 */
	private StringBuffer createJavaScript_flip_jumpto() {
		StringBuffer javascript = new StringBuffer();
		javascript.append("function flip_jumpto() {\n");
		javascript.append("\t var text_GoPage = document.getElementsByName(\"GoPage\")[0];\n");
		// The length test comes first because isNumberString treats an empty string as numeric.
		javascript.append("  if (text_GoPage.value != null && text_GoPage.value.length > 0) {\n");
		javascript.append("\t   if (isNumberString(text_GoPage.value)) {\n");
		javascript.append("    \t var hidden_CurrentPageNumber = document.getElementsByName(\"");
		javascript.append(currentPageName);
		javascript.append("\")[0];\n");
		
		// Entries above the total page count are replaced by that count before submitting.
		// Example: with 5 pages, typing 9 shows 5 in the box and submits 5. Smaller values are
		// submitted as typed.
		javascript.append("\t\t   if (parseInt(text_GoPage.value) > ");
		javascript.append(page.getTotalPages());
		javascript.append(") {\n");
		javascript.append("\t\t  \t text_GoPage.value = ");
		javascript.append(page.getTotalPages());
		javascript.append(";\n");
		javascript.append("\t  \t }\n");
		// The box's text is copied to the hidden field, so the submitted page number is the string
		// the user typed, after any clamping.
		javascript.append("\t\t   hidden_CurrentPageNumber.value = text_GoPage.value;\n");
		javascript.append("\t     document.getElementsByName(\"");
		javascript.append(form);
		javascript.append("\")[0].submit();\n");
		javascript.append("\t   }\n");
		javascript.append("\t   else {\n");
		javascript.append("\t\t   alert(\"");
		// The localized message is placed inside a JavaScript string literal in the generated
		// script.
		javascript.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
							.getDefault().toString()).getMessage("error.badPageNumber"));
		javascript.append("\");\n");
		javascript.append("\t   }\n");
		javascript.append("  }\n");
		
		javascript.append("  else {\n");
		javascript.append("    alert(\"");
		javascript.append(PropertyMessageResources.getInstance("com.teltevik.MessageResources", Locale
							.getDefault().toString()).getMessage("error.nullPageNumber"));
		javascript.append("\");\n");
		javascript.append("  }\n");
		javascript.append("}\n");
		return javascript;
	}
	
	public String getName() {
		return name;
	}

	public String getProperty() {
		return property;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getCurrentPageName() {
		return currentPageName;
	}
	
	/**
	 * Sets the name of the hidden input. The same name is used by every generated flip function,
	 * so it must match what the action reads.
	 */
	public void setCurrentPageName(String currentPageName) {
		this.currentPageName = currentPageName;
	}
	
	public String getForm() {
		return form;
	}

	/**
	 * Sets the name of the form that is submitted. The script looks it up by name, so it must
	 * match the name attribute of the enclosing form.
	 */
	public void setForm(String form) {
		this.form = form;
	}
}
