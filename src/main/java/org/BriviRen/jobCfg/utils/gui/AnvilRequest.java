package org.BriviRen.jobCfg.utils.gui;

import java.util.function.Consumer;

/**
 * One pending anvil prompt: the type the input must parse to and the callback that gets the value.
 */
public class AnvilRequest<T> {
    /**
     * The Class token keeps T at runtime, which erasure would otherwise lose.
     */
    private final Class<T> type;
    private final Consumer<T> callback;

    public AnvilRequest(Class<T> type, Consumer<T> callback) {
        this.type = type;
        this.callback = callback;
    }

    public Class<T> getType() {
        return type;
    }

    public Consumer<T> getCallback() {
        return callback;
    }
}
