package com.rennolix.efw.manager;

/**
 * A named command with one argument, raised by a screen, a widget or a listener (its source,
 * which the command does not keep); the running midlet carries it out.
 */
public final class Transition {

    private final String name;

    private final String argument;

    /**
     * source is accepted but not stored.
     */
    public Transition(Object source, String name, String argument) {
        this.name = name;
        this.argument = argument;
    }

    public final String getName() {
        return name;
    }

    public final String getArgument() {
        return argument;
    }

    public final void execute() {
        // Runs on the midlet built last. Before one exists, getInstance returns null and this
        // throws NullPointerException.
        EMidlet.getInstance().execute(this);
    }
}
