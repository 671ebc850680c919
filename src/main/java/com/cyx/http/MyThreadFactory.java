/*
 * Hands every caller the same pool of four threads; tasks beyond four wait in its queue.
 */
package com.cyx.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的线程池
 */
public class MyThreadFactory {
	private static final ExecutorService pool = Executors.newFixedThreadPool(4);

	public static ExecutorService getInstance() {
		return pool;
	}
}
