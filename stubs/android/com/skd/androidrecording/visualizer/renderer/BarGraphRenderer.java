// Stand-in for steelkiwi AndroidRecording's BarGraphRenderer (no registry serves it): draws the
// spectrum as vertical bars.
package com.skd.androidrecording.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One bar for every {@code divisions}-th frequency bin, its height the bin's level in decibels,
 * drawn with the given paint, standing on the bottom edge (or hanging from the top edge when
 * {@code top} is true).
 */
public class BarGraphRenderer extends Renderer {

    /** Level of the loudest bin the byte format can hold: 10 * log10(2 * 128^2). */
    private static final double MAX_DB = 45.2;

    private final int divisions;
    private final Paint paint;
    private final boolean top;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        this.divisions = Math.max(1, divisions);
        this.paint = paint;
        this.top = top;
    }

    @Override
    public void render(Canvas canvas, byte[] fft, Rect rect) {
        int bins = fft.length / 2;
        if (bins < 2) {
            return;
        }
        for (int bin = 1; bin < bins; bin += divisions) {
            double re = fft[2 * bin];
            double im = fft[2 * bin + 1];
            double power = re * re + im * im;
            double db = power > 1 ? 10 * Math.log10(power) : 0;
            float height = (float) (rect.height() * Math.min(1.0, db / MAX_DB));
            float x = rect.left + rect.width() * (bin - 1) / (float) (bins - 1);
            if (top) {
                canvas.drawLine(x, rect.top, x, rect.top + height, paint);
            } else {
                canvas.drawLine(x, rect.bottom, x, rect.bottom - height, paint);
            }
        }
    }
}
