package com.brabeza.calc;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
    final AppState outerClassInstance;

    public RefreshTask(AppState outerInstance) {
        this.outerClassInstance = outerInstance;
    }

    @Override
    public void run() {
        outerClassInstance.refresh();
    }
}
