/*
 * Custom JSP tag that runs a configured select statement one page at a time. It publishes the
 * current page's rows to the request for the tag body, then writes a navigation bar and a script
 * that reloads the page with paging parameters. doStartTag splits the statement into column, table
 * and where parts, opens a connection, counts the rows, builds a Page from request parameters and
 * stores the page's rows under the tag id. doEndTag draws the controls from that Page and removes
 * the attribute. Optional filter columns become "1 = ? or column like ?" pairs, and the generated
 * links resend their values so filtering and ordering survive paging.
 */
package com.teltevik.tag;

import com.teltevik.model.Logger;
import com.teltevik.model.Page;
import com.teltevik.sql.SQLExecute;
import com.teltevik.util.Change;
import com.teltevik.util.PropertyMessageResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.sql.DataSource;

import org.apache.struts.taglib.TagUtils;

/*
 * 功能：分页显示标签
 */
public class PagedSQLResultSetTag extends BodyTagSupport {

	/**
     * 版本序列id
     */
    private static final long serialVersionUID = 221814824857420973L;

    /********************************************************************************** 
     * 标签实例属性Bean
     */
    // 查询语句
    private String sql;
    
    // 筛选条件栏位
    private String conditions;
    
    // 标签 id
    private String id;

    // 分页大小
    private int pageSize;

    // 排列依据栏位名
    private String orderByName;
    // 排列依据栏位名对象的属性
    private String orderByProperty;
    // 排列依据栏位名所在的命名范围(request, session, application, page)
    private String orderByScope;

    // 排列是否降序 栏位名
    private String descName;
    // 排列是否降序 栏位名对象的属性
    private String descProperty;
    // 排列是否降序 栏位名所在的命名范围(request, session, application, page)
    private String descScope;

    /**
     * 储存数据连接池的名称
     */
    private String dataSource;
    
    // 连接数据库驱动
    private String driver;
    
    // 数据库连接
    private String url;
    
    // 数据库连接用户
    private String user;
    
    // 数据库连接密码
    private String password;
    
    // 表单名称
    private String formName;

    /**********************************************************************************
     * 其他实例级别的变量
     */

    // 页实例
    private Page page;
    
    // 数据连接实例
    private Connection connection;

    // 栏位集合
    private List columnList;
    
    // 数据表集合
    private List tableList;

    // 条件字段集合
    private List conditionList;
    
    // SQL语句中的表间联系子句（where之后）
    private String whereString;

    /**********************************************************************************
     * 标签内使用的参数名
     */
    // 分页标签当前页码参数的参数名
    private static final String PARAMETER_CURRENTPAGENUMBER = "CurrentPageNumber";

    // 分页标签页码跳转方式参数的参数名
    private static final String PARAMETER_PAGEOPERATION = "PageOperation";

    // 分页标签跳转到的用户定义的页码参数的参数名（自然页码1,2,3...）
    private static final String PARAMETER_NATURALPAGENUMBER = "NaturalPageNumber";

    /**********************************************************************************
     * 常量
     */
    // 首页跳转方式
    private static final String OPERATION_FIRST = "FIRST";

    // 上一页跳转方式
    private static final String OPERATION_PREVIOUS = "PREVIOUS";

    // 下一页跳转方式
    private static final String OPERATION_NEXT = "NEXT";

    // 末页跳转方式
    private static final String OPERATION_LAST = "LAST";

    // 到用户指定的页码跳转方式
    private static final String OPERATION_JUMPTO = "JUMPTO";

    //**************************************方法***********************************************//

    /**
     * 初始化实例属性Bean
     */
    private void init() {
        // 查询语句
        sql = null;
        
        // 筛选条件栏位
        conditions = null;
        
        // 标签id
        id = null;

        // 分页大小
        pageSize = -1;

        // 排列依据栏位名
        orderByName = null;
        // 排列依据栏位名对象的属性
        orderByProperty = null;
        // 排列依据栏位名所在的命名范围(request, session, application, page)
        orderByScope = null;

        // 排列是否降序 栏位名
        descName = null;
        // 排列是否降序 栏位名对象的属性
        descProperty = null;
        // 排列是否降序 栏位名所在的命名范围(request, session, application, page)
        descScope = null;
        
        // 应用程序中 访问数据源
        dataSource = null;
        
        // 数据库连接驱动
        driver = null;
        
        // 数据库连接
        url = null;
        
        // 数据库连接用户
        user = null;
        
        // 数据库连接密码
        password = null;
        
        // 访问数据库表单名
        formName = null;
        
        // 分页信息
        page = null;
        
        // 数据库连接
        connection = null;
    }

    /**
     * 构造方法
     *
     */
    public PagedSQLResultSetTag() {
        // The container builds tags through this no-argument constructor. init() sets pageSize to
        // the -1 sentinel, so createCurrentPage uses Page's own default size unless the pageSize
        // attribute is given.
        super();
        init();
    }

    /**
     * 释放标签类资源
     */
    public void release() {
        // init() clears every attribute field together with the per-request page and connection.
        init();
    }

