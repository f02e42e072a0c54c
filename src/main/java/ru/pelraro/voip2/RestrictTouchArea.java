/*
 * Two public flags, _inplane and _detached, both false until set.
 */
package ru.pelraro.voip2;

public class RestrictTouchArea
{
    public boolean _inplane;
    public boolean _detached;
}
