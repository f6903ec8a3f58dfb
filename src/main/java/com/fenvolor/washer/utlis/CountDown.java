/*
 * Counts down on a background thread, posting the remaining time to the TextView once a second and
 * the finished text at zero. stopThread clears the running flag and interrupts the sleep, so the
 * loop ends promptly.
 */
package com.fenvolor.washer.utlis;

import android.widget.TextView;

/**
 * 倒计时：每秒在TextView上显示剩余的时:分:秒，到0时显示已自动更新为洗涤中
 */
public class CountDown {

	private static final String FINISHED_TEXT = "系统已自动为您更新成洗涤中……";

	private long msLeft;
	private final TextView textView;
	private volatile boolean running;
	private Thread thread;

	public CountDown(long msLeft, TextView textView) {
		this.msLeft = msLeft;
		this.textView = textView;
	}

	public void countdown() {
		running = true;
		thread = new Thread() {
			@Override
			public void run() {
				// Working from a fixed end time means the drift in sleep does not build up in the
				// displayed value.
				long end = System.currentTimeMillis() + msLeft;
				while (running) {
					long left = end - System.currentTimeMillis();
					if (left <= 0) {
						show(FINISHED_TEXT);
						running = false;
						break;
					}
					show(format(left));
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		};
		thread.start();
	}

	public void stopThread() {
		running = false;
		if (thread != null) {
			thread.interrupt();
		}
	}

	private void show(final String text) {
		textView.post(new Runnable() {
			@Override
			public void run() {
				// Updates already posted when a stop happens are dropped once running is false;
				// the finished text is the one exception.
				if (running || FINISHED_TEXT.equals(text)) {
					textView.setText(text);
				}
			}
		});
	}

	private static String format(long ms) {
		long s = ms / 1000;
		// For example, 3,725,000 ms is 3725 s and shows as 01:02:05; hours are not capped at 24.
		return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
