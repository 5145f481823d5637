/*
 * Plays one of the platform's built-in key-click or focus-navigation sound effects on request,
 * after Initialize has stored the BA whose context supplies the audio service. Every play method
 * follows the same three steps. Each returns the system stream's volume index as it stood before
 * the sound, not the volume the sound was played at.
 */
package sylalio.click.sound;

import android.content.Context;
import android.media.AudioManager;

import anywheresoftware.b4a.BA;

@BA.Author("Chris Dunmore")
@BA.ShortName("esClickSound")
@BA.Version(1.00f)
public class ClickSound {

	/**
	 * Set only by Initialize; any play method called before it fails on a null reference.
	 */
	private BA es_ba;

	public void Initialize(BA ba) {
		es_ba = ba;
	}


	public int keyclickFx( float SoundVol){
		        // The audio service is fetched again on each call rather than cached, so nothing
		        // else is held between calls.
		        AudioManager mAudioManager = (AudioManager) es_ba.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		        int streamType = AudioManager.STREAM_SYSTEM;
		        // This is an index between zero and the stream's maximum, read before the effect
		        // plays; SoundVol does not change it.
		        int amVol = mAudioManager.getStreamVolume(streamType);
		        // SoundVol goes to the platform unchecked and sets only this effect's loudness,
		        // not any stream volume.
		        mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, SoundVol);
				return amVol;
	}

	public int spacebarFx( float SoundVol ){

		AudioManager mAudioManager = (AudioManager) es_ba.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		int streamType = AudioManager.STREAM_SYSTEM;
		int amVol = mAudioManager.getStreamVolume(streamType);
		// Only the effect constant differs from keyclickFx; a change to one method's steps must be
		// repeated in each of the others.
		mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR, SoundVol);

		return amVol;
	}

	public int returnFx( float SoundVol ){

		AudioManager mAudioManager = (AudioManager) es_ba.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		int streamType = AudioManager.STREAM_SYSTEM;
		int amVol = mAudioManager.getStreamVolume(streamType);
		mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN, SoundVol);
		return amVol;
	}

	public int standardFx( float SoundVol ){

		AudioManager mAudioManager = (AudioManager) es_ba.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		int streamType = AudioManager.STREAM_SYSTEM;
		int amVol = mAudioManager.getStreamVolume(streamType);
		mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, SoundVol);
		return amVol;
	}

	public int deleteFx( float SoundVol ){

		AudioManager mAudioManager = (AudioManager) es_ba.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_SYSTEM;
		int amVol = mAudioManager.getStreamVolume(streamType);
		mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE, SoundVol);
		return amVol;
	}


	public int navUpFx( float SoundVol ){

		AudioManager mAudioManager = (AudioManager) es_ba.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		int streamType = AudioManager.STREAM_SYSTEM;
		int amVol = mAudioManager.getStreamVolume(streamType);
		// The four navigation methods differ only in which direction constant they pass.
		mAudioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_UP, SoundVol);
		return amVol;
	}

	public int navDownFx( float SoundVol ){

		AudioManager mAudioManager = (AudioManager) es_ba.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_SYSTEM;
		int amVol = mAudioManager.getStreamVolume(streamType);
		mAudioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_DOWN, SoundVol);
		return amVol; 
	}

	public int navLeftFx( float SoundVol ){

		AudioManager mAudioManager = (AudioManager) es_ba.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_SYSTEM;
		int amVol = mAudioManager.getStreamVolume(streamType);
		mAudioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_LEFT, SoundVol);
		return amVol;
	}

	public int navRightFx( float SoundVol ){

		AudioManager mAudioManager = (AudioManager) es_ba.context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		int streamType = AudioManager.STREAM_SYSTEM;
		int amVol = mAudioManager.getStreamVolume(streamType);
		mAudioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT, SoundVol);
		// As in every method here, the returned index reflects the system stream, not the effect
		// just played.
		return amVol;
	}
}
