/*
 * Serializable holder of three int positions, each 0 until assigned.
 */
package com.gartabex.customer.model;

import java.io.Serializable;

public class Options implements Serializable {
    public int windPosition;
    public int modelPosition;
    public int timingPosition;
}
