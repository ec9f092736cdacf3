package com.brabeza.calc;

class RunnableTask implements Runnable {
    final RefreshTask owner;

    RunnableTask(RefreshTask variable) {
        owner = variable;
    }

    public void run() {
        AppState.update(owner.target);
    }
}
