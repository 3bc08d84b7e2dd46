/*
 * A JSP body tag that pages any collection-like object. In doStartTag it looks up the object,
 * copies it into a list, works out the current page from request parameters and stores that page's
 * rows as a request attribute under id, before the body runs. In doEndTag it prints a hidden
 * page-number field, a navigation table and inline JavaScript, then removes the attribute. The
 * page field is set in doStartTag and read by every HTML builder in doEndTag. The script's flip
 * function reloads the current URL with the paging parameters, which the next request reads back.
 */
package com.teltevik.tag;

import com.teltevik.model.Logger;
import com.teltevik.model.Page;
import com.teltevik.util.PropertyMessageResources;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.IteratorAdapter;

/**
 * 输出带分页功能的集合数据（包含输出数据的JSTL循环部分）
 */
public class PagedCollectionTag extends BodyTagSupport {

	private static final long serialVersionUID = 5671326761383440505L;
	/**
	 * 集合的名称
	 */
	private String name;
	/**
	 * 数据集合所在的属性名称（可为空）
	 */
	private String property;
	/**
	 * 搜索范围
	 */
	private String scope;
	/**
	 * 分页后数据集的ID（数据类型：List）
	 */
	private String id;
	/**
	 * 每页显示的记录数（默认：-1）
	 */
	private int pageSize;
	/**
	 * 分页信息
	 */
	private Page page;

	/**
	 * 在表单中表示当前页号的参数名称（只能使用自然页号）
	 */
	private static final String PARAMETER_CURRENTPAGENUMBER = "CurrentPageNumber";
	/**
	 * 在表单中表示当前页处理操作的参数名称
	 */
	private static final String PARAMETER_PAGEOPERATION = "PageOperation";
	/**
	 * 在表单中表示自然页号的参数名称（用于表单的跳页功能）
	 */
	private static final String PARAMETER_NATURALPAGENUMBER = "NaturalPageNumber";
	/**
	 * 首页
	 */
	private static final String OPERATION_FIRST = "FIRST";
	/**
	 * 上一页
	 */
	private static final String OPERATION_PREVIOUS = "PREVIOUS";
	/**
	 * 下一页
	 */
	private static final String OPERATION_NEXT = "NEXT";
	/**
	 * 末页
	 */
	private static final String OPERATION_LAST = "LAST";
	/**
	 * 跳转到page（自然页号）页
	 */
	private static final String OPERATION_JUMPTO = "JUMPTO";

	/**
	 * 初始化标签属性值
	 */
	private void init() {
		this.name = null;
		this.property = null;
		this.scope = null;
		this.id = null;
		// Any value of 0 or less makes createCurrentPage use Page's no-argument constructor
		// instead of an explicit size.
		this.pageSize = -1;
		this.page = null;
	}

	@Override
	public void release() {
		// Resets every attribute and the computed page, so a reused tag instance starts each use
		// with no leftover state.
		init();
	}

	/**
	 * 构造方法
	 */
	public PagedCollectionTag() {
		super();
		init();
	}

