/*
 * Reuses TaskFragmentTJ2 whole, pointing its photo, description and label chips at the board's M6
 * part and at the descriptions grouped under 环境.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradImageEntity;

/**
 * The board form's environment page (M6): TaskFragmentTJ2's photo and description for the
 * environment.
 */
public class TaskFragment5 extends TaskFragmentTJ2 {

    @Override
    protected BoradImageEntity getEntity() {
        return getMyActivity().getMyBoradEntuty().getM6();
    }

    @Override
    protected String getLabelGroup() {
        return "环境";
    }
}
