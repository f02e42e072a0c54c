/*
 * Pairs an image with a 500-float curve buffer; _curveLen records how many entries are used.
 */
package ru.pelraro.voip2;

import android.graphics.Bitmap;

public class FocusEffectContext
{
    public FocusEffectContext() {
        _curve = new float[500];
    }

    public Bitmap _image;
    public float[] _curve;
    public int _curveLen;
}
