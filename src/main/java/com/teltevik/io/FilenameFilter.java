package com.teltevik.io;

import java.io.File;

/**
 * <p>
 * Title:FilenameFilter.java
 * </p>
 * <p>
 * Description:A simple way to achieve file filter.If you want to set some
 * complex and difficult filter rule, please create your definition java class
 * to implements java.io.FilenameFilter
 * </p>
 */
public class FilenameFilter implements java.io.FilenameFilter {

    /**
     * Filter String
     */
    private String filter;

    /**
     * Create a initionalized FilenameFilter
     * 
     * @param filter
     *            Filter String, if match the filter the listFiles action allow
     *            the file pass
     */
    public FilenameFilter(String filter) {
        this.filter = filter.toLowerCase();
    }

    /**
     * difination function of java.io.FilenameFilter to achieve match contral
     */
    public boolean accept(File dir, String name) {
        boolean accept = false;
        if (filter == null || name.toLowerCase().indexOf(filter) != -1) {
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
