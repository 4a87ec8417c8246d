/*
 * Eager singleton slot through which PickerBuilder.start hands its PickerManager across an
 * activity start; each start replaces the manager stored before it.
 */
package com.tortetor.content;

/**
 * Process-wide holder of the PickerManager that TempActivity works with.
 */
public class GlobalHolder {

    private static GlobalHolder instance = new GlobalHolder();

    private PickerManager pickerManager;

    public static GlobalHolder getInstance() {
        return instance;
    }

    public PickerManager getPickerManager() {
        return pickerManager;
    }

    public void setPickerManager(PickerManager pickerManager) {
        this.pickerManager = pickerManager;
    }
}
