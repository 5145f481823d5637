/*
 * Raises the music stream to its highest level through the device's audio service; nothing is kept
 * between calls.
 */
package com.DalreVex.BGaudio;

import android.content.Context;
import android.media.AudioManager;

import anywheresoftware.b4a.BA;

@BA.Author("Sam Keller")
@BA.ShortName("BGMaxVol")
public class BGAudio {
		    public void SetMax( BA ba ) {

		        AudioManager mAudioManager = (AudioManager) ba.context.getSystemService(Context.AUDIO_SERVICE);
		        int streamType = AudioManager.STREAM_MUSIC;
		        int amVol = mAudioManager.getStreamMaxVolume(streamType);
		        // Flags 0 means no volume panel or feedback sound accompanies the change.
		        mAudioManager.setStreamVolume(streamType, amVol, 0);
		    }

		
}
