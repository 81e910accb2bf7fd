/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served by any registry here): a picker
 * of one to three linked columns laid over the activity's content, with a title, "取消" and
 * "确定". The second column lists options2.get(i) for the item i chosen in the first, the third
 * options3.get(i).get(j). "确定" dismisses it and passes the chosen indexes to the listener.
 *
 * The columns are android.widget.NumberPicker views, left to right, in the activity's decor view.
 * setValue on a column refreshes the columns to its right as a scroll does, so a test picks with
 * setValue from the first column on and then clicks the TextView whose text is "确定".
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int textSize = 0;
        private int[] select = new int[3];
        private boolean centerLabel = false;
        private String[] labels = {"", "", ""};
        private int background = 0;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /**
         * Item text size in sp.
         */
        public Builder setContentTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        /**
         * Indexes the columns open at; out of range ones are clamped.
         */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.select = new int[]{option1, option2, option3};
            return this;
        }

        /**
         * True: each column's label stands once beside it. False: it follows every item's text.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            this.labels = new String[]{label1, label2, label3};
            return this;
        }

        /**
         * Colour of the layer over the page around the picker.
         */
        public Builder setBackgroundId(int color) {
            this.background = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    /**
     * A column that also refreshes the linked columns when its value is set in code.
     */
    private class Column extends NumberPicker {
        Column(Context context) {
            super(context);
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            relink(this);
        }
    }

    private final Builder builder;
    private final FrameLayout root;
    private final LinearLayout columnsLayout;
    private Column[] columns = new Column[0];
    private List<?> options1 = Collections.emptyList();
    private List<? extends List<?>> options2 = Collections.emptyList();
    private List<? extends List<? extends List<?>>> options3 = Collections.emptyList();

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        int pad = dp(12);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.GRAY);
        cancel.setTextSize(16);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(0xFF1E88E5);
        confirm.setTextSize(16);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int o1 = columns.length > 0 ? columns[0].getValue() : 0;
                int o2 = columns.length > 1 ? columns[1].getValue() : 0;
                int o3 = columns.length > 2 ? columns[2].getValue() : 0;
                dismiss();
                OptionsPickerView.this.builder.listener.onOptionsSelect(o1, o2, o3, v);
            }
        });
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);

        columnsLayout = new LinearLayout(context);
        columnsLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(columnsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The layer covers the page so that touches beside the picker do not reach it.
        root = new FrameLayout(context);
        root.setBackgroundColor(builder.background);
        root.setClickable(true);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1;
        this.options2 = options2 == null ? Collections.<List<?>>emptyList() : options2;
        this.options3 = options3 == null ? Collections.<List<List<?>>>emptyList() : options3;
        columns = new Column[options3 != null ? 3 : options2 != null ? 2 : 1];
        columnsLayout.removeAllViews();
        for (int i = 0; i < columns.length; i++) {
            columns[i] = new Column(builder.context);
            columns[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            columns[i].setWrapSelectorWheel(false);
            // The item size is applied only on API 29 and later, the first level where
            // NumberPicker has setTextSize. Below that, this stub ignores setContentTextSize,
            // while the library's own wheel views apply the size on every level.
            if (builder.textSize > 0 && Build.VERSION.SDK_INT >= 29) {
                columns[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.textSize, builder.context.getResources().getDisplayMetrics()));
            }
            columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    relink(picker);
                }
            });
            columnsLayout.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (builder.centerLabel && isText(builder.labels[i])) {
                TextView label = new TextView(builder.context);
                label.setText(builder.labels[i]);
                columnsLayout.addView(label);
            }
        }
        // Filling each column sets its value, which fills the next one.
        fill(0, options1, builder.select[0]);
        for (int i = 1; i < columns.length; i++) {
            columns[i].setValue(builder.select[i]);
        }
    }

    /**
     * Shows the picker over the content of the activity it was built with.
     */
    public void show() {
        if (!isShowing()) {
            ViewGroup content = (ViewGroup) ((Activity) builder.context).getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return root.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    private void relink(NumberPicker changed) {
        if (columns.length > 1 && changed == columns[0]) {
            fill(1, childAt(options2, columns[0].getValue()), columns[1].getValue());
        } else if (columns.length > 2 && changed == columns[1]) {
            fill(2, childAt(childAt(options3, columns[0].getValue()), columns[1].getValue()), columns[2].getValue());
        }
    }

    /**
     * Puts the items' texts into column i and selects index, clamped to them. An empty list shows
     * one blank row.
     */
    private void fill(int i, List<?> items, int index) {
        String label = builder.centerLabel || !isText(builder.labels[i]) ? "" : builder.labels[i];
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int k = 0; k < items.size(); k++) {
            Object item = items.get(k);
            texts[k] = (item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item)) + label;
        }
        Column column = columns[i];
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(texts.length - 1);
        column.setDisplayedValues(texts);
        column.setValue(Math.max(0, Math.min(index, texts.length - 1)));
    }

    private static List<?> childAt(List<?> lists, int index) {
        Object child = index < lists.size() ? lists.get(index) : null;
        return child instanceof List ? (List<?>) child : Collections.emptyList();
    }

    private static boolean isText(String s) {
        return s != null && s.length() > 0;
    }

    private int dp(int value) {
        return (int) (value * builder.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
