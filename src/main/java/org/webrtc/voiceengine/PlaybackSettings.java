/*
 * Captures and puts back four AudioManager settings: ringer mode, audio mode, speakerphone and
 * wired headset state. Save takes one snapshot into the instance and ignores later calls until
 * Restore(AudioManager) applies it and re-arms Save. The two-argument Restore applies any given
 * config without touching that saved state. GetCurrentConfig builds the snapshot that Save stores.
 */
package org.webrtc.voiceengine;

import android.media.AudioManager;

import org.common.log.Log;

public class PlaybackSettings {
    private PlaybackConfig _config = new PlaybackConfig();
    private boolean _saved = false;

    private static final String LOG_TAG = "ad@play_back";

    public void Save(AudioManager audio) {

        // A null manager leaves _saved false, so a later call can still save.
        if (!_saved && audio != null) {
            _saved = true;
            _config = GetCurrentConfig(audio);
        }

    }

    public void Restore(AudioManager audio) {
        if (_saved && audio != null) {
            _saved = false;
            // setRingerMode is wrapped because it can throw; a failure is only logged, and the
            // other three settings are still restored.
            try {
                audio.setRingerMode(_config.mInitialRingerMode);
            } catch (Throwable err) {
                Log.log(LOG_TAG, "setRingerMode err=" + err);
            }
            audio.setMode(_config.mInitialAmMode);
            audio.setSpeakerphoneOn(_config.mInitialSpeakerPhoneOn);
            audio.setWiredHeadsetOn(_config.mInitialWiredHeadsetOn);
        }
    }

    public void Restore(AudioManager audio, PlaybackConfig config) {
        if (audio != null && config != null) {
            try {
                audio.setRingerMode(config.mInitialRingerMode);
            } catch (Throwable err) {
                Log.log(LOG_TAG, "setRingerMode err=" + err);
            }
            audio.setMode(config.mInitialAmMode);
            audio.setSpeakerphoneOn(config.mInitialSpeakerPhoneOn);
            audio.setWiredHeadsetOn(config.mInitialWiredHeadsetOn);
        }
    }

    public static PlaybackConfig GetCurrentConfig(AudioManager audioManager) {
        // Returns null for a null manager; Save never reaches this with null.
        if (audioManager == null)
            return null;
        PlaybackConfig config = new PlaybackConfig();
        config.mInitialRingerMode = audioManager.getRingerMode();
        config.mInitialAmMode = audioManager.getMode();
        config.mInitialSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        config.mInitialWiredHeadsetOn = audioManager.isWiredHeadsetOn();

        return config;
    }

    public static class PlaybackConfig {
        public int mInitialRingerMode;
        public int mInitialAmMode;

        public boolean mInitialSpeakerPhoneOn;
        public boolean mInitialWiredHeadsetOn;

        /**
         * Copies field by field, so the result can be changed without affecting this config.
         */
        public PlaybackConfig Copy() {
            PlaybackConfig config = new PlaybackConfig();
            config.mInitialRingerMode = this.mInitialRingerMode;
            config.mInitialAmMode = this.mInitialAmMode;
            config.mInitialSpeakerPhoneOn = this.mInitialSpeakerPhoneOn;
            config.mInitialWiredHeadsetOn = this.mInitialWiredHeadsetOn;
            return config;
        }
    }
}
