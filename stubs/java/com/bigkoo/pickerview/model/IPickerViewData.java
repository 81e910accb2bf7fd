package com.bigkoo.pickerview.model;

/**
 * Stand-in for Android-PickerView's item interface (the library is not served here): a picker
 * wheel shows each item's getPickerViewText().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
