package com.alivc;

/** An SDK error: code, request id, message and an optional tag. */
public interface IAlivcError {
    int getErrorCode();

    String getErrorId();

    String getErrorMessage();

    Object getTag();
}
