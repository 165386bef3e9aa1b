/*
 * Holds one boolean, given to the constructor and read back through writeHomewroke().
 */
package com.calverio.life.event;

public class WriteHomeworkEvent {
    private boolean writeHomewrite = false;

    public WriteHomeworkEvent(boolean writeHomewrite) {
        this.writeHomewrite = writeHomewrite;
    }

    public boolean writeHomewroke() {
        return writeHomewrite;
    }
}
