/*
 * One node of a tree of merchant types, where pid holds the id of its parent node. Implementing
 * IPickerViewData lets the picker list show the node through getPickerViewText, which returns its
 * name.
 */
package com.zalvafen.daqsoft.agritainment.pzh.entity;

import com.bigkoo.pickerview.model.IPickerViewData;
import java.io.Serializable;

/**
 * A node of the merchant-type tree shown in the type picker.
 */
public class BaseDataPzhEntity implements Serializable, IPickerViewData {
    private String id;
    private String pid;
    private String type;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
