package com.teltevik.codegen;

import com.teltevik.util.Properties;
import com.teltevik.util.StringUtils;

import java.util.Locale;

/**
 * <p>
 * HTML生成器，所有方法都是生成一个单一的HTML语句。
 * </p>
 */
public class HTMLGenerator {
	// input 区
	/**
	 * 生成文本框('type="text"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 文本框
	 */
	public static String text(String name, String value, boolean readonly, boolean disabled, String event) {

		// All the single-line input types share one builder. Name and value go into the markup
		// exactly as given, so a double quote inside either one ends the attribute early.
		return input("text", name, value, readonly, disabled, event);
	}

	/**
	 * 生成隐藏域('type="hidden"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 隐藏域
	 */
	public static String hidden(String name, String value, boolean readonly, boolean disabled, String event) {

		return input("hidden", name, value, readonly, disabled, event);
	}

	/**
	 * 生成密码框('type="password"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 密码框
	 */
	public static String password(String name, String value, boolean readonly, boolean disabled, String event) {

		return input("password", name, value, readonly, disabled, event);
	}

	/**
	 * 生成日期选择框('type="text"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param imgSrc [String] 图片路径
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @param url_dateWindow [String] 显示日期窗口的HTML页面
	 * @return [String] 日期选择框文本
	 */
	public static String date(String name, String value, String imgSrc, boolean readonly, boolean disabled,
		String event, String url_dateWindow) {
		StringBuffer html = new StringBuffer();

		// 生成input
		html.append(input("text", name, value, readonly, disabled, event));

		// 生成图片
		String hint = Properties.load("com.teltevik.MessageResources", Locale
			.getDefault()).getProperty("choose.date");

		// Example: url_dateWindow "../util/DateWindow.html" and name "_date" give
		// javascript:openDateWindow('../util/DateWindow.html?emt=_date[0]').
		String url = new StringBuffer("javascript:openDateWindow('").append(
			url_dateWindow).append("?emt=").append(name).append("[0]").append(
			"')").toString();
		// The hint is used both as the link title and as the image alt. The null target means no
		// target attribute is written. Border 0 is still written, because only negative borders
		// are left out.
		html.append(href("DateChooser", url, null, hint, img(
			"img_dateChooser", imgSrc, hint, 0)));

		return new String(html);
	}

	/**
	 * 生成按钮('type="button"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 按钮
	 */
	public static String button(String name, String value, boolean readonly, boolean disabled, String event) {

		return input("button", name, value, readonly, disabled, event);
	}

	/**
	 * 生成文件框('type="file"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 文件框
	 */
	public static String file(String name, String value, boolean readonly, boolean disabled, String event) {

		return input("file", name, value, readonly, disabled, event);
	}

	/**
	 * 生成单选按钮('type="radio"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param pos_before [boolean] 标签位置，true=文字在前、按钮在后、false=按钮在前、文字在后
	 * @param label [String] 单选按钮的标签
	 * @param checked [boolean] HTML属性checked
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 单选按钮
	 */
	public static String radio(String name, String value, boolean pos_before, String label,
		boolean checked, boolean readonly, boolean disabled, String event) {

		return input("radio", name, value, pos_before, label, checked, readonly,
			disabled, event);
	}

	/**
	 * 生成多选按钮('type="checkbox"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param pos_before [boolean] 标签位置，true=文字在前、按钮在后、false=按钮在前、文字在后
	 * @param label [String] 多选按钮的标签
	 * @param checked [boolean] HTML属性checked
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 多选按钮
	 */
	public static String checkbox(String name, String value, boolean pos_before, String label,
		boolean checked, boolean readonly, boolean disabled, String event) {

		return input("checkbox", name, value, pos_before, label, checked,
			readonly, disabled, event);
	}

