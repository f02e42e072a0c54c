/*
 * Holds a string paging cursor and a page size (30 unless set), and locks every cursor read and
 * write on the instance. The methods call one another while holding the lock, which Java monitors
 * allow because they are reentrant. advance moves a numeric cursor forward by one page, or sets it
 * to null once the next page would reach the given total size.
 */
package com.vk.lists;

public class NextFromHolder {
    private volatile String nextFrom = "0";
    private int pageSize = 30;

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setNextFrom(String nextFrom) {
        synchronized (this) {
            this.nextFrom = nextFrom;
        }
    }

    /**
     * A null or non-numeric cursor yields 0, because Integer.parseInt throws on both.
     */
    public int getNextFromInt() {
        synchronized (this) {
            try {
                int parseInt = Integer.parseInt(getNextFrom());
                return parseInt;
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public void setNextFromInt(int nextFrom) {
        synchronized (this) {
            setNextFrom(String.valueOf(nextFrom));
        }
    }

    public String getNextFrom() {
        String str;
        synchronized (this) {
            str = this.nextFrom;
        }
        return str;
    }

    /**
     * With a page size of 30 and a size of 100, the cursor goes 0, 30, 60, 90. Then 90 + 30 >= 100
     * sets it to null, and later offset reads return 0.
     */
    public void advance(int size) {
        synchronized (this) {
            if (getNextFromInt() + this.pageSize >= size) {
                setNextFrom(null);
            } else {
                setNextFromInt(getNextFromInt() + this.pageSize);
            }
        }
    }

    public String nextFrom() {
        return getNextFrom();
    }

    /** The cursor as an offset. */
    public int offset() {
        return getNextFromInt();
    }
}