    /**
     * 标签开始方法，创建Page实例，将当前页数据放入request
     */
    public int doStartTag() {
        // doEndTag draws the navigation bar only when page is non-null. Clearing it here means a
        // failure before createCurrentPage returns leaves no bar, even on a reused tag instance.
        page = null;
        // The order matters: analyzeSQL fills the column, table and where parts that both count
        // and page queries are rebuilt from, and the count is needed before a Page can be sized.
        // The finally block closes the connection on every path, including the early SKIP_BODY
        // return.
        try {
            /**
             * 分析查询语句
             */
            analyzeSQL();
            
            /**
             * 获取数据库连接
             */
            connection = getConnection();
            
            /**
             * 统计总记录数
             */
            int totalRecords = countTotalRecords(connection);
            // The count comes from a count(*) query over the same filtered select. Zero rows
            // prints the message.noResultSet text from the MessageResources bundle for the default
            // locale, in place of any list.
            if (totalRecords <= 0) {
                /**
                 * 查询不到数据，跳过标签体，返回
                 */
                pageContext.getOut().println(PropertyMessageResources
                        .getInstance("com.teltevik.MessageResources", Locale
                                .getDefault().toString()).getMessage(
                                        "message.noResultSet"));
                // The finally block still runs and closes the connection. page stays null, so
                // doEndTag writes no bar but still removes the id attribute.
                return SKIP_BODY;
            }

            /*
             * 根据记录数创建并自动初始化Page实例
             */
            page = createCurrentPage(totalRecords, getCurrentPageNumber());
            /*
             * 获取当前页数据，创建List集合
             * 将List集合放入request，以便标签内的JSP脚本使用
             */
            pageContext.getRequest().setAttribute(
                    id, getRecordList(connection));
        } catch (SQLException sqlex) {
            // Database errors are logged, not rethrown. The method then falls through to
            // EVAL_BODY_INCLUDE, so the body still renders but finds no list under id.
            sqlex.printStackTrace();
            Logger.error(sqlex.getMessage(), sqlex);
        } catch (Exception ex) {
            // The JspExceptions raised by analyzeSQL, getConnection and countTotalRecords land
            // here. So does a NumberFormatException from a non-numeric CurrentPageNumber or
            // NaturalPageNumber parameter.
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        } finally {
            /**
             * 关闭数据库连接
             */
            SQLExecute.close(null, null, connection);
        }
        // EVAL_BODY_INCLUDE writes the body straight to the output without buffering. The body
        // reads the row lists from the request attribute named by id.
        return EVAL_BODY_INCLUDE;
    }

    /**
     * 标签结束方法，打印HTML
     */
    public int doEndTag() {
        JspWriter out = pageContext.getOut();
        try {
            // page is non-null only when doStartTag found rows and built the Page, so an empty or
            // failed query produces no controls.
            if (page != null) {
                out.println(createPageControllerHTML());
            }
            // Removing the attribute after the body has run keeps the row list from being seen by
            // later tags or includes in the same request.
            pageContext.getRequest().removeAttribute(id);
        } catch (IOException ioex) {
            ioex.printStackTrace();
            Logger.error(ioex.getMessage(), ioex);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(ex.getMessage(), ex);
        }
        // EVAL_PAGE lets the rest of the JSP render even when writing the controls failed.
        return EVAL_PAGE;
    }

    /**
     * 分析SQL语句，分析出某些部分
     * @throws JspException 
     */
    private void analyzeSQL() throws JspException {
        // The statement is trimmed because the keyword test below needs "select" at index 0.
        // Keywords are found in the lowercase copy, but the substrings are cut from the original,
        // so identifiers and literals keep their case.
        sql = sql.trim();
        String tempSQL = sql.toLowerCase();
        /*
         * SELECT ... FROM ... WHERE ... 格式的语句
         */
        int index_select = tempSQL.indexOf("select");
        // indexOf finds the first occurrence of each keyword, so the statement is cut at the first
        // "from" and the first "where".
        int index_from = tempSQL.indexOf("from");
        int index_where = tempSQL.indexOf("where");
        // Example: "SELECT a, b FROM t1, t2 WHERE t1.id = t2.id" gives select 0, from 12 and where
        // 24. Both checks pass, the columns come from substring(6, 12) = " a, b ", the tables from
        // substring(16, 24) = " t1, t2 ", and whereString is " t1.id = t2.id". The offsets 6, 4
        // and 5 are the keyword lengths.
        if (index_select == 0 && index_from > index_select + 3
                && (index_where == -1 || index_where > index_from + 3)) {
            columnList = analyzeSQLsColumnList(sql.substring(index_select + 6,
                    index_from));

            tableList = analyzeSQLsTableList(index_where == -1 ? sql
                    .substring(index_from + 4) : sql.substring(index_from + 4,
                            index_where));

            whereString = (index_where == -1) ? null : sql
                    .substring(index_where + 5);

            // Filters are parsed only for a non-blank attribute. Each comma piece, for example
            // "a.name", is one column matched with like against a request value.
            if (conditions != null && notNull(conditions.trim())) {
                conditionList = analyzeSQLsConditionList(conditions);
            }
        } else {
            /**
             * 指定的SQL语句不是select语句或者不适合做分页SQL语句
             */
            throw new JspException(
                    "无效的SQL语句，请给出正确的SQL语句，该语句必须是能够选择出所有将被列表字段的选择（select）语句");
        }
    }

