/*
 * Keeps the last ten movement deltas and time gaps in ring buffers; update adds a sample, reset
 * empties them, and getSpeedX and getSpeedY divide the average delta by the average gap in
 * seconds.
 */
package com.image.browser.screen;

class SpeedTracker {

	float lastX;
	float lastY;
	long lastTime;
	float deltaX;
	float deltaY;
	int sampleCount;

	int sampleSize = 10;
	float[] xSpeeds = new float[sampleSize];
	float[] ySpeeds = new float[sampleSize];
	long[] times = new long[sampleSize];

	private float average(float[] values, int count) {
		float total = 0;

		count = Math.min(sampleSize, count);

		for (int j = 0; j < count; j++) {
			total += values[j];
		}

		return total / count;
	}

	private long average(long[] values, int count) {
		long total = 0;

		count = Math.min(sampleSize, count);

		for (int j = 0; j < count; j++) {
			total += values[j];
		}

		if (count != 0) total /= count;

		return total;
	}

	public float getSpeedX() {
		float speed = average(xSpeeds, sampleCount);
		float timeSpan = average(times, sampleCount) / 1000000000.0f;
		// With no samples the time average is 0, so 0 is returned. Example: x deltas of 5 over
		// gaps of 16,000,000 give 5 / 0.016 = 312.5 per second.
		return (timeSpan != 0) ? (speed / timeSpan) : 0;
	}

	public void reset(float x, float y, long currentTime) {
		lastX = x;
		lastY = y;

		deltaX = 0f;
		deltaY = 0f;
		sampleCount = 0;

		for (int i = 0; i < sampleSize; i++) {
			xSpeeds[i] = 0;
			ySpeeds[i] = 0;
			times[i] = 0;
		}

		lastTime = currentTime;
	}

	public float getSpeedY() {
		float speed = average(ySpeeds, sampleCount);
		float timeSpan = average(times, sampleCount) / 1000000000.0f;
		return (timeSpan != 0) ? (speed / timeSpan) : 0;
	}

	public void update(float x, float y, long currentTime) {
		deltaX = x - lastX;
		deltaY = y - lastY;
		lastX = x;
		lastY = y;
		long timeSpan = currentTime - lastTime;
		lastTime = currentTime;
		// After ten samples the index wraps and overwrites the oldest, so sampleCount keeps
		// growing while the averages cover at most ten.
		int currentIndex = sampleCount % sampleSize;

		xSpeeds[currentIndex] = deltaX;
		ySpeeds[currentIndex] = deltaY;
		times[currentIndex] = timeSpan;

		sampleCount++;
	}

}
