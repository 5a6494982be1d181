// Stand-in for the colour-picker library's ColorPickerClickListener
// (com.flask.colorpicker.builder), which no registry here serves.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** The positive button: gets the picked colour and every colour the dialog holds. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
