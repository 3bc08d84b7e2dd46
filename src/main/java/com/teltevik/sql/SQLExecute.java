/*
 * Static JDBC helpers that wrap commit, rollback, auto-commit, closing and parameter binding so
 * that SQLExceptions are printed and logged instead of thrown, plus SQL builders for uniqueness
 * checks and paged queries. Paging works in matching halves: createPagedCountSQL or
 * createPagedSelectSQL builds text with two placeholders per filter column, and the matching
 * set...Parameter method binds them at the same positions, shifted by an offset for placeholders
 * already in the base SQL. The select form wraps the query in Oracle rownum subqueries, so its
 * page bounds are bound last.
 */
package com.teltevik.sql;

import com.teltevik.model.Logger;
import com.teltevik.model.Page;
import com.teltevik.util.StringUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;

public class SQLExecute {
	
	// 返回true表示已提交，false时调用方应回滚
	public static boolean commit(Connection connection) {
		// Stays false when commit throws, including the NullPointerException from a null
		// connection, because both catches only log.
		boolean committed = false;
		try {
			connection.commit();
			committed = true;
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			Logger.error(sqlex.getMessage(), sqlex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
		return committed;
	}
	
	public static void setAutoCommit(Connection connection, boolean auto) {
		try {
			if (connection != null) connection.setAutoCommit(auto);
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			Logger.error(sqlex.getMessage(), sqlex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Nested finally blocks make each later close run even when an earlier one throws, and null
	 * arguments are skipped, so passing a null connection leaves it open for the caller.
	 */
	public static void close(ResultSet resultSet, Statement statement, Connection connection) {
		try {
			try {
				if (resultSet != null) resultSet.close();
			} finally {
				try {
					if (statement != null) statement.close();
				} finally {
					if (connection != null) connection.close();
				}
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			Logger.error(sqlex.getMessage(), sqlex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		} finally {
			resultSet = null;
			statement = null;
			connection = null;
		}
	}
	
	public static void rollback(Connection connection) {
		try {
			connection.rollback();
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			Logger.error(sqlex.getMessage(), sqlex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
	}
	
	public static void rollback(Connection connection, Savepoint savepoint) {
		try {
			connection.rollback(savepoint);
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			Logger.error(sqlex.getMessage(), sqlex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Placeholders are 1-based, so slot i binds position i + 1; types is read only for null slots,
	 * where it supplies the SQL type for setNull, so it must cover those indexes. Binding stops at
	 * the first failure, which is only logged.
	 */
	public static void setParameter(PreparedStatement preparedStatement, int[] types, Object[] parameters) {
		try {
			for (int i = 0; i < parameters.length; i++) {
				if (parameters[i] != null) {
					preparedStatement.setObject(i + 1, parameters[i]);
				} else {
					preparedStatement.setNull(i + 1, types[i]);
				}
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			Logger.error(sqlex.getMessage(), sqlex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * True only when the single count row is zero or less; any error, or no row at all, leaves the
	 * result false. The statement and result set are closed but the connection stays open.
	 */
	public static boolean isUnique(Connection connection, String tablename, String columnname, String value) {
		boolean unique = false;
		
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			preparedStatement = connection.prepareStatement(createSQL_isUnique(tablename, columnname));
			preparedStatement.setString(1, value);
			
			resultSet = preparedStatement.executeQuery();
			
			while (resultSet.next()) {
				if (resultSet.getInt(1) <= 0) {
					unique = true;
				}
			}
			
			return unique;
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			Logger.error(sqlex.getMessage(), sqlex);
			return unique;
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
			return unique;
		} finally {
			close(resultSet, preparedStatement, null);
		}
	}
	
	/**
	 * Table and column are concatenated and only the value is a placeholder, e.g. (users, email)
	 * gives select count(*) from users where email = ?.
	 */
	private static String createSQL_isUnique(String tablename, String columnname) {
		StringBuffer sql = new StringBuffer();
		
		sql.append("select count(*) from ");
		sql.append(tablename);
		sql.append(" where ");
		sql.append(columnname);
		sql.append(" = ?");
		
		return new String(sql);
	}
	
	
	/**
	 * Uses the same condition text as the paged select, so both queries bind filters at the same
	 * positions.
	 */
	public static String createPagedCountSQL(String sql, String[] conditionArray) {
		return appendCondition(sql, conditionArray);
	}
	
	/**
	 * For filter i, position 2i+1+offset fills the 1 = ? test and 2i+2+offset the like pattern.
	 * E.g. offset 0 and values {ab, empty}: 1=0, 2=%ab%, 3=1, 4=%%.
	 */
	public static void setPagedCountSQLsParameter(PreparedStatement preparedStatement, int offset, String[] conditionValueArray) {
		try {
			for (int i = 0; i < conditionValueArray.length; i++) {
				/* ------------------------------------ 设置条件值 ------------------------------------ */
				if (StringUtils.notEmpty(conditionValueArray[i])) {
					// Binding 0 makes 1 = ? false so the like test decides; binding 1 makes the
					// group true, dropping that filter.
					preparedStatement.setInt(i * 2 + 1 + offset, 0);
				} else {
					preparedStatement.setInt(i * 2 + 1 + offset, 1);
				}
				/* ------------------------------------ 设置 like ? 的参数 ------------------------------------ */
				preparedStatement.setString(i * 2 + 2 + offset, new StringBuffer("%").append(conditionValueArray[i]).append("%").toString());
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			Logger.error(sqlex.getMessage(), sqlex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
	}
	
	public static String createPagedSelectSQL(String sql, String[] conditionArray, String[] orderByArray) {
		// Built inside out: conditions, order by, the rownum <= ? wrapper, then the row_num > ?
		// wrapper, so placeholders run base SQL, filter pairs, end index, start index; the order
		// by sits inside the rownum layer so numbering follows the sort.
		return appendMinLimit(appendMaxLimit(appendOrderBy(appendCondition(sql, conditionArray), orderByArray)));
	}
	
	private static String appendCondition(String sql, String[] conditionArray) {
		StringBuffer sqlBuffer = new StringBuffer(sql);
		
		if (conditionArray != null && conditionArray.length > 0) {
			/* ------------------------------------ 所有字母变为小写 ------------------------------------ */
			String tempSQL = sql.toLowerCase();
			
			/* ------------------------------------ 判断是否已经有过where了 ------------------------------------ */
			int index_where = tempSQL.indexOf("where");
			
			if (index_where != -1) {
				sqlBuffer.append(" and ");
			} else {
				sqlBuffer.append(" where ");
			}
			
			for (int i = 0; i < conditionArray.length; i++) {
				/* ------------------------------------ 拼接成  ( 1 = ? or column like ? ) ------------------------------------ */
				/* ------------------------------------ 前面一个 ? 用于判断是否有传过来的值 ------------------------------------ */
				/* ------------------------------------ 后面一个 ? 是真的的传过来的值 ------------------------------------ */
				sqlBuffer.append(" (1 = ? or ");
				// With {name, mail} on select * from u this yields select * from u where  (1 = ?
				// or name like ?)  and  (1 = ? or mail like ?) .
				sqlBuffer.append(conditionArray[i]);
				sqlBuffer.append(" like ?) ");
				
				if (i < conditionArray.length - 1) {
					sqlBuffer.append(" and ");
				}
			}
		}
		
		return new String(sqlBuffer);
	}
	
	private static String appendOrderBy(String sql, String[] orderByArray) {
		StringBuffer sqlBuffer = new StringBuffer(sql);
		
		if (orderByArray != null && orderByArray.length > 0) {
			sqlBuffer.append(" order by ");
			
			for (int i = 0; i < orderByArray.length; i++) {
				sqlBuffer.append(orderByArray[i]);
				
				if (i < orderByArray.length - 1) {
					sqlBuffer.append(", ");
				}
			}
		}
		
		return new String(sqlBuffer);
	}
	
	private static String appendMaxLimit(String sql) {
		// Oracle assigns rownum as rows leave the inner query, so this caps the result at the end
		// index and exposes the number as row_num.
		StringBuffer sqlBuffer = new StringBuffer("select t.*, rownum row_num from (");
		sqlBuffer.append(sql);
		sqlBuffer.append(") t where rownum <= ?");
		
		return new String(sqlBuffer);
	}
	
	private static String appendMinLimit(String sql) {
		StringBuffer sqlBuffer = new StringBuffer("select * from (");
		sqlBuffer.append(sql);
		// In Oracle, rownum > n with n of 1 or more matches nothing, so the row_num captured one
		// level down is compared instead.
		sqlBuffer.append(") where row_num > ?");
		
		return new String(sqlBuffer);
	}
	
	public static void setPagedSelectSQLsParameter(PreparedStatement preparedStatement, int offset, String[] conditionValueArray, Page page) {
		try {
			if (conditionValueArray != null && conditionValueArray.length > 0) {
				for (int i = 0; i < conditionValueArray.length; i++) {
					/* ------------------------------------ 设置条件值 ------------------------------------ */
					if (StringUtils.notEmpty(conditionValueArray[i])) {
						preparedStatement.setInt(i * 2 + 1 + offset, 0);
					} else {
						preparedStatement.setInt(i * 2 + 1 + offset, 1);
					}
					/* ------------------------------------ 设置 like ? 的参数 ------------------------------------ */
					preparedStatement.setString(i * 2 + 2 + offset, new StringBuffer("%").append(conditionValueArray[i]).append("%").toString());
				}
				
				// End index fills rownum <= ? and start index row_num > ?, so start 10, end 20
				// returns rows 11 to 20; with two filters and offset 0 these are positions 5 and
				// 6.
				preparedStatement.setInt(conditionValueArray.length * 2 + 1 + offset, page.getEndRecordIndex());
				preparedStatement.setInt(conditionValueArray.length * 2 + 2 + offset, page.getStartRecordIndex());
			} else {
				// With no filters there are no pair placeholders, so the bounds take the first two
				// positions after offset.
				preparedStatement.setInt(1 + offset, page.getEndRecordIndex());
				preparedStatement.setInt(2 + offset, page.getStartRecordIndex());
			}
		} catch (SQLException sqlex) {
			sqlex.printStackTrace();
			Logger.error(sqlex.getMessage(), sqlex);
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error(ex.getMessage(), ex);
		}
	}
	
}
