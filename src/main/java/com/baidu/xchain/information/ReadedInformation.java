package com.baidu.xchain.information;

/**
 * One read news item, a row of table InformationReaded; InformationReadedTable binds the column
 * to the field "informationId" by name.
 */
public class ReadedInformation {
    /**
     * Keep this name: the table binds its column to the field by name.
     */
    String informationId;

    /**
     * Leaves the id null.
     */
    public ReadedInformation() {
    }

    public ReadedInformation(String id) {
        this.informationId = id;
    }

    public String getInformationId() {
        return informationId;
    }
}
