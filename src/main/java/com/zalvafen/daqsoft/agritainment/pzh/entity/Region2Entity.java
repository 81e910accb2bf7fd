/*
 * Serializable region node: code and name have getters only, while parent and level have setters
 * only, and the picker library labels each row by calling getPickerViewText.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import com.bigkoo.pickerview.model.IPickerViewData;
import java.io.Serializable;

/**
 * A node of the region tree shown in the region picker; level is "1" to "3" and parent is the
 * code of the node above ("" at the top).
 */
public class Region2Entity implements Serializable, IPickerViewData {
    private String code;
    private String name;
    private String parent;
    private String level;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public String getPickerViewText() {
        // The label is the name unchanged, so a null name gives a null label.
        return name;
    }
}
