/*
 * Holds one publish flag, read back through the capitalized PublishSuccess(); the false default is
 * always overwritten.
 */
package com.calverio.life.event;

public class PostPublishSuccessEvent {
    private boolean publish_success = false;

    public PostPublishSuccessEvent(boolean publish_success) {
        this.publish_success = publish_success;
    }

    public boolean PublishSuccess() {
        return publish_success;
    }
}
