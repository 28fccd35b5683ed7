package com.vivo.advv.vaf.virtualview.event;

/** Stand-in for the VirtualView engine's processor of a template's events (clicks on its views). */
public interface IEventProcessor {
    boolean process(EventData eventData);
}
