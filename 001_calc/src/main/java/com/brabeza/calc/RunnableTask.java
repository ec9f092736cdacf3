package com.brabeza.calc;

class RunnableTask implements Runnable {
    final RefreshTask owner;

    RunnableTask(RefreshTask variable) {
        owner = variable;
    }

    public void run() {
        MainFrame.update(owner.outerClassInstance);
    }
}
