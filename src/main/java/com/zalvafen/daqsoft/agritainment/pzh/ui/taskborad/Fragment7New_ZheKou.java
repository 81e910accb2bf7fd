/*
 * Hands Fragment7New the discount's title, unit, a false flag and its preset values, and makes the
 * board's M14 part the entity that page edits.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradPriceEntity;

/**
 * The discount page (M14): Fragment7New's preset or custom value, for the discount (a custom one
 * may not be above 10), without the publish switch.
 */
public class Fragment7New_ZheKou extends Fragment7New {

    public Fragment7New_ZheKou() {
        super("折扣", "折", false, "0", "9.5", "9", "8.5", "8", "7", "6", "5");
    }

    @Override
    protected BoradPriceEntity getEntity() {
        return getMyActivity().getMyBoradEntuty().getM14();
    }
}