    /**
     * 分析字段部分，如 a, b, c ...
     * @param columnString SQL语句字段部分
     * @return 字段集合
     */
    private List analyzeSQLsColumnList(String columnString) {
        // Only the whole string is trimmed before splitting, so "a, b" yields "a" and " b".
        // createSelectSQL joins the pieces back with ", ", and the piece count sets how many
        // values getRecordList reads per row.
        List columnList = new ArrayList();
        Iterator columnIterator = Arrays.asList(columnString.trim().split(","))
                .iterator();
        while (columnIterator.hasNext()) {
            columnList.add(columnIterator.next());
        }
        return columnList;
    }

    /**
     * 分析表名部分，如 tableA, tableB, tableC ...
     * @param tableString SQL语句表名部分
     * @return 表名集合
     */
    private List analyzeSQLsTableList(String tableString) {
        // The pieces are split and trimmed the same way as the columns. They are rejoined with ",
        // " after "from", so aliases and spacing inside each piece are kept.
        List tableList = new ArrayList();
        Iterator tableIterator = Arrays.asList(tableString.trim().split(","))
                .iterator();
        while (tableIterator.hasNext()) {
            tableList.add(tableIterator.next());
        }
        return tableList;
    }

    /**
     * 分析筛选条件部分
     * @param conditionString SQL语句筛选条件部分, 如 a, b, c ...
     * @return 筛选条件集合
     */
    private List analyzeSQLsConditionList(String conditionString) {
        // Each piece later yields one bracketed condition with two placeholders. Its text after
        // the first dot names the request parameter and the form bean property.
        List conditionList = new ArrayList();
        Iterator conditionIterator = Arrays.asList(
                conditionString.trim().split(",")).iterator();
        while (conditionIterator.hasNext()) {
            conditionList.add(conditionIterator.next());
        }
        return conditionList;
    }
    
    /**
     * 获取数据库连接
     * @return 数据库连接
     * @throws JspException 
     */
    private Connection getConnection() throws JspException {
        Connection connection = null;
        try {
            // A configured data source takes precedence over the driver settings. With a null
            // scope, the Struts lookup searches the page, request, session and application scopes
            // for the named attribute.
            if (dataSource != null) {
                Object object_dataSource = TagUtils.getInstance().lookup(
                        pageContext, dataSource, null);
                if(object_dataSource == null) {
                    throw new JspException(new StringBuffer("指定的数据源[").append(
                            dataSource).append("]不存在").toString());
                }
                // The attribute must be a javax.sql.DataSource, or the cast fails with
                // ClassCastException.
                connection = ((DataSource) object_dataSource).getConnection();
            } else if (notNull(driver) && notNull(url) && notNull(user)
                    && notNull(password)) {
                // All four driver settings must be non-empty, so an empty password falls to the
                // exception below. Class.forName loads the driver class before DriverManager is
                // asked for a connection.
                Class.forName(driver);
                connection = DriverManager
                        .getConnection(url, user, password);
            } else {
                throw new JspException("数据源及数据库连接属性均未指定");
            }
            return connection;
        } catch (SQLException sqlex) {
            // SQL and class-loading failures are wrapped in JspException. doStartTag catches that
            // in its general Exception handler.
            throw new JspException(sqlex); 
        } catch (ClassNotFoundException cnfex) {
            throw new JspException(cnfex);
        }
    }

    /**
     * 根据结果集总数及当前页自然数(pageNumber)创建数据相关的页信息（Page对象）
     * @param collectionSize 总结果集合大小
     * @param currentPageNumber 当前页
     * @return Page类的实例
     */
    private Page createCurrentPage(int collectionSize, String currentPageNumber) {
        Page page = null;
        // A pageSize of zero or less, including the -1 from init(), uses Page's no-argument
        // constructor.
        if (pageSize > 0) {
            page = new Page(pageSize);
        } else {
            page = new Page();
        }
        // 自动情况下的页信息初始化
        page.autoInit(collectionSize);
        // 当前页码参数不为空时跳转到该页
        if (notNull(currentPageNumber)) {
            // The page is restored from the CurrentPageNumber hidden field before the operation is
            // applied. For example, CurrentPageNumber=3 with PageOperation=NEXT calls jumpto(3)
            // and then next(). The parameter is absent on a first visit, and the page stays where
            // autoInit put it.
            page.jumpto(Integer.parseInt(currentPageNumber));
        }
        flipPage(page);
        return page;
    }

    /**
     * 浏览相关页
     * @param page 标签创建的页实例
     */
    private void flipPage(Page page) {
        // An absent or unknown operation leaves the page at the number restored above.
        String pageOperation = getPageOperation();
        if (OPERATION_FIRST.equals(pageOperation)) {
            page.first();
        } else if (OPERATION_PREVIOUS.equals(pageOperation)) {
            page.previous();
        } else if (OPERATION_NEXT.equals(pageOperation)) {
            page.next();
        } else if (OPERATION_LAST.equals(pageOperation)) {
            page.last();
        } else if (OPERATION_JUMPTO.equals(pageOperation)) {
            // JUMPTO reads the number typed into the NaturalPageNumber text field. The flip script
            // submits it only after its digit check.
            page.jumpto(Integer.parseInt(pageContext.getRequest().getParameter(
                    PARAMETER_NATURALPAGENUMBER)));
        }
    }

