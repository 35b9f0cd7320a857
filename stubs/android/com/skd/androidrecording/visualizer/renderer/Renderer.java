// Stand-in for steelkiwi AndroidRecording's visualizer Renderer (no registry serves it): the base
// of what a VisualizerView draws.
package com.skd.androidrecording.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Draws FFT data (android.media.audiofx.Visualizer.getFft layout) into a rectangle of a canvas.
 */
public abstract class Renderer {

    public abstract void render(Canvas canvas, byte[] fft, Rect rect);
}
