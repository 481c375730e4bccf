// Stand-in for the panel host: a modal question; invoke() returns the index of the button chosen.
package com.ibm.ui.framework;

public class TaskMessage {
    private final String message, title, defaultButton;
    private final String[] buttons;

    public TaskMessage(UserTaskManager utm, String message, String title, int type, String[] buttons, String defaultButton) {
        this.message = message;
        this.title = title;
        this.buttons = buttons;
        this.defaultButton = defaultButton;
    }

    public String getMessage() { return message; }
    public String getTitle() { return title; }
    public String[] getButtons() { return buttons; }

    /** Asks the console; with none, or no answer (the console has quit), the default button is the answer. */
    public int invoke() {
        UserTaskManager.Host h = UserTaskManager.host;
        int answer = h == null ? -1 : h.ask(this);
        return answer >= 0 ? answer : Math.max(0, java.util.Arrays.asList(buttons).indexOf(defaultButton));
    }
}
