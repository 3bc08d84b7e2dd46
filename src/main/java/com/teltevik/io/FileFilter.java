package com.teltevik.io;

import java.io.File;

/**
 * <p>Title:FileFilter.java</p>
 * 
 * <p>Description: A simple way to achieve file filter.If you want to set some
 * complex and difficult filter rule, please create your definition java class
 * to implements java.io.FileFilter</p>
 */
public class FileFilter implements java.io.FileFilter {

    /**
     * Filter String
     */
    private String filter;

    /**
     * Create a initionalized FileFilter
     * 
     * @param filter
     *            Filter String, if match the filter the listFiles action allow
     *            the file pass
     */
    public FileFilter(String filter) {
        // A null filter throws NullPointerException here. Only setFilter(null) gives the
        // accept-all state.
        this.filter = filter.toLowerCase();
    }

    /**
     * difination function of java.io.FileFilt to achieve match contral
     */
    public boolean accept(File file) {
        boolean accept = false;
        String temp = file.getName().toLowerCase();
        // This is a case-insensitive substring match on the name. For example, ".xls" accepts
        // "Report.XLS" and "a.xlsx". A null filter, like an empty one, accepts every file.
        if (filter == null || temp.indexOf(filter) != -1) {
            accept = true;
        }
        return accept;
    }

    /**
     * Getter of filter
     * 
     * @return filter
     */
    public String getFilter() {
        return filter;
    }

    /**
     * Setter of filter
     * 
     * @param filter
     *            filter String
     */
    public void setFilter(String filter) {
        this.filter = filter == null ? null : filter.toLowerCase();
    }
}
