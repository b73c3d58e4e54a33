/*
 * Generic wrapper for one page of results as Gson reads it: the "rows" list plus the page and
 * total counters.
 */
package com.obvinor.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedDataSet<T> {

    /**
     * Null, not empty, when the JSON has no "rows" key, so iterating it needs a null check.
     */
    @SerializedName("rows")
    private List<T> rows;

    @SerializedName("page")
    private long page;

    @SerializedName("total")
    private long total;

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Prints each row through its own toString.
     */
    @Override
    public String toString() {
        return "PagedDataSet{" +
                "rows=" + rows +
                ", page=" + page +
                ", total=" + total +
                '}';
    }
}