	/**
	 * 生成图象按钮('type="image"')。
	 *
	 * @param name [String] HTML属性name
	 * @param src [String] HTML属性src
	 * @param alt [String] HTML属性alt
	 * @param border [int] HTML属性border
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 图象按钮
	 */
	public static String image(String name, String src, String alt, int border, boolean readonly,
		boolean disabled, String event) {
		StringBuffer html = new StringBuffer();

		// 图象
		html.append("<input type=\"image\" name=\"");
		html.append(name);
		html.append("\" src=\"");
		html.append(src);
		html.append("\" alt=\"");
		html.append(alt);
		html.append("\"");
		// A negative border leaves the attribute out entirely, so pass -1 to omit it. Note that
		// this element has no value attribute.
		if (border >= 0) {
			html.append(" border=\"");
			html.append(border);
			html.append("\"");
		}

		// 属性
		if (readonly) {
			html.append(" readonly=\"readonly\"");
		}
		if (disabled) {
			html.append(" disabled=\"disabled\"");
		}

		if (StringUtils.notEmpty(event)) {
			html.append(" ");
			html.append(event);
		}

		html.append("/>");

		return new String(html);
	}

	/**
	 * 生成提交按钮('type="submit"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 提交按钮
	 */
	public static String submit(String name, String value, boolean readonly, boolean disabled, String event) {

		return input("submit", name, value, readonly, disabled, event);
	}

	/**
	 * 生成重置按钮('type="reset"')。
	 *
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 事件，比如'onclick="'
	 * @return [String] 重置按钮
	 */
	public static String reset(String name, String value, boolean readonly, boolean disabled, String event) {

		return input("reset", name, value, readonly, disabled, event);
	}

	/**
	 * 生成"type"指定的input元素。
	 *
	 * @param type [String] 类型：text、hidden、password、button、file、submit、reset
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 特定事件，比如'onclick'
	 * @return [String] input元素HTML
	 */
	private static String input(String type, String name, String value, boolean readonly, boolean disabled,
		String event) {
		StringBuffer html = new StringBuffer();

		// Attribute order is fixed: type, name, value, then the optional flags, then the event. A
		// null name or value is written as the text "null", because StringBuffer appends null that
		// way.
		html.append("<input type=\"");
		html.append(type);
		html.append("\" name=\"");
		html.append(name);
		html.append("\" value=\"");
		html.append(value);
		html.append("\"");

		// 属性
		if (readonly) {
			html.append(" readonly=\"readonly\"");
		}
		if (disabled) {
			html.append(" disabled=\"disabled\"");
		}

		// The event is appended whole after a space, so it must be a complete attribute. For
		// example, event onclick="f()" gives <input type="text" name="a" value="b"
		// onclick="f()"/>.
		if (StringUtils.notEmpty(event)) {
			html.append(" ");
			html.append(event);
		}

		html.append("/>");

		return new String(html);
	}

	/**
	 * 生成"type"指定的input元素，多选或单选。
	 *
	 * @param type [String] 类型：checkbox、radio
	 * @param name [String] HTML属性name
	 * @param value [String] HTML属性value
	 * @param pos_before [boolean] 标签位置，true=文字在前、按钮在后、false=按钮在前、文字在后
	 * @param label [String] input标签
	 * @param checked [boolean] 是否被选中
	 * @param readonly [boolean] HTML属性readonly
	 * @param disabled [boolean] HTML属性disabled
	 * @param event [String] 特定事件，比如'onclick'
	 * @return [String] checkbox元素HTML
	 */
	private static String input(String type, String name, String value, boolean pos_before, String label,
		boolean checked, boolean readonly, boolean disabled, String event) {
		StringBuffer html = new StringBuffer();

		// The label is written only when it is not empty, so an empty label leaves no stray &nbsp;
		// on either side. pos_before picks which of the two blocks writes it.
		if (pos_before && StringUtils.notEmpty(label)) {
			html.append(label);
			html.append("&nbsp;&nbsp;");
		}

		html.append("<input type=\"");
		html.append(type);
		html.append("\" name=\"");
		html.append(name);
		html.append("\" value=\"");
		html.append(value);
		html.append("\"");

		// 属性
		if (checked) {
			// "checked" is written as a bare attribute, while readonly and disabled use the
			// name="name" form.
			html.append(" checked");
		}
		if (readonly) {
			html.append(" readonly=\"readonly\"");
		}
		if (disabled) {
			html.append(" disabled=\"disabled\"");
		}

		if (StringUtils.notEmpty(event)) {
			html.append(" ");
			html.append(event);
		}

		html.append("/>");

		if (!pos_before && StringUtils.notEmpty(label)) {
			html.append("&nbsp;&nbsp;");
			html.append(label);
		}

		return new String(html);
	}

