package com.alivc.message;

/** Configuration of a message channel. */
public class BaseChannelConfig {
}
