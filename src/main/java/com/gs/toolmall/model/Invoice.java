/*
 * Carries the invoice details for an order: an InvoiceType choosing between REG and VAT, plus a
 * title and a set of company, tax and bank fields, all public and also reachable through matching
 * getters and setters. The class holds values only. Nothing here checks that the company fields
 * are filled for one type or empty for the other, so callers must keep them consistent themselves.
 * Because the class is Serializable, every field, including the nested enum, travels with it.
 */
package com.gs.toolmall.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

/**
 * 发票
 */
public class Invoice implements Serializable {

    /**
     * Null until set, since the enum field has no default; code that switches on it must handle
     * null first.
     */
    public InvoiceType invoiceType;
    public String regType;
    public String invoiceTitle;
    public String invoiceCompanyName;
    public String invoiceTaxNo;
    public String invoiceCompanyAddress;
    public String invoiceCompanyPhone;
    public String invoiceBankName;
    public String invoiceBankAccountNo;

    public Invoice() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public InvoiceType getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(InvoiceType invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceCompanyName() {
        return invoiceCompanyName;
    }

    public void setInvoiceCompanyName(String invoiceCompanyName) {
        this.invoiceCompanyName = invoiceCompanyName;
    }

    public String getInvoiceTaxNo() {
        return invoiceTaxNo;
    }

    public void setInvoiceTaxNo(String invoiceTaxNo) {
        this.invoiceTaxNo = invoiceTaxNo;
    }

    public String getInvoiceCompanyAddress() {
        return invoiceCompanyAddress;
    }

    public void setInvoiceCompanyAddress(String invoiceCompanyAddress) {
        this.invoiceCompanyAddress = invoiceCompanyAddress;
    }

    public String getInvoiceCompanyPhone() {
        return invoiceCompanyPhone;
    }

    public void setInvoiceCompanyPhone(String invoiceCompanyPhone) {
        this.invoiceCompanyPhone = invoiceCompanyPhone;
    }

    public String getInvoiceBankName() {
        return invoiceBankName;
    }

    public void setInvoiceBankName(String invoiceBankName) {
        this.invoiceBankName = invoiceBankName;
    }

    public String getInvoiceBankAccountNo() {
        return invoiceBankAccountNo;
    }

    public void setInvoiceBankAccountNo(String invoiceBankAccountNo) {
        this.invoiceBankAccountNo = invoiceBankAccountNo;
    }

    /**
     * Java serializes enum constants by name, so renaming REG or VAT breaks objects serialized
     * before the rename, while adding a constant leaves existing ones readable.
     */
    public enum InvoiceType {
        REG, VAT
    }

}
