package com.velrario.app.linggan.model;

/**
 * One row of phone_head.db (table phone_header): header = first 7 digits of a number, local = its
 * area, operator = its carrier (column op).
 */
public class PhoneHeader {
    private String header;
    private String local;
    private String operator;

    public void setHeader(String header) {
        this.header = header;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
