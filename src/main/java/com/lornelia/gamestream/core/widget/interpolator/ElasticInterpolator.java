/*
 * Maps progress t to 2^(-10t)·sin(2π(t − period/4)/period) + 1: exactly 0 at t=0, then swings
 * around 1 that fade toward t=1.
 */
package com.lornelia.gamestream.core.widget.interpolator;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
	private final float period;

	public ElasticInterpolator() {
		period = 0.4F;
	}

	public ElasticInterpolator(float period) {
		this.period = period;
	}

	@Override
	public float getInterpolation(float t) {
		return (float) (Math.pow(2, -10 * t) * Math.sin(2 * Math.PI * (t - period / 4) / period) + 1);
	}
}
