/*
 * Runs Runnables off the calling thread: submit queues each task on one shared fixed pool of four
 * threads, created once at class load and never shut down.
 */
package com.telromex.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
	
	private static int THREADPOOL_SIZE = 4;
	
	private static ExecutorService executorService;
	
	static{
		if(executorService == null){
			executorService = Executors.newFixedThreadPool(THREADPOOL_SIZE);
		}
	}
	
	public static void submit(Runnable task){
		executorService.submit(task);
	}

}
