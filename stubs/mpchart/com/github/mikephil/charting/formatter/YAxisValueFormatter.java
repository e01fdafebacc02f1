/*
 * Stand-in for the MPAndroidChart 2.x API (not served here): formats the labels of a Y axis.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
