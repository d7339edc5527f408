/*
 * String tags that tell a SplitCallback receiver which kind of operation has just succeeded.
 */
package com.dorririo.splitvideo.audio;

public class Actions {
    public static String multipleVideoAction = "multiple_video";
    public static String convertAudioAction = "convert_audio";
}
