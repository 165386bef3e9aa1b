package com.alivc.interactive;

/** Interaction part (chat, likes) of the interactive live room interface. */
public interface IAlivcInteractiveWidget {
}