	/**
	 * 生成选择元素，即select元素。
	 *
	 * @param name [String]
	 * @param value [String]
	 * @param optionValues [String[]] option元素值
	 * @param optionLabels [String[]] option元素标签
	 * @return [String] select元素
	 */
	public static String select(String name, String value, String[] optionValues, String[] optionLabels) {
		StringBuffer html = new StringBuffer();

		// select元素
		html.append("<select name=\"");
		html.append(name);
		html.append("\">");

		// option元素
		for (int i = 0; i < optionValues.length; i++) {
			// Options inside a select get no name attribute, because null fails the notEmpty check
			// in option.
			html.append(option(null, optionValues[i], optionLabels[i], optionValues[i].equals(value)));
		}

		html.append("</select>");

		return new String(html);
	}

	/**
	 * 生成选择选项元素，即option元素。
	 *
	 * @param name [String] 属性name
	 * @param value [String] 属性value
	 * @param label [String] 选择标签
	 * @param selected [boolean] 是否被选中
	 * @return [String] option元素
	 */
	public static String option(String name, String value, String label, boolean selected) {
		// option元素
		StringBuffer html = new StringBuffer();

		html.append("<option");
		if (StringUtils.notEmpty(name)) {
			html.append(" name=\"");
			html.append(name);
			html.append("\"");
		}

		html.append(" value=\"");
		html.append(value);
		html.append("\"");

		if (selected) {
			html.append(" selected");
		}

		html.append(">");
		html.append(label);
		html.append("</option>");

		return new String(html);
	}

	// 其它区
	/**
	 * 生成图片元素，即img元素。
	 *
	 * @param name [String]
	 * @param src [String]
	 * @param alt [String]
	 * @param border [int]
	 * @return [String] img元素
	 */
	public static String img(String name, String src, String alt, int border) {
		// img元素
		StringBuffer html = new StringBuffer();

		html.append("<img name=\"");
		html.append(name);
		html.append("\" src=\"");
		html.append(src);
		html.append("\" alt=\"");
		html.append(alt);
		html.append("\"");

		if (border >= 0) {
			html.append(" border=\"");
			html.append(border);
			html.append("\"");
		}

		html.append("/>");

		return new String(html);
	}

	/**
	 * 生成链接元素，即a元素。
	 *
	 * @param name [String] 属性name
	 * @param url [String] 属性href
	 * @param target [String] 属性target
	 * @param title [String] 标题
	 * @param innerHTML [String] 链接内部的HTML内容
	 * @return [String] a元素
	 */
	public static String href(String name, String url, String target, String title, String innerHTML) {
		// a元素
		StringBuffer html = new StringBuffer();

		html.append("<a");
		// The name, target and title attributes appear only when their argument is not empty. href
		// and the inner HTML are always written, and null is written as "null".
		if (StringUtils.notEmpty(name)) {
			html.append(" name=\"");
			html.append(name);
			html.append("\"");
		}
		html.append(" href=\"");
		html.append(url);
		html.append("\"");
		if (StringUtils.notEmpty(target)) {
			html.append(" target=\"");
			html.append(target);
			html.append("\"");
		}
		if (StringUtils.notEmpty(title)) {
			html.append(" title=\"");
			html.append(title);
			html.append("\"");
		}
		html.append(">");
		html.append(innerHTML);
		html.append("</a>");

		return new String(html);
	}

	/**
	 * <p>
	 * 主函数，测试用。
	 * </p>
	 *
	 * @param args [String[]] 参数列表
	 */
	public static void main(String[] args) {
		// This prints the date chooser markup for a sample field, so the output can be checked by
		// hand.
		System.out.println(
			date("_date", "2006-12-12", "../images/date.gif", true, false, "onclick=\"alert('dddd')\")",
				"../util/DateWindow.html"));
	}
}
