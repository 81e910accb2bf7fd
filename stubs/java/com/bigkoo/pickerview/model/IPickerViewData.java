/*
 * Stand-in for Android-PickerView's item interface (not served by any registry here): an item that
 * OptionsPickerView shows by this text instead of toString().
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
