/*
 * Holds the image view that ExpandableItemIndicator looks up in its inflated layout.
 */
package com.bellanix.cookbook.ui.views;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.appcompat.widget.AppCompatImageView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class IndicatorHolder extends ExpandableItemIndicator.IndicatorBase {
    public AppCompatImageView imageView;
}
