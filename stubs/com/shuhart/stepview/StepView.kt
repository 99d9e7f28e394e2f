// Stand-in for com.shuhart:stepview (no Maven artifact in reach): the members the ticket purchase
// calls. Shows the steps' labels in a row, the current one bold, and reports a tap on one.
package com.shuhart.stepview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class StepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun interface OnStepClickListener {
        fun onStepClick(step: Int)
    }

    private var listener: OnStepClickListener? = null

    var currentStep = 0
        private set

    fun setSteps(steps: List<String>) {
        removeAllViews()
        steps.forEachIndexed { index, label ->
            addView(
                TextView(context).apply {
                    text = "${index + 1}. $label"
                    gravity = Gravity.CENTER
                    setOnClickListener { listener?.onStepClick(index) }
                },
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f),
            )
        }
        go(currentStep, false)
    }

    fun go(step: Int, animate: Boolean) {
        currentStep = step
        for (index in 0 until childCount) {
            (getChildAt(index) as TextView).setTypeface(null, if (index == step) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    fun setOnStepClickListener(listener: OnStepClickListener) {
        this.listener = listener
    }
}
