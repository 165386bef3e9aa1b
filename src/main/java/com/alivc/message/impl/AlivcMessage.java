package com.alivc.message.impl;

import com.alivc.message.BaseMessage;

/** A message that came in over the MQTT channel. */
public class AlivcMessage extends BaseMessage {
}
