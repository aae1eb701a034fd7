/*
 * Mutable holder filled through its setters; every field is null until its setter runs. The value
 * is always kept as text, whatever the type of the target column.
 */
package com.seltavik.ld.dict.model;

/**
 * One field change (or row deletion) sent in a push message.
 */
public class UpdateItem {
    private String tableName;
    private String entityId;
    private String columnName;
    private String value;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Text form of the new value; the class does not convert it.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
