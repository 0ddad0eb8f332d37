/*
 * Holds an items limit, which is 0 when the object is built with the no-argument constructor.
 */
package com.velvenia.clipboardmanager.models;

public class SettingsDto {

    int itemsLimit;

    int daysLimit;

    public SettingsDto() {

    }

    public SettingsDto(int itemsLimit) {
        this.itemsLimit = itemsLimit;
    }

    public int getItemsLimit() {
        return itemsLimit;
    }

}
