package com.vk.core.extensions

import android.text.Spannable
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan

/** Colours the text from start to end (exclusive). */
fun Spannable.setForegroundColor(color: Int, start: Int, end: Int) =
    setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

/** Puts the colour behind the text from start to end (exclusive). */
fun Spannable.setBackgroundColor(color: Int, start: Int, end: Int) =
    setSpan(BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
