/*
 * Holds one MediaPlayer per game sound, keyed by the Sound enum, and starts, pauses and mutes
 * them. The constructor loads every sound except NO_SOUND, which has no player, so isOn returns
 * false and on and off do nothing for it. The two soundtracks and MONEY loop, and the rest play
 * once. The mute flag only blocks on; muting pauses what is playing, and unmuting restarts
 * nothing.
 */
package com.selletro.chisfree;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;

public class SoundsManager {

	public enum Sound {NO_SOUND,
		               SOUND_TRACK, SOUND_TRACK_SHORT, MENU_SELECTION,
		               MENU_BACK, FLY_CARD, DROP_CARD, FAULT,
		               CHIS1_DONE, CHIS2_DONE, MONEY};
	
	private Context context_;
	private HashMap<Sound, MediaPlayer> audio_;
	private boolean mute_;
	
	public SoundsManager(Context context) {
		
		context_ = context;
		audio_ = new HashMap<Sound, MediaPlayer>();
		
		audio_.put(Sound.SOUND_TRACK, MediaPlayer.create(context_, R.raw.chis_soundtrack));
		audio_.get(Sound.SOUND_TRACK).setLooping(true);
	
		audio_.put(Sound.SOUND_TRACK_SHORT, MediaPlayer.create(context_, R.raw.chis_soundtrack_short));
		audio_.get(Sound.SOUND_TRACK_SHORT).setLooping(true);
		
		audio_.put(Sound.MENU_SELECTION, MediaPlayer.create(context_, R.raw.menu_selection));
		audio_.get(Sound.MENU_SELECTION).setLooping(false);
		
		audio_.put(Sound.MENU_BACK, MediaPlayer.create(context_, R.raw.menu_back));
		audio_.get(Sound.MENU_BACK).setLooping(false);
		
		audio_.put(Sound.FLY_CARD, MediaPlayer.create(context_, R.raw.fly_card));
		audio_.get(Sound.FLY_CARD).setLooping(false);

		audio_.put(Sound.DROP_CARD, MediaPlayer.create(context_, R.raw.drop_card));
		audio_.get(Sound.DROP_CARD).setLooping(false);
		
		audio_.put(Sound.FAULT, MediaPlayer.create(context_, R.raw.fault));
		audio_.get(Sound.FAULT).setLooping(false);
		
		audio_.put(Sound.CHIS1_DONE, MediaPlayer.create(context_, R.raw.chis1_done));
		audio_.get(Sound.CHIS1_DONE).setLooping(false);

		audio_.put(Sound.CHIS2_DONE, MediaPlayer.create(context_, R.raw.chis2_done));
		audio_.get(Sound.CHIS2_DONE).setLooping(false);
		
		audio_.put(Sound.MONEY, MediaPlayer.create(context_, R.raw.money));
		// MONEY loops like the soundtracks, so it keeps playing until off, offAll or mute stops
		// it.
		audio_.get(Sound.MONEY).setLooping(true);
		
		mute_ = false;
	}
	
	public boolean isOn(Sound s) {
		
		// Sounds without a player, such as NO_SOUND, count as not playing.
		if (!audio_.containsKey(s))
			return false;
		return audio_.get(s).isPlaying();
	}
	
	public SoundsManager on(Sound s) {
		
		if (!mute_ && audio_.containsKey(s)) {
			
			// A player already playing is left alone, so repeated calls don't restart it;
			// otherwise it plays from the start, not from where off paused it.
			if (!audio_.get(s).isPlaying()) {
				
				audio_.get(s).seekTo(0);
				audio_.get(s).start();
			}
		}
		return this;
	}

	public SoundsManager off(Sound s) {
		
		if (audio_.containsKey(s)) {
			
			if (audio_.get(s).isPlaying())
				audio_.get(s).pause();
		}
		return this;
	}
	
	public void offAll() {
		
		// Pauses every playing player, whatever the mute flag.
		for (MediaPlayer a:audio_.values())
			if (a.isPlaying())
				a.pause();
	}
	
	public void mute(boolean mute) {
		
		// Only the switch from unmuted to muted pauses players; muting again or unmuting leaves
		// them as they are.
		if (!mute_ && mute) {
			
			for (Sound s:audio_.keySet())
				off(s);
		}

		mute_ = mute;
	}
	
	public boolean isMute() {
		
		return mute_;
	}
	
}
