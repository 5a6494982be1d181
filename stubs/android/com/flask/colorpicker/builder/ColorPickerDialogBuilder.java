// Stand-in for the colour-picker library's ColorPickerDialogBuilder (com.flask.colorpicker.builder),
// which no registry here serves. Only title, initial colour, wheel type, density, the selection
// listener and the two buttons; no sliders, hex field or preview row.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    public AlertDialog.Builder builder;
    public LinearLayout pickerContainer;
    public ColorPickerView colorPickerView;

    public ColorPickerDialogBuilder(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme);
        pickerContainer = new LinearLayout(builder.getContext());
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        colorPickerView = new ColorPickerView(builder.getContext());
        pickerContainer.addView(colorPickerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(pickerContainer);
    }

    public static ColorPickerDialogBuilder with(Context context, int theme) {
        return new ColorPickerDialogBuilder(context, theme);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        colorPickerView.setInitialColor(initialColor);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        colorPickerView.setWheelType(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        colorPickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorPickerView.setOnColorSelectedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selected = colorPickerView.getSelectedColor();
                // allColors is always a one-element array holding just the picked colour in this
                // stub, whereas the library fills it from its picker's colour slots, which can
                // number more than one.
                onClickListener.onClick(dialog, selected, new Integer[]{selected});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
