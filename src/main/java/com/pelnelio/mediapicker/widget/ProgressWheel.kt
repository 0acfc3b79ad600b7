package com.pelnelio.mediapicker.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The spinner shown while media load. */
class ProgressWheel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs)
