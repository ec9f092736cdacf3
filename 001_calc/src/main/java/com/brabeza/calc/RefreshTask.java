package com.brabeza.calc;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
    final MainFrame outerClassInstance;

    public RefreshTask(MainFrame outerInstance) {
        this.outerClassInstance = outerInstance;
    }

    @Override
    public void run() {
        outerClassInstance.refresh();
    }
}
