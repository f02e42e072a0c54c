/*
 * Holds one bitmap per button state: normal, highlighted, pressed and disabled.
 */
package ru.pelraro.voip2;

import android.graphics.Bitmap;

public class ButtonContext
{
    public Bitmap _normal;
    public Bitmap _highlighted;
    public Bitmap _pressed;
    public Bitmap _disabled;
}
