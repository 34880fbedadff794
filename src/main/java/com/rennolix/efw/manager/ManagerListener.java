package com.rennolix.efw.manager;

/**
 * Told of what happens to a screen or a widget: a screen is shown and hidden; a widget is shown
 * when it gains focus, stopped when it loses it and started when it is activated.
 */
public interface ManagerListener {

    void onPause();

    void onResume();

    void onStop();

    void onShow();

    void onHide();

    void onStart();

    /**
     * Passes on a command raised by the screen or widget; type is not interpreted here.
     */
    void onCommand(int type, Transition command);
}
