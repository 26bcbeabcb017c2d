package com.evvovia.gamestream.core.binding.input;

// x and y are the components, length is the magnitude of the vector.
public class Vector2
{
	private float x, y;
	private double length;

	public Vector2()
	{
		set(0, 0);
	}
	
	public double getLength()
	{
		return length;
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
	
	public void set(float x, float y)
	{
		this.x = x;
		this.y = y;
		// Length is recomputed on every set, so it always matches x and y; (3, 4) gives 5.
		this.length = Math.sqrt(Math.pow(this.x, 2) + Math.pow(y, 2));
	}

	/**
	 * Scaling (3, 4) by 2 gives (6, 8) with length 10.
	 */
	public void scale(double value)
	{
		set((float)(this.x * value), (float)(this.y * value));
	}

	public void setX(float value)
	{
		set(value, this.y);
	}
	
	public void setY(float value)
	{
		set(this.x, value);
	}
}
