package com.teltevik.io;

import com.teltevik.model.Logger;
import com.teltevik.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * <p>
 * Title:Excel.java
 * </p>
 * <p>
 * Description: EXCEL 操作工具
 * </p>
 */
public class Excel {

    /**
     * Workbook
     */
    private HSSFWorkbook wb;

    /**
     * 构造器 创建一个EXCEL对象
     */
    public Excel() {
        // A new workbook has no sheets. The write methods create sheets as they are needed.
        wb = new HSSFWorkbook();
    }

    /**
     * 构造器 读入一个EXCEL对象
     * 
     * @param is
     * @throws IllegalArgumentException 输入流不可读或不是EXCEL文件时
     */
    public Excel(InputStream is) {
        try {
            // Only the binary .xls format can be read here. Any read or parse failure is logged
            // and rethrown as IllegalArgumentException, so callers face no checked exception. The
            // stream is not closed here.
            wb = new HSSFWorkbook(is);
        } catch (IOException ex) {
            Logger.error(ex.getMessage(), ex);
            throw new IllegalArgumentException(ex.getMessage(), ex);
        } catch (Exception ex) {
            Logger.error(ex.getMessage(), ex);
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    /**
     * 读取字符串
     * 
     * @param sheetname
     *            工作簿名
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @return 读出字符串
     */
    public String readString(String sheetname, int rowIndex, short colIndex) {
        // An unknown sheet name, a row never written or an empty cell leaves a null in this chain.
        // Each of these ends in a NullPointerException, not a null result.
        HSSFSheet sheet = wb.getSheet(sheetname);
        HSSFRow row = sheet.getRow(rowIndex);
        // POI throws IllegalStateException when the cell does not hold a string, for example a
        // numeric cell.
        return row.getCell(colIndex).getStringCellValue();
    }

    /**
     * 读取数值
     * 
     * @param sheetname
     *            工作簿名
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @return 读出数值
     */
    public double readNumeric(String sheetname, int rowIndex, short colIndex) {
        HSSFSheet sheet = wb.getSheet(sheetname);
        HSSFRow row = sheet.getRow(rowIndex);
        return row.getCell(colIndex).getNumericCellValue();
    }

    /**
     * 读取日期
     * 
     * @param sheetname
     *            工作簿名
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @return 读出日期
     */
    public Date readDate(String sheetname, int rowIndex, short colIndex) {
        HSSFSheet sheet = wb.getSheet(sheetname);
        HSSFRow row = sheet.getRow(rowIndex);
        // The date is read from the cell's numeric value, so a text cell cannot be read this way.
        return row.getCell(colIndex).getDateCellValue();
    }

    /**
     * 读取字符串
     * 
     * @param sheetIndex
     *            工作簿索引
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @return 读出字符串
     */
    public String readString(int sheetIndex, int rowIndex, short colIndex) {
        // The sheet index is zero-based. An index outside the existing sheets makes POI throw.
        HSSFSheet sheet = wb.getSheetAt(sheetIndex);
        HSSFRow row = sheet.getRow(rowIndex);
        return row.getCell(colIndex).getStringCellValue();
    }

    /**
     * 读取数值
     * 
     * @param sheetIndex
     *            工作簿索引
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @return 读出数值
     */
    public double readNumeric(int sheetIndex, int rowIndex, short colIndex) {
        HSSFSheet sheet = wb.getSheetAt(sheetIndex);
        HSSFRow row = sheet.getRow(rowIndex);
        return row.getCell(colIndex).getNumericCellValue();
    }

    /**
     * 读取日期
     * 
     * @param sheetIndex
     *            工作簿索引
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @return 读出日期
     */
    public Date readDate(int sheetIndex, int rowIndex, short colIndex) {
        HSSFSheet sheet = wb.getSheetAt(sheetIndex);
        HSSFRow row = sheet.getRow(rowIndex);
        return row.getCell(colIndex).getDateCellValue();
    }

    /**
     * 获取工作簿
     * 
     * @param sheetname
     *            工作簿名称
     * @return 工作簿
     */
    public HSSFSheet getSheet(String sheetname) {
        return wb.getSheet(sheetname);
    }

    /**
     * 获取工作簿
     * 
     * @param index
     *            索引
     * @return 工作簿
     */
    public HSSFSheet getSheet(int index) {
        return wb.getSheetAt(index);
    }

    /**
     * 写字符串
     * 
     * @param sheetname
     *            工作簿名
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @param value
     *            写入字符串
     */
    public void write(String sheetname, int rowIndex, short colIndex,
            String value) {
        // createCell replaces any cell already at colIndex, so writing to the same position again
        // overwrites its value and style. A missing row is created on demand.
        HSSFSheet sheet = null;
        if (StringUtils.notEmpty(sheetname)) {
            // An existing sheet with this name is reused, so repeated writes with one name go to
            // one sheet.
            sheet = wb.getSheet(sheetname) != null ? wb.getSheet(sheetname) : wb.createSheet(sheetname);
        } else {
            // With a null or empty name, every call adds a new sheet under a default name.
            // Consecutive unnamed writes therefore never share a sheet.
            sheet = wb.createSheet();
        }
        (sheet.getRow(rowIndex) != null ? sheet.getRow(rowIndex) : sheet.createRow(rowIndex)).createCell(colIndex).setCellValue(value);
    }

    /**
     * 写日期
     * 
     * @param sheetname
     *            工作簿名
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @param value
     *            写入日期
     */
    public void write(String sheetname, int rowIndex, short colIndex, Date value) {
        // A Date is stored as a numeric date value. Without a date cell style, Excel shows it as a
        // plain number.
        HSSFSheet sheet = null;
        if (StringUtils.notEmpty(sheetname)) {
            sheet = wb.getSheet(sheetname) != null ? wb.getSheet(sheetname) : wb.createSheet(sheetname);
        } else {
            sheet = wb.createSheet();
        }
        (sheet.getRow(rowIndex) != null ? sheet.getRow(rowIndex) : sheet.createRow(rowIndex)).createCell(colIndex).setCellValue(value);
    }

    /**
     * 写日期
     * 
     * @param sheetname
     *            工作簿名
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @param value
     *            写入日期
     */
    public void write(String sheetname, int rowIndex, short colIndex,
            Calendar value) {
        // A Calendar is stored like a Date, as a numeric date value with no date style applied.
        HSSFSheet sheet = null;
        if (StringUtils.notEmpty(sheetname)) {
            sheet = wb.getSheet(sheetname) != null ? wb.getSheet(sheetname) : wb.createSheet(sheetname);
        } else {
            sheet = wb.createSheet();
        }
        (sheet.getRow(rowIndex) != null ? sheet.getRow(rowIndex) : sheet.createRow(rowIndex)).createCell(colIndex).setCellValue(value);
    }

    /**
     * 写布尔值
     * 
     * @param sheetname
     *            工作簿名
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @param value
     *            写入布尔值
     */
    public void write(String sheetname, int rowIndex, short colIndex,
            boolean value) {
        HSSFSheet sheet = null;
        if (StringUtils.notEmpty(sheetname)) {
            sheet = wb.getSheet(sheetname) != null ? wb.getSheet(sheetname) : wb.createSheet(sheetname);
        } else {
            sheet = wb.createSheet();
        }
        (sheet.getRow(rowIndex) != null ? sheet.getRow(rowIndex) : sheet.createRow(rowIndex)).createCell(colIndex).setCellValue(value);
    }

    /**
     * 写数值
     * 
     * @param sheetname
     *            工作簿名
     * @param rowIndex
     *            行索引
     * @param colIndex
     *            列索引
     * @param value
     *            写入数值
     */
    public void write(String sheetname, int rowIndex, short colIndex,
            double value) {
        HSSFSheet sheet = null;
        if (StringUtils.notEmpty(sheetname)) {
            sheet = wb.getSheet(sheetname) != null ? wb.getSheet(sheetname) : wb.createSheet(sheetname);
        } else {
            sheet = wb.createSheet();
        }
        (sheet.getRow(rowIndex) != null ? sheet.getRow(rowIndex) : sheet.createRow(rowIndex)).createCell(colIndex).setCellValue(value);
    }

    /**
     * 输出
     * 
     * @param os
     *            输出OutputStream对象
     */
    public void output(OutputStream os) {
        try {
            // Failures are only logged and not thrown, so the caller cannot tell a partial file
            // from a complete one.
            wb.write(os);
        } catch (IOException ex) {
            Logger.error(ex.getMessage(), ex);
        } catch (Exception ex) {
            Logger.error(ex.getMessage(), ex);
        }
    }
}
