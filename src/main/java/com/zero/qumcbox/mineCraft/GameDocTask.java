package com.zero.qumcbox.mineCraft;

import app.renvitec.util.JsActionHandler;

import java.util.TimerTask;

/**
 * Asks the game for its document; the reply is saved as GameDoc.json for the launcher page.
 */
public final class GameDocTask extends TimerTask {
    public final QuBoxService context;

    public GameDocTask(QuBoxService context) {
        this.context = context;
    }

    @Override
    public void run() {
        context.socketClient.sendRequest("getGameDoc", new Object[0], new JsActionHandler(2, this));
    }
}
