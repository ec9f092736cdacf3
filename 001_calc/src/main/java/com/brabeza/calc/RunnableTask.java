/*
 * A Runnable that refreshes its RefreshTask's frame through MainFrame.update whenever it runs.
 */
package com.brabeza.calc;

class RunnableTask implements Runnable {
    final RefreshTask task;

    RunnableTask(RefreshTask task) {
        this.task = task;
    }

    public void run() {
        MainFrame.update(task.frame);
    }
}
