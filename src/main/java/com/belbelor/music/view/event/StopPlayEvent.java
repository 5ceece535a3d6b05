/*
 * Carries no fields; BannerFragment subscribes to it to pause its current video.
 */
package com.belbelor.music.view.event;

/**
 * Function:暂停播放
 */
public class StopPlayEvent {
    public StopPlayEvent() {
    }


}