	@Override
	public int doStartTag() {
		try {
			// Runs before the body so the body can iterate the list stored under id. Errors are
			// logged and swallowed, so the JSP keeps rendering, but the attribute is then not set.
			pageContext.getRequest().setAttribute(this.id,
					getPagedCollection(getCollectionObject()));
		} catch (JspException jspex) {
			jspex.printStackTrace();
			Logger.error(jspex.getMessage(), jspex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
		// EVAL_BODY_INCLUDE writes the body straight to the output without buffering it.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * 产生依据分页情况格式化的数据
	 */
	@Override
	public int doEndTag() {
		// 用于输出的writer
		JspWriter out = pageContext.getOut();
		try {
			out.println(createPageControllerHTML());
			// Removed after the controls are printed so the page slice is visible only inside this
			// tag's body.
			pageContext.getRequest().removeAttribute(this.id);
		} catch (IOException ioex) {
			ioex.printStackTrace();
			Logger.error(ioex.getMessage(), ioex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
		return EVAL_PAGE;
	}

	/**
	 * 生成输出HTML
	 */
	private String createPageControllerHTML() {
		// Emits the hidden field, a one-row table of six cells (info, first, previous, next, last,
		// jump), then the script that the links and button call.
		StringBuffer html = new StringBuffer();
		// 在表单中加入用于表示当前页号的隐藏值（参数名：CurrentPageNumber）
		html.append(createCurrentPageNumberHTML());
		// 开始输出
		html.append("<table class=\"ListFoot\" align=\"center\"");
		html.append(" cellpadding=\"0\" cellspacing=\"0\" width=\"80%\">");
		// 页号信息块
		html.append("<tr><td id=\"PageLabel\" align=\"center\">");
		html.append(createPageInfoHTML());
		// 首页块
		html.append("</td><td id=\"FirstPageLink\" align=\"center\">");
		html.append(createFirstPageHTML());
		// 上页块
		html.append("</td><td id=\"PreviousPageLink\" align=\"center\">");
		html.append(createPreviousPageHTML());
		// 下页块
		html.append("</td><td id=\"NextPageLink\" align=\"center\">");
		html.append(createNextPageHTML());
		// 末页块
		html.append("</td><td id=\"LastPageLink\" align=\"center\">");
		html.append(createLastPageHTML());
		// 跳转块
		html.append("</td><td id=\"JumpPage\" align=\"center\">");
		html.append(createJumpToHTML());
		html.append("</td></tr></table>\n");
		// 加入用于页面控制的JavaScript方法
		html.append(createJavaScript());
		return new String(html);
	}

	/**
	 * 创建用于表示当前页号的隐藏值
	 */
	private StringBuffer createCurrentPageNumberHTML() {
		StringBuffer html = new StringBuffer();
		html.append("<input type=\"hidden\" name=\"");
		html.append(PARAMETER_CURRENTPAGENUMBER);
		html.append("\" value=\"");
		// This value is posted back as CurrentPageNumber, and createCurrentPage applies it before
		// the operation, so NEXT or PREVIOUS move relative to the page the user was viewing.
		html.append(this.page.getNaturalPageNumber());
		html.append("\">");
		return html;
	}

	/**
	 * 创建页号信息块
	 */
	private StringBuffer createPageInfoHTML() {
		StringBuffer html = new StringBuffer();
		html.append("共");
		html.append(this.page.getTotalRecords());
		html.append("条记录&nbsp;&nbsp;&nbsp;&nbsp;第");
		html.append(this.page.getNaturalPageNumber());
		html.append("页/共");
		html.append(this.page.getTotalPages());
		html.append("页");
		return html;
	}

	/**
	 * 创建首页块
	 */
	private StringBuffer createFirstPageHTML() {
		StringBuffer html = new StringBuffer();
		// On the first page the label is plain text rather than a link. Example: on page 1 of 3,
		// 首页 and 上页 are text while 下页 and 末页 are links.
		if (!this.page.isFirst()) {
			html.append("<a href=\"javascript:flip('");
			html.append(OPERATION_FIRST);
			html.append("')\" title=\"首页\">首页</a>");
		} else {
			html.append("首页");
		}
		return html;
	}

	/**
	 * 创建上页块
	 */
	private StringBuffer createPreviousPageHTML() {
		StringBuffer html = new StringBuffer();
		if (!this.page.isFirst()) {
			html.append("<a href=\"javascript:flip('");
			html.append(OPERATION_PREVIOUS);
			html.append("')\" title=\"上页\">上页</a>");
		} else {
			html.append("上页");
		}
		return html;
	}

	/**
	 * 创建下页块
	 */
	private StringBuffer createNextPageHTML() {
		StringBuffer html = new StringBuffer();
		// Uses isLast, so on the last page the next and last labels are plain text.
		if (!this.page.isLast()) {
			html.append("<a href=\"javascript:flip('");
			html.append(OPERATION_NEXT);
			html.append("')\" title=\"下页\">下页</a>");
		} else {
			html.append("下页");
		}
		return html;
	}

	/**
	 * 创建末页块
	 */
	private StringBuffer createLastPageHTML() {
		StringBuffer html = new StringBuffer();
		if (!this.page.isLast()) {
			html.append("<a href=\"javascript:flip('");
			html.append(OPERATION_LAST);
			html.append("')\" title=\"末页\">末页</a>");
		} else {
			html.append("末页");
		}
		return html;
	}

	/**
	 * 创建跳页块
	 */
	private StringBuffer createJumpToHTML() {
		StringBuffer html = new StringBuffer();
		html.append("跳转至");
		html.append("<input type=\"text\" name=\"");
		html.append(PARAMETER_NATURALPAGENUMBER);
		// The jump field starts empty. Its content is checked only in the browser, by flip, before
		// being sent.
		html.append("\" value=\"\" size=\"4\">页");
		html.append("<input type=\"button\" value=\"跳转\" onclick=\"flip('");
		html.append(OPERATION_JUMPTO);
		html.append("')\">");
		return html;
	}

	/**
	 * 创建JavaScript脚本
	 */
	private StringBuffer createJavaScript() {
		StringBuffer html = new StringBuffer();
		html.append("<script type=\"text/javascript\">\n");
		// 检查输入的是否是数字串
		html.append(createIsNumberStringFunction());
		// 对输入内容进行trim操作
		html.append(createTrimFunction());
		// 用于控制翻页的函数
		html.append(createFlipFunction());
		html.append("</script>");
		return html;
	}

	/**
	 * 创建用于判断字符串是否为数字字符串（不接受小数位）的函数
	 */
	private StringBuffer createIsNumberStringFunction() {
		StringBuffer html = new StringBuffer();
		html.append("function isNumberString(string) {\n");
		// An empty string starts as false and so is rejected. Codes 48 to 57 are the ASCII digits,
		// so a sign, a decimal point or any other character fails.
		html.append("\tvar passed = string.length > 0;\n");
		html.append("\tfor (var i = 0; i < string.length; i++) {\n");
		html.append("\t\tif (string.charCodeAt(i) < 48 || ");
		html.append("string.charCodeAt(i) > 57) {\n");
		html.append("\t\t\tpassed = false;\n");
		html.append("\t\t\tbreak;\n");
		html.append("\t\t}\n");
		html.append("\t}\n");
		html.append("\treturn passed;\n");
		html.append("}\n");
		return html;
	}

	/**
	 * 创建trim操作函数
	 */
	private StringBuffer createTrimFunction() {
		StringBuffer html = new StringBuffer();
		html.append("function trim(string) {\n");
		// Only the space character is stripped from each end; tabs and other whitespace stay.
		html.append("\twhile(string.length > 0 && ");
		html.append("string.charAt(0) == ' ') {\n");
		html.append("\t\tstring = string.substr(1);\n");
		html.append("\t}\n");
		html.append("\twhile(string.length > 0 && ");
		html.append("string.charAt(string.length - 1) == ' ') {\n");
		html.append("\t\tstring = string.substring(0, string.length - 1);\n");
		html.append("\t}\n");
		html.append("\treturn string;\n");
		html.append("}\n");
		return html;
	}

	/**
	 * 创建用于控制翻页的函数
	 */
	private StringBuffer createFlipFunction() {
		StringBuffer html = new StringBuffer();
		html.append("function flip(pageOperation) {\n");
		html.append("\tvar hidden_CurrentPageNumber = document.getElementsByName(");
		// Takes the first element with that name in the document, which is the hidden field
		// written by createCurrentPageNumberHTML.
		html.append("\"" + PagedCollectionTag.PARAMETER_CURRENTPAGENUMBER + "\")[0];\n");

		// 针对跳页操作进行完善
		html.append("\tif (\"");
		html.append(OPERATION_JUMPTO);
		html.append("\" == pageOperation) {\n");
		html.append("\t\tvar text_NaturalPageNumber = document.getElementsByName(");
		html.append("\"" + PARAMETER_NATURALPAGENUMBER + "\")[0];\n");
		// The trimmed input must be digits only; otherwise flip shows an alert and does not
		// navigate.
		html.append("\t\tif (isNumberString(trim(text_NaturalPageNumber.value))) {\n");
		// 临界值将页码设置为末页页码
		html.append("\t\t\tif (parseInt(trim(text_NaturalPageNumber.value)) > ");
		// Inserts 2147483647 into the script. Larger input is replaced by the total page count, so
		// the server's Integer.parseInt never receives a number outside the int range.
		html.append(Integer.MAX_VALUE);
		html.append(") {\n\t\t\t\ttext_NaturalPageNumber.value = ");
		html.append(this.page.getTotalPages());
		html.append(";\n\t\t\t}\n");
		// The URL ends with CurrentPageNumber=<hidden
		// value>&PageOperation=JUMPTO&NaturalPageNumber=<input>, appended to the '?' or '&' that
		// getPageLocation leaves at the end.
		html.append("\t\t\twindow.location = \"");
		html.append(getPageLocation());
		html.append(PARAMETER_CURRENTPAGENUMBER + "=\" + hidden_CurrentPageNumber.value + \"&");
		html.append(PARAMETER_PAGEOPERATION + "=\" + pageOperation + \"&");
		html.append(PARAMETER_NATURALPAGENUMBER + "=\" + text_NaturalPageNumber.value;\n");
		html.append("\t\t}\n");
		html.append("\t\telse {\n");
		html.append("\t\t\talert(\"请输入正确的跳转页码（只能输入数字）\");\n");
		html.append("\t\t}\n");
		html.append("\t}\n");
		html.append("\telse {\n");
		// Other operations send no NaturalPageNumber, because flipPage reads it only for JUMPTO.
		html.append("\t\twindow.location = \"");
		html.append(getPageLocation());
		html.append(PARAMETER_CURRENTPAGENUMBER + "=\" + hidden_CurrentPageNumber.value + \"&");
		html.append(PARAMETER_PAGEOPERATION + "=\" + pageOperation;\n");
		html.append("\t}\n");

		html.append("}\n");
		return html;
	}

	/**
	 * 获取当前页面地址
	 */
	private String getPageLocation() {
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		// getRequestURL returns the address without its query string, so kept parameters are
		// re-added below.
		String url = new String(request.getRequestURL());
		// 保留请求中的查询参数（翻页参数除外）
		String query = request.getQueryString();
		if (query != null) {
			// Strips each paging parameter together with its preceding '&' or the string start,
			// then drops a leading '&' left over. Example: "CurrentPageNumber=2&b=3" becomes
			// "&b=3" and then "b=3". "a=1&PageOperation=NEXT&b=3" becomes "a=1&b=3".
			query = query.replaceAll("(^|&)(" + PARAMETER_CURRENTPAGENUMBER + "|" + PARAMETER_PAGEOPERATION
					+ "|" + PARAMETER_NATURALPAGENUMBER + ")=[^&]*", "").replaceFirst("^&", "");
			if (query.length() > 0) {
				url = new StringBuffer(url).append("?").append(query).toString();
			}
		}
		// Ensures the result ends with '?' or '&' so flip can append parameters directly. Example:
		// "/list.jsp" gives "/list.jsp?", and "/list.jsp?b=3" gives "/list.jsp?b=3&".
		int index_parameter = url.indexOf("?");
		if (index_parameter != -1) {
			url = new StringBuffer(url).append("&").toString();
		} else {
			url = new StringBuffer(url).append("?").toString();
		}
		return url;
	}

	/**
	 * 获取集合对象
	 */
	private Object getCollectionObject() throws JspException {
		Object target = null;
		// name is required, either null or "" throws. property and scope are passed to Struts'
		// lookup as given, even when null.
		if (notNull(this.name)) {
			target = TagUtils.getInstance().lookup(pageContext, name, property, scope);
		} else {
			throw new JspException("未指定待分页的集合名称（或包含集合的对象名称）");
		}
		return target;
	}

	/**
	 * 获取分页后的集合
	 */
	private List getPagedCollection(Object collectionObject) {
		List list = castAnyArrayToList(collectionObject);
		// The Page is built from the full list size before any rows are copied, and it is stored
		// in the field for the HTML builders in doEndTag.
		this.page = createCurrentPage(list.size(), getCurrentPageNumber());
		List pagedCollection = new ArrayList();
		for (int i = 0; i < this.page.getRowsToShowInCurrentPage(); i++) {
			// The first row is at index logic page number times page size. Example: logic page 2
			// with size 10 copies from index 20 for as many rows as Page reports.
			pagedCollection.add(list.get(page.getLogicPageNumber() * page.getPageSize() + i));
		}
		return pagedCollection;
	}

	/**
	 * 获取PARAMETER_CURRENTPAGENUMBER参数
	 */
	private String getCurrentPageNumber() {
		// Null on a first visit with no paging parameters; createCurrentPage then leaves the page
		// where autoInit put it.
		return pageContext.getRequest().getParameter(PagedCollectionTag.PARAMETER_CURRENTPAGENUMBER);
	}

	/**
	 * 创建当前页（依据集合大小和自然页号）
	 */
	private Page createCurrentPage(int totalRecords, String currentPageNumber) {
		Page page = null;
		// Only a positive configured size is passed to Page.
		if (this.pageSize > 0) {
			page = new Page(this.pageSize);
		} else {
			page = new Page();
		}
		// 以集合大小初始化page
		page.autoInit(totalRecords);
		// 根据当前页号（自然页号）获得当前Page对象
		if (notNull(currentPageNumber)) {
			// A non-numeric value makes Integer.parseInt throw NumberFormatException, which
			// reaches doStartTag's catch. autoInit must run first so the jump works on the real
			// page count.
			page.jumpto(Integer.parseInt(currentPageNumber));
		}
		// 翻页
		flipPage(page);
		return page;
	}

	/**
	 * 对当前页进行翻页操作
	 */
	private void flipPage(Page page) {
		String pageOperation = pageContext.getRequest().getParameter(
				PagedCollectionTag.PARAMETER_PAGEOPERATION);
		// A missing or unknown operation leaves the page where jumpto or autoInit put it.
		if (OPERATION_FIRST.equals(pageOperation)) {
			page.first();
		} else if (OPERATION_PREVIOUS.equals(pageOperation)) {
			page.previous();
		} else if (OPERATION_NEXT.equals(pageOperation)) {
			page.next();
		} else if (OPERATION_LAST.equals(pageOperation)) {
			page.last();
		} else if (OPERATION_JUMPTO.equals(pageOperation)) {
			// The jump target is read and parsed only for this operation. A missing or non-numeric
			// value throws from parseInt.
			page.jumpto(Integer.parseInt(pageContext.getRequest().getParameter(
					PagedCollectionTag.PARAMETER_NATURALPAGENUMBER)));
		}
	}

	/**
	 * “实现”“任何数组型参数转换为List”的功能
	 * 
	 * @param object
	 *            集合对象（数组型、集合对象、集合迭代型、Map、Enumeration）
	 * @return List
	 * @throws ClassCastException
	 *             如果object不属于上述类型，则抛出ClassCastException
	 */
	private List castAnyArrayToList(Object object) throws ClassCastException {
		Iterator iterator = null;
		// A null object throws NullPointerException here, which doStartTag logs.
		if (object.getClass().isArray()) { // 数组型
			try {
				// The Object[] cast works for arrays of references. Primitive arrays such as int[]
				// throw ClassCastException and take the reflective path.
				iterator = Arrays.asList((Object[]) object).iterator();
			} catch (ClassCastException cce) {
				// Array.get boxes each element. Example: int[]{1, 2} becomes a list of Integer 1
				// and Integer 2.
				int length = Array.getLength(object);
				List arrayList = new ArrayList(length);
				for (int i = 0; i < length; i++) {
					arrayList.add(Array.get(object, i));
				}
				iterator = arrayList.iterator();
			}
		} else if (object instanceof Collection) { // 集合
			iterator = ((Collection) object).iterator();
		} else if (object instanceof Iterator) { // 迭代型
			// A passed Iterator is consumed by the copy below, so it cannot be reused afterwards.
			iterator = ((Iterator) object);
		} else if (object instanceof Map) { // Map
			// For a Map, the list holds its Map.Entry objects in the map's iteration order.
			iterator = ((Map) object).entrySet().iterator();
		} else if (object instanceof Enumeration) {
			iterator = new IteratorAdapter((Enumeration) object);
		} else { // 如果不属于上述集合、集合迭代型以及Map型，则抛出ClassCastException
			// The exception text comes from the key error.notCollection in the
			// com.teltevik.MessageResources bundle, for the JVM default locale.
			throw new ClassCastException(PropertyMessageResources.getInstance(
					"com.teltevik.MessageResources", Locale.getDefault().toString())
					.getMessage("error.notCollection"));
		}
		// Every source is copied into a new ArrayList so getPagedCollection can index rows by
		// position, whatever the original type.
		List list = new ArrayList();
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		return list;
	}

	/**
	 * 判断字符串是否非空
	 */
	private boolean notNull(String string) {
		// Treats null and the empty string alike; whitespace-only strings count as non-empty.
		if (string == null || string.equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @return property
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * @return scope
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * @param string
	 *            id 要设置的 id
	 */
	public void setId(String string) {
		// id is the request attribute name the body uses to read the current page's rows.
		id = string;
	}

	/**
	 * @param string
	 *            name 要设置的 name
	 */
	public void setName(String string) {
		name = string;
	}

	/**
	 * @param pageSize
	 *            每页显示的记录数
	 */
	public void setPageSize(int pageSize) {
		// A value of 0 or less means Page's default size is used.
		this.pageSize = pageSize;
	}

	/**
	 * @param string
	 *            property 要设置的 property
	 */
	public void setProperty(String string) {
		property = string;
	}

	/**
	 * @param string
	 *            scope 要设置的 scope
	 */
	public void setScope(String string) {
		scope = string;
	}

}
