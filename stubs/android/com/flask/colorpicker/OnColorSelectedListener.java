// Stand-in for the colour-picker library's OnColorSelectedListener (com.flask.colorpicker), which
// no registry here serves.
package com.flask.colorpicker;

/** Told the colour under the finger each time the wheel is touched. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
