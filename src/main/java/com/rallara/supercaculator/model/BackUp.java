/*
 * Groups four lists of entities (bills, notes, custom functions and bill books) into one object
 * for a backup. It has no constructor and no field initializers, so each list is null until its
 * setter is called, and code that reads a backup must allow any of them to be null.
 */
package com.rallara.supercaculator.model;

import com.rallara.supercaculator.db.model.Bill;
import com.rallara.supercaculator.db.model.Billbook;
import com.rallara.supercaculator.db.model.CustomFunction;
import com.rallara.supercaculator.db.model.Note;

import java.util.List;

/**
 * 备份文件的内容（JSON）：记账、笔记、自定义函数和账本。
 */
public class BackUp {

    private List<Bill> bills;
    private List<Note> notes;
    private List<CustomFunction> customFunctions;
    private List<Billbook> billbooks;

    public List<Bill> getBills() {
        return bills;
    }

    public void setBills(List<Bill> bills) {
        this.bills = bills;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public List<CustomFunction> getCustomFunctions() {
        return customFunctions;
    }

    public void setCustomFunctions(List<CustomFunction> customFunctions) {
        this.customFunctions = customFunctions;
    }

    public List<Billbook> getBillbooks() {
        return billbooks;
    }

    public void setBillbooks(List<Billbook> billbooks) {
        this.billbooks = billbooks;
    }
}
