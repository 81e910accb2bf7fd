/*
 * Reuses TaskFragmentTJ2 unchanged, except that its photo and description go into the board's M4
 * part and its chips come from the 大厅 description group.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradImageEntity;

/**
 * The hall page (M4): TaskFragmentTJ2's photo and description for the hall.
 */
public class TaskFragmentTJ4 extends TaskFragmentTJ2 {

    @Override
    protected BoradImageEntity getEntity() {
        return getMyActivity().getMyBoradEntuty().getM4();
    }

    @Override
    protected String getLabelGroup() {
        return "大厅";
    }
}
