/*
 * A plain mutable holder with no checks: every field starts null and the setters accept any
 * string, including null. The id is kept as a string although raw contact ids are numeric.
 */
package com.obletia.recoverdeletedallfiles.entity;

/**
 * One deleted raw contact as DeletedContacts lists it: the raw contact id, its name and its first
 * data value.
 */
public class ContactEntity {

    private String id;
    private String name;
    private String number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
