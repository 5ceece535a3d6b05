/*
 * Carries no fields, so the event type alone is its whole message.
 */
package com.belbelor.music.view.event;

public class StartPlayEvent {
    public StartPlayEvent() {
    }

}
