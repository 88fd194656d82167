/*
 * Checked exception that carries an optional integer status code along with the usual message and
 * cause.
 */
package com.ixtero.c_cyk.Util;

/**
 * 异常类
 */
public class MCException extends Exception {

    private static final long serialVersionUID = 475022994858770424L;

    /**
     * -1 means no code was given; only the constructors taking an int and setStatusCode change it.
     */
    private int statusCode = -1;

    public MCException() {
        super();
    }

    public MCException(int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    public MCException(Exception e) {
        super(e);
    }

    public MCException(String msg) {
        super(msg);
    }

    public MCException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public MCException(String msg, Exception cause) {
        super(msg, cause);
    }

    public MCException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public MCException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MCException(Throwable throwable) {
        super(throwable);
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }


}