    /**
     * 判断字符串不为空
     * @param str 判断字符串
     * @return true: 字符串不为空
     */
    private boolean notNull(String str) {
        // Only null and "" count as empty; a string of spaces counts as present.
        if(str == null || str.equals("")) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 判断List集合实例不为空
     * @param list 判断List实例
     * @return true: List实例不为空
     */
    private boolean notEmpty(List list) {
        if (list == null || list.size() <= 0) {
            return false;
        } else {
            return true;
        }
    }

    //************************************求取数据相关************************************//

    /**
     * 求取SQL语句所得结果集总数
     * @param connection 连接数据库实例
     * @return SQL语句所得结果集总数
     * @throws JspException 
     */
    private int countTotalRecords(Connection connection) throws JspException {
        int count = 0;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            // The count statement contains the same filter placeholders as the paged query, so it
            // needs the same parameters bound.
            preparedStatement = connection.prepareStatement(createCountSQL());

            setParameters(preparedStatement);

            resultSet = preparedStatement.executeQuery();

            // count(*) yields a single row, so the loop leaves count at that row's first column,
            // or at 0 if there were no rows.
            while (resultSet.next()) {
                count = resultSet.getInt(1);
            }
            return count;
        } catch (SQLException sqlex) {
            throw new JspException(sqlex);
        } finally {
            // Only the result set and statement are closed here. The connection is reused by
            // getRecordList and closed in doStartTag.
            SQLExecute.close(resultSet, preparedStatement, null);
        }
    }

    /**
     * 创建计算结果集总数的查询SQL
     * @return 计算结果集总数的SQL语句
     */
    private String createCountSQL() {
        // The full select is wrapped as a derived table, for example "select count(*) from (select
        // a, b from t1 where ...)".
        StringBuffer sql = new StringBuffer();
        sql.append("select count(*) from (");
        sql.append(createSelectSQL());
        sql.append(")");
        return new String(sql);
    }

