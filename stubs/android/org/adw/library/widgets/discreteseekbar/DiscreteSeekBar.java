// Stand-in for the DiscreteSeekBar library (no registry serves it): a platform SeekBar with a
// label showing the current value through the code's NumericTransformer.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar from 0 to 100 whose label shows the value as the NumericTransformer turns it (the
 * value itself when none is set).
 */
public class DiscreteSeekBar extends LinearLayout {

    /** Turns the bar's value into the number shown to the user. */
    public abstract static class NumericTransformer {
        public abstract int transform(int value);
    }

    private final SeekBar seekBar;
    private final TextView indicator;
    private NumericTransformer numericTransformer;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        indicator = new TextView(context);
        indicator.setMinEms(2);
        indicator.setGravity(Gravity.CENTER);
        addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                updateIndicator();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        updateIndicator();
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        numericTransformer = transformer;
        updateIndicator();
    }

    private void updateIndicator() {
        int value = seekBar.getProgress();
        indicator.setText(String.valueOf(
                numericTransformer != null ? numericTransformer.transform(value) : value));
    }
}
