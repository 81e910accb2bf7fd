/*
 * Copies the entity into the views in onViewCreated and back in saveData, which onPause calls, so
 * leaving the page stores its edits. The picker lists the presets through text and maps the picked
 * row back into values. getEntity is the one method a subclass overrides to edit another part of
 * the board, while the constructor arguments fix the label, unit, presets and publish box.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradPriceEntity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The price page (M10): money is a preset value chosen in a picker, where "0" (自定义) means the
 * custom value typed in the field below (selfmoney, stored as "0" when left empty); publish says
 * whether the price is shown. Fragment7New_ZheKou is this page for the discount.
 */
public class Fragment7New extends BaseFragment implements View.OnClickListener {
    /**
     * Fixed by the constructor; the order of values is the order of the picker rows.
     */
    private final String name;
    private final String unit;
    private final boolean publish;
    private final String[] values;
    private OptionsPickerView pickerView;
    private TextView text_money;
    private EditText edit_selfmoney;
    private CheckBox checkbox_publish;
    /**
     * The chosen preset value; empty or null while none is chosen.
     */
    private String money;

    public Fragment7New() {
        // Six presets in 元, where the first, "0", is the custom choice; the publish box is shown.
        this("价格", "元", true, "0", "50", "100", "200", "500", "1000");
    }

    /**
     * A page named name whose presets are values in unit, with or without the publish switch.
     */
    protected Fragment7New(String name, String unit, boolean publish, String... values) {
        this.name = name;
        this.unit = unit;
        this.publish = publish;
        this.values = values;
    }

    /**
     * The part this page edits.
     */
    protected BoradPriceEntity getEntity() {
        return getMyActivity().getMyBoradEntuty().getM10();
    }

    /**
     * The picker, once it has been opened; null before.
     */
    public OptionsPickerView getPickerView() {
        return pickerView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the root view are dropped.
        return inflater.inflate(R.layout.fragment_price, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.text_name)).setText(name);
        text_money = (TextView) view.findViewById(R.id.text_money);
        text_money.setOnClickListener(this);
        edit_selfmoney = (EditText) view.findViewById(R.id.edit_selfmoney);
        edit_selfmoney.setHint("自定义" + name);
        checkbox_publish = (CheckBox) view.findViewById(R.id.checkbox_publish);
        // Hiding the box does not stop saveData from writing its checked state.
        checkbox_publish.setVisibility(publish ? View.VISIBLE : View.GONE);
        setPreviousNext(view);
        BoradPriceEntity entity = getEntity();
        money = entity.getMoney();
        // A "0" shows as an empty field so the hint appears, the reverse of what saveData stores.
        edit_selfmoney.setText("0".equals(entity.getSelfmoney()) ? "" : entity.getSelfmoney());
        checkbox_publish.setChecked(entity.isPublish());
        showMoney();
    }

    private String text(String value) {
        // "100" reads "100元" with the default unit, and "0" reads "自定义" whatever the unit.
        return value.equals("0") ? "自定义" : value + unit;
    }

    /**
     * The chosen value's text; the custom field shows only for "0".
     */
    private void showMoney() {
        // The check keeps text from calling equals on a null money.
        text_money.setText(Utils.isnotNull(money) ? text(money) : "");
        edit_selfmoney.setVisibility("0".equals(money) ? View.VISIBLE : View.GONE);
    }

    private void showPicker() {
        ArrayList<String> texts = new ArrayList<>();
        for (String value : values) {
            // texts keeps the order of values, so a picked row index selects the matching value.
            texts.add(text(value));
        }
        // The initial row is indexOf(money), which is -1 for a null, empty or unlisted money, and
        // max turns it into row 0.
        pickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // With a single list only options1 counts.
                money = values[options1];
                showMoney();
            }
        })
                .setTitleText(name)
                .setSelectOptions(Math.max(0, Arrays.asList(values).indexOf(money)))
                .build();
        pickerView.setPicker(texts);
        pickerView.show();
    }

    @Override
    public void onClick(View view) {
        showPicker();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
    }

    public void saveData() {
        // Before onViewCreated the views are null, so the entity is left as it was.
        if (text_money == null) {
            return;
        }
        BoradPriceEntity entity = getEntity();
        entity.setMoney(money);
        String selfmoney = edit_selfmoney.getText().toString();
        // An empty field is stored as "0", and it shows as empty again the next time the page
        // opens.
        entity.setSelfmoney(Utils.isnotNull(selfmoney) ? selfmoney : "0");
        entity.setPublish(checkbox_publish.isChecked());
    }
}
