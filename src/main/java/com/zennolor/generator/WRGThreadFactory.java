package com.zennolor.generator;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates plain threads named rootName-1, rootName-2 and so on. The atomic counter means threads
 * made at the same time never share a number.
 */
public class WRGThreadFactory implements ThreadFactory {

  private final String rootName;
  private final AtomicInteger threadNum = new AtomicInteger(1);

  public WRGThreadFactory(String rootName) {
    this.rootName = rootName;
  }

  @Override
  public Thread newThread(Runnable runBoyRun) {
    Thread thread = new Thread(runBoyRun);
    thread.setName(rootName +"-"+ threadNum.getAndIncrement());
    return thread;
  }
}
