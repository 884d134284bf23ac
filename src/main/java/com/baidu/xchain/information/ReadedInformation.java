package com.baidu.xchain.information;

/**
 * One read news item, a row of table InformationReaded; InformationReadedTable binds the column
 * to the field "a" by name.
 */
public class ReadedInformation {
    String a;

    public ReadedInformation() {
    }

    public ReadedInformation(String id) {
        this.a = id;
    }

    public String getInformationId() {
        return a;
    }
}
