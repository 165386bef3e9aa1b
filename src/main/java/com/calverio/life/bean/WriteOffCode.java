/*
 * Holds the outcome of a write-off check: a result text, an int action, a message, two image urls,
 * a timestamp text and a written-off flag, behind plain getters and setters. It is Serializable.
 * With no declared constructor, every field starts as null, 0 or false.
 */
package com.calverio.life.bean;

import java.io.Serializable;

public class WriteOffCode implements Serializable {


    private String result;
    /**
     * action is an int and result is text, and neither is tied to the other or to the flag below.
     */
    private int action;
    private String message;
    private String backgroundImageUrl;
    private String writeOffTimestamp;
    /**
     * The flag is read through isIsWritedOff and written through setIsWritedOff. writeOffTimestamp
     * is neither cleared nor filled when the flag changes.
     */
    private boolean isWritedOff;
    private String applyCardImageUrl;

    public String getResult() {
        return result;
    }

    public int getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getWriteOffTimestamp() {
        return writeOffTimestamp;
    }

    public boolean isIsWritedOff() {
        return isWritedOff;
    }

    public String getApplyCardImageUrl() {
        return applyCardImageUrl;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setWriteOffTimestamp(String writeOffTimestamp) {
        this.writeOffTimestamp = writeOffTimestamp;
    }

    public void setIsWritedOff(boolean writedOff) {
        isWritedOff = writedOff;
    }

    public void setApplyCardImageUrl(String applyCardImageUrl) {
        this.applyCardImageUrl = applyCardImageUrl;
    }
}