    /**
     * 按照当前页获取结果集
     * @param connection 数据库连接实例
     * @return 当前页数据集合
     * @throws SQLException 
     * @throws JspException 
     */
    private List getRecordList(Connection connection) throws SQLException,
            JspException {
        List data = new ArrayList();
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            // There is no catch block, so an SQLException reaches doStartTag's SQLException
            // handler after the finally block closes the statement.
            preparedStatement = connection.prepareStatement(createPagedSelectSQL());

            setParameters(preparedStatement);
            
            resultSet = preparedStatement.executeQuery();

            while (resultSet.next()) {
                List datus = new ArrayList();
                // JDBC columns are numbered from 1. The outer query returns the selected columns
                // followed by row_num, so reading only columnList.size() positions leaves row_num
                // out of each row list.
                for (int i = 0; i < columnList.size(); i++) {
                    datus.add(resultSet.getObject(i + 1));
                }
                data.add(datus);
            }

            return data;
        } finally {
            SQLExecute.close(resultSet, preparedStatement, null);
        }
    }

    /**
     * 创建获取当前页所有记录的查询SQL语句
     * @return 取指定页数据所用的SQL语句
     * @throws JspException 
     */
    private String createPagedSelectSQL() throws JspException {
        StringBuffer sql = new StringBuffer();
        // The innermost query is the full, optionally ordered select. The middle level numbers its
        // rows with the rownum pseudo-column and keeps those up to the upper bound. The outer
        // level drops rows up to the lower bound. Because rownum is assigned after the inner
        // ordering, the bounds apply to the sorted rows.
        sql.append("select * from (select t.*, rownum row_num from (select * from (");
        sql.append(createSelectSQL());
        sql.append(")");
        String orderBy = getOrderByColumn();
        // 排列依据栏位可能来自请求参数，只接受简单的栏位名，防止SQL注入
        if (notNull(orderBy) && orderBy.matches("[\\w.]+")) {
            sql.append(" order by ");
            sql.append(orderBy);
            if (needDesc()) {
                sql.append(" desc");
            }
        }
        sql.append(") t where rownum <= ");
        // Example: logic page 2 with a page size of 10 gives rownum <= 30 here and row_num > 20
        // below, which returns rows 21 to 30.
        sql.append((page.getLogicPageNumber() + 1) * page.getPageSize());
        sql.append(") where row_num > ");
        sql.append(page.getLogicPageNumber() * page.getPageSize());
        // Each generated paged statement is printed to standard output.
        System.out.println(sql);
        return new String(sql);
    }

    /**
     * 创建获取全部记录的SQL语句（不包括分页）
     * @return 获取全部记录的SQL语句StringBuffer实例
     */
    private StringBuffer createSelectSQL() {
        // The count and paged queries both embed this same text, so their placeholders appear in
        // the same order and setParameters binds both the same way.
        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        sql.append(Change.join(columnList, ", "));
        sql.append(" from ");
        sql.append(Change.join(tableList, ", "));
        sql.append(createSQLsWherePart());
        return sql;
    }

    /**
     * 设置SQL语句参数
     * @param preparedStatement sql语句实例
     * @throws JspException 
     */
    private void setParameters(PreparedStatement preparedStatement) throws JspException {
        // 未指定筛选条件时没有参数需要设置
        if (conditionList == null) {
            // A null conditionList means createSQLsWherePart added no placeholders.
            return;
        }
        try {
            for (int i = 0; i < conditionList.size(); i++) {
                // The request parameter name is the text after the first dot, so "a.name" reads
                // the parameter "name". A piece without a dot is used as it stands.
                int index_dot = ((String)conditionList.get(i)).indexOf(".");
                String parameter = Change.codeChange_8859ToGBK(
                        pageContext.getRequest().getParameter(index_dot == -1 ? 
                                (String)conditionList.get(i) :
                                    ((String)conditionList.get(
                                            i)).substring(index_dot + 1)));
                if (notNull(parameter)) {
                    // A non-empty request value binds the flag to 0. "1 = 0" is false, so the row
                    // must match the like pattern.
                    preparedStatement.setInt(i * 2 + 1, 0);
                } else {
                    // With no request value, the form bean named by formName is read from request
                    // scope. A missing property value becomes "".
                    if (notNull(formName)) {
                        Object object_parameter = TagUtils.getInstance().lookup(
                                pageContext, formName, index_dot == -1 ? 
                                        (String)conditionList.get(i) :
                                            ((String)conditionList.get(
                                                    i)).substring(index_dot + 1), "request");
                        if(object_parameter != null) {
                            parameter = (String) object_parameter;
                        } else {
                            parameter = "";
                        }
                    }
                    // The flag is 1 when no value was found, so "1 = 1" makes the bracket true and
                    // that filter passes every row. The like pattern bound next is then ignored,
                    // even when it is "%null%" from a null parameter.
                    preparedStatement.setInt(i * 2 + 1, notNull(parameter) ? 0 : 1);
                }
                // Condition i uses placeholders 2i+1 for the flag and 2i+2 for the pattern. With
                // "a.name,b.code", name binds 1 and 2, and code binds 3 and 4. Each value is
                // wrapped in % on both sides, so it matches as a substring.
                preparedStatement.setObject(i * 2 + 2,
                        new StringBuffer("%").append(parameter).append("%").toString());
            }
        } catch (SQLException sqlex) {
            throw new JspException(sqlex);
        }
    }

    /**
     *  创建SQL语句的where子句
     * @return where子句 StringBuffer实例
     */
    private StringBuffer createSQLsWherePart() {
        StringBuffer sql = new StringBuffer();
        // Example: whereString " x = 1 or y = 2" with the condition "a.name" gives " where ( x = 1
        // or y = 2) and (1 = ? or a.name like ?)". Without whereString, only the condition part
        // follows " where ".
        if (notNull(whereString) || notEmpty(conditionList)) {
            sql.append(" where ");
            if(notNull(whereString)) {
                // 加上筛选条件时用括号括住原条件，使筛选条件作用于所有 or 分支
                sql.append(notEmpty(conditionList) ? "(" + whereString + ")" : whereString);
                if (notEmpty(conditionList)) {
                    sql.append(" and ");
                    sql.append(createSQLsConditionString(conditionList));
                }
            } else {
                sql.append(createSQLsConditionString(conditionList));
            }
        }
        return sql;
    }
    
    /**
     * 创建条件子句
     * @param conditionList 条件字段集合
     * @return 条件子句，如：(1 = ? or a like ?) and (1 = ? or b like ?) 
     */
    private StringBuffer createSQLsConditionString(List conditionList) {
    	// Each condition piece is inserted as given. Pieces are joined with " and ", and none
    	// follows the last one.
    	StringBuffer condition = new StringBuffer();
        for (int i = 0; i < conditionList.size(); i++) {
        	condition.append("(1 = ? or ");
        	condition.append(conditionList.get(i));
        	condition.append(" like ?)");
        	if (i < conditionList.size() - 1) {
        		condition.append(" and ");
        	}
        }
        return condition;
    }

    /**
     * 获取排列依据栏位名
     * @return 排列依据栏位名
     * @throws JspException 
     */
    private String getOrderByColumn() throws JspException {
        String orderBy = null;
        if (notNull(orderByName)) {
            // The Struts lookup reads the bean named orderByName, or its orderByProperty if given,
            // in orderByScope.
            Object object_orderBy = TagUtils.getInstance().lookup(
                    pageContext, orderByName, orderByProperty, orderByScope);
            if (object_orderBy != null) {
                orderBy = (String) object_orderBy;
            }
        }
        if(! notNull(orderBy) && notNull(orderByName)) {
            // If the bean gives nothing, the request parameter named orderByName is used. The
            // caller then accepts only word characters and dots.
            orderBy = pageContext.getRequest().getParameter(orderByName);
        }
        return orderBy;
    }
    
    /**
     * 判断是否降序排列
     * @return true: 降序排列
     * @throws JspException 
     */
    private boolean needDesc() throws JspException {
        boolean desc = false;
        if (notNull(descName)) {
            Object object_desc = TagUtils.getInstance().lookup(
                    pageContext, descName, descProperty, descScope);
            if (object_desc != null) {
                // Boolean.parseBoolean is true only for "true", ignoring case. Any other bean
                // value leaves desc false and falls through to the request parameter.
                desc = Boolean.parseBoolean((String)object_desc);
            }
        }
        if(! desc && notNull(descName)) {
            // The parameter is consulted only while desc is still false, so a bean value of true
            // cannot be turned off by the request.
            desc = Boolean.parseBoolean(pageContext.getRequest().getParameter(descName));
        }
        return desc;
    }
    
    /**
     * 获取当前页自然页码
     * @return 当前页自然页码
     */
    private String getCurrentPageNumber() {
        // Returns null on a first visit. createCurrentPage then skips its jump.
        return pageContext.getRequest().getParameter(PARAMETER_CURRENTPAGENUMBER);
    }

    /**
     * 获取页面跳转方式
     * @return 跳转方式
     */
    private String getPageOperation() {
        return pageContext.getRequest().getParameter(PARAMETER_PAGEOPERATION);
    }
    
    /**
     * 创建页面查询控制组件（HTML）
     * @return 页面组件HTML标签(String)
     * 
     */
    private String createPageControllerHTML() {
        StringBuffer html = new StringBuffer();
        // The hidden field is written before the table, and the script last. The flip script finds
        // the hidden field and inputs by name, taking the first element with each name.
        html.append(createCurrentPageNumberHTML());
        html.append("<table class=\"ListFoot\" align=\"center\" " +
                "cellpadding=\"0\" cellspacing=\"0\" width=\"80%\">");
        html.append("<tr>");
        html.append("<td id=\"PageLabel\" align=\"center\">");
        html.append(createPageInfoHTML());
        html.append("</td>");
        html.append("<td id=\"FirstPageLink\" align=\"center\">");
        html.append(createFirstPageHTML());
        html.append("</td>");
        html.append("<td id=\"PreviousPageLink\" align=\"center\">");
        html.append(createPreviousPageHTML());
        html.append("</td>");
        html.append("<td id=\"NextPageLink\" align=\"center\">");
        html.append(createNextPageHTML());
        html.append("</td>");
        html.append("<td id=\"LastPageLink\" align=\"center\">");
        html.append(createLastPageHTML());
        html.append("</td>");
        html.append("<td id=\"JumpPage\" align=\"center\">");
        html.append(createJumpToHTML());
        html.append("</td>");
        html.append("</tr>");
        html.append("</table>\n");
        html.append(createJavaScript());
        return new String(html);
    }

    /**
     * 创建自然当前页码（CurrentPageNumber）组件HTML
     * @return 表示当前页码的value_hidden框HTML(StringBuffer)
     */
    private StringBuffer createCurrentPageNumberHTML() {
        StringBuffer html = new StringBuffer();
        html.append("<input type=\"hidden\" name=\"");
        html.append(PARAMETER_CURRENTPAGENUMBER);
        html.append("\" value=\"");
        // The hidden field holds the current natural page number. flip sends it back as
        // CurrentPageNumber, and createCurrentPage jumps there before applying the operation.
        html.append(page.getNaturalPageNumber());
        html.append("\">");
        return html;
    }

    /**
     * 创建页面信息（总记录数；当前页码/总页数）部分的HTML
     * @return 页面信息部分HTML(StringBuffer)
     */
    private StringBuffer createPageInfoHTML() {
        StringBuffer html = new StringBuffer();
        html.append("共");
        // The text reads as the total record count followed by current page / total pages, using
        // Page's natural numbering.
        html.append(page.getTotalRecords());
        html.append("条记录&nbsp;&nbsp;&nbsp;&nbsp;第");
        html.append(page.getNaturalPageNumber());
        html.append("页/共");
        html.append(page.getTotalPages());
        html.append("页");
        return html;
    }

    /**
     * 创建首页的HTML
     * @return 首页的HTML(StringBuffer)
     */
    private StringBuffer createFirstPageHTML() {
        StringBuffer html = new StringBuffer();
        // On the first page the label is plain text, so no flip('FIRST') call is offered.
        if (!page.isFirst()) {
            html.append("<a href=\"javascript:flip('");
            html.append(OPERATION_FIRST);
            html.append("')\" title=\"首页\">首页</a>");
        } else {
            html.append("首页");
        }
        return html;
    }

    /**
     * 创建上一页的HTML
     * @return 上一页的HTML(StringBuffer)
     */
    private StringBuffer createPreviousPageHTML() {
        StringBuffer html = new StringBuffer();
        // The previous link is controlled by the same isFirst test as the first-page link.
        if (!page.isFirst()) {
            html.append("<a href=\"javascript:flip('");
            html.append(OPERATION_PREVIOUS);
            html.append("')\" title=\"上页\">上页</a>");
        } else {
            html.append("上页");
        }
        return html;
    }

    /**
     * 创建下一页的HTML
     * @return 下一页的HTML
     */
    private StringBuffer createNextPageHTML() {
        StringBuffer html = new StringBuffer();
        // On the last page the label is plain text, so no flip('NEXT') call is offered.
        if (!page.isLast()) {
            html.append("<a href=\"javascript:flip('");
            html.append(OPERATION_NEXT);
            html
                    .append("')\" title=\"下页\">下页</a>");
        } else {
            html.append("下页");
        }
        return html;
    }

    /**
     * 创建末页的HTML
     * @return 末页的HTML(StringBuffer)
     */
    private StringBuffer createLastPageHTML() {
        StringBuffer html = new StringBuffer();
        // The last-page link is controlled by the same isLast test as the next link.
        if (!page.isLast()) {
            html.append("<a href=\"javascript:flip('");
            html.append(OPERATION_LAST);
            html.append("')\" title=\"末页\">末页</a>");
        } else {
            html.append("末页");
        }
        return html;
    }

    /**
     * 创建跳转到指定页码的HTML
     * @return 跳转到指定页码的HTML
     */
    private StringBuffer createJumpToHTML() {
        StringBuffer html = new StringBuffer();
        html.append("跳转至");
        html.append("<input type=\"text\" name=\"");
        html.append(PARAMETER_NATURALPAGENUMBER);
        // The empty text field is what flip reads for JUMPTO. The button sends the JUMPTO
        // operation through the same flip function as the links.
        html.append("\" value=\"\" size=\"4\">");
        html.append("页");
        html.append("<input type=\"button\" value=\"跳转\" onclick=\"flip('");
        html.append(OPERATION_JUMPTO);
        html.append("')\">");
        return html;
    }

    /**
     * 创建分页相关的JavaScript
     * @return 分页相关的动态脚本
     */
    private StringBuffer createJavaScript() {
        StringBuffer html = new StringBuffer();
        html.append("<script type=\"text/javascript\">\n");
        // isNumberString and trim are defined in the same script block as flip, which calls them
        // for the jump check.
        html.append(createIsNumberStringFunction());
        html.append(createTrimFunction());
        html.append(createFlipFunction());
        html.append("</script>");
        return html;
    }

    /**
     * 
     * 判断字符串是否是“数字字符串”（即只有数字组成的字符串）
     * 创建判断输入是否为数字串的脚本方法
     * @return 判断输入是否为数字串的脚本方法实例
     */
    private StringBuffer createIsNumberStringFunction() {
        StringBuffer html = new StringBuffer();
        html.append("function isNumberString(string) {\n");
        // passed starts false for an empty string, so blank input is rejected. The loop stops at
        // the first character whose code is below 48 or above 57.
        html.append("\tvar passed = string.length > 0;\n");
        html.append("\tfor (var i = 0; i < string.length; i++) {\n");
        html.append("\t\tif (string.charCodeAt(i) < 48 " +
                "|| string.charCodeAt(i) > 57) {\n");
        html.append("\t\t\tpassed = false;\n");
        html.append("\t\t\tbreak;\n");
        html.append("\t\t}\n");
        html.append("\t}\n");
        html.append("\treturn passed;\n");
        html.append("}\n");
        return html;
    }
    
    /**
     * 创建trim方法
     * @return trim方法实例
     */
    private StringBuffer createTrimFunction() {
        StringBuffer html = new StringBuffer();
        html.append("function trim(string) {\n");
        // Only space characters are stripped from each end; tabs and other whitespace stay.
        html.append("\twhile(string.length > 0 " +
                "&& string.charAt(0) == ' ') {\n");
        html.append("\t\tstring = string.substr(1);\n");
        html.append("\t}\n");
        html.append("\twhile(string.length > 0 && string.charAt(string.length - 1) == ' ') {\n");
        html.append("\t\tstring = string.substring(0, string.length - 1);\n");
        html.append("\t}\n");
        html.append("\treturn string;\n");
        html.append("}\n");
        return html;
    }

    /**
     * 创建翻页方法
     * 翻页用的js函数(包括跳转到指定页)
     * @return 翻页方法实例
     */
    private StringBuffer createFlipFunction() {
        StringBuffer html = new StringBuffer();
        html.append("function flip(pageOperation) {\n");
        html.append("\tvar hidden_CurrentPageNumber = document.getElementsByName(\"");
        html.append(PARAMETER_CURRENTPAGENUMBER);
        html.append("\")[0];\n");
        // The order-by value is resent under orderByProperty when set, otherwise under
        // orderByName. The script reads it from the first form element with that name.
        String orderBy = null;
        if (notNull(orderByName)) {
            if (notNull(orderByProperty)) {
                orderBy = orderByProperty;
            } else {
                orderBy = orderByName;
            }
            html.append("\tvar orderByComponent = document.getElementsByName(\"");
            html.append(orderBy);
            html.append("\")[0];\n");
        }
        if (notEmpty(conditionList)) {
            // The script's parameter names are the same dot-stripped names setParameters reads, so
            // the typed filter values return on the next request.
            html.append("\t\tvar parameternames = new Array(");
            for (int i = 0; i < conditionList.size(); i++) {
                int index_dot = ((String)conditionList.get(i)).indexOf(".");
                html.append("\"");
                html.append(index_dot == -1 ? conditionList.get(i) :
                    ((String)conditionList.get(i)).substring(index_dot + 1));
                html.append("\"");
                if (i < conditionList.size() - 1) {
                    html.append(", ");
                }
            }
            html.append(");\n");
            html.append("\tvar parameters = new Array();\n");
            html.append("\tfor (var i = 0; i < ");
            html.append(conditionList.size());
            html.append("; i++) {\n");
            html.append("\t\tparameters[i] = document.getElementsByName(" +
                    "parameternames[i])[0];\n");
            html.append("\t}\n");
            html.append("\tvar parameterString = \"\"\n");
            html.append("\tfor (var i = 0; i < parameters.length; i++) {\n");
            // Each filter adds "&name=value" with the element's current value.
            html.append("\t\tparameterString += " +
                    "\"&\" + parameternames[i] + \"=\" + parameters[i].value;\n");
            html.append("\t}\n");
        }
        html.append("\tif (\"");
        html.append(OPERATION_JUMPTO);
        html.append("\" == pageOperation) {\n");
        html.append("\t\tvar text_NaturalPageNumber = "
                + "document.getElementsByName(\"");
        html.append(PARAMETER_NATURALPAGENUMBER);
        html.append("\")[0];\n");
        html.append("\t\tif (isNumberString(trim" +
                "(text_NaturalPageNumber.value))) {\n");
        // Numbers above Integer.MAX_VALUE (2147483647) are replaced by the total page count. The
        // server-side Integer.parseInt in flipPage could not parse them.
        html.append("\t\t\tif (parseInt(trim(text_NaturalPageNumber.value)) > " + Integer.MAX_VALUE + ") {\n");
        html.append("\t\t\t\ttext_NaturalPageNumber.value = ");
        html.append(page.getTotalPages());
        html.append(";\n\t\t\t}\n");
        // The resulting location looks like "<request
        // URL>?CurrentPageNumber=3&PageOperation=JUMPTO&NaturalPageNumber=7", followed by any
        // order-by and filter pairs.
        html.append("\t\t\twindow.location = \"");
        html.append(getPageLocation());
        html.append("");
        html.append(PARAMETER_CURRENTPAGENUMBER);
        html.append("=\" + hidden_CurrentPageNumber.value + \"&");
        html.append(PARAMETER_PAGEOPERATION);
        html.append("=\" + pageOperation + \"&");
        html.append(PARAMETER_NATURALPAGENUMBER);
        html.append("=\" + text_NaturalPageNumber.value");
        if (notNull(orderBy)) {
            html.append(" + \"&");
            html.append(orderBy);
            html.append("=\" + orderByComponent.value");
        }
        // parameterString is appended only when filter columns were parsed.
        if(conditionList != null) {
            html.append("+ parameterString");
        }
        html.append(";\n");
        html.append("\t\t}\n");
        // Non-numeric input shows an alert and does not navigate.
        html.append("\t\telse {\n");
        html.append("\t\t\talert(\"请输入正确的跳转页码（只能输入数字）\");\n");
        html.append("\t\t}\n");
        html.append("\t}\n");
        html.append("\telse {\n");
        // FIRST, PREVIOUS, NEXT and LAST carry the same pairs as a jump, except NaturalPageNumber.
        html.append("\t\twindow.location = \"");
        html.append(getPageLocation());
        html.append("");
        html.append(PARAMETER_CURRENTPAGENUMBER);
        html.append("=\" + hidden_CurrentPageNumber.value + \"&");
        html.append(PARAMETER_PAGEOPERATION);
        html.append("=\" + pageOperation");
        if (notNull(orderBy)) {
            html.append(" + \"&");
            html.append(orderBy);
            html.append("=\" + orderByComponent.value");
        }
        if(conditionList != null) {
            html.append(" + parameterString");
        }
        html.append(";\n");
        html.append("\t}\n");
        html.append("}\n");
        return html;
    }

    /**
     * 得到“当前页地址”
     * @return 当前页地址
     */
    private String getPageLocation() {
        // getRequestURL excludes the query string, so existing request parameters are not carried
        // over; only the pairs the script adds are sent.
        String url = new String(((HttpServletRequest) pageContext.getRequest())
                .getRequestURL());
        int index_parameter = url.indexOf("?");
        // The separator is chosen so the script can append "CurrentPageNumber=..." directly after
        // the URL.
        if (index_parameter != -1) {
            url = new StringBuffer(url).append("&").toString();
        } else {
            url = new StringBuffer(url).append("?").toString();
        }
        return url;
    }

    //***************************属性Bean***********************************************//
    public String getConditions() {
        return conditions;
    }

    /**
     * A comma-separated list of filter columns. Each piece's text after the first dot is the
     * request parameter and form property to read.
     */
    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * When set, this name is looked up as a DataSource attribute, and the driver settings are not
     * used.
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDescName() {
        return descName;
    }

    public void setDescName(String descName) {
        this.descName = descName;
    }

    public String getDescProperty() {
        return descProperty;
    }

    public void setDescProperty(String descProperty) {
        this.descProperty = descProperty;
    }

    public String getDescScope() {
        return descScope;
    }

    public void setDescScope(String descScope) {
        this.descScope = descScope;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getFormName() {
        return formName;
    }

    /**
     * This names the form bean read from request scope when a filter's request parameter is empty.
     */
    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getId() {
        return id;
    }

    /**
     * This names the request attribute that holds the current page's row lists while the body
     * runs.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getOrderByName() {
        return orderByName;
    }

    /**
     * This is both the bean name for the order-by lookup and the request parameter name used as
     * its fallback.
     */
    public void setOrderByName(String orderByName) {
        this.orderByName = orderByName;
    }

    public String getOrderByProperty() {
        return orderByProperty;
    }

    public void setOrderByProperty(String orderByProperty) {
        this.orderByProperty = orderByProperty;
    }

    public String getOrderByScope() {
        return orderByScope;
    }

    public void setOrderByScope(String orderByScope) {
        this.orderByScope = orderByScope;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Values of zero or less make createCurrentPage use Page's default size.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The password is used only when no dataSource is set and the driver, url and user are all
     * non-empty.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getSql() {
        return sql;
    }

    /**
     * The statement must start with select and have a from part, or analyzeSQL rejects it.
     */
    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setConnection(Connection connection) {
        // doStartTag overwrites this field with the result of getConnection and closes that
        // connection when it finishes.
        this.connection = connection;
    }
}
