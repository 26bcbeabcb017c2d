/*
 * Holds the settings for a streaming session: resolution, frame rate, bitrate, decoding options,
 * identifiers, audio layout and a logger. Instances come only from StreamConfigBuilder, which
 * writes directly into a single StreamConfig and returns that same object from build(). After
 * building, bitrate is the only value with a public setter.
 */
package com.evvovia.games.communication.dlstream;

import logging.Logger;

public class StreamConfig {
	/**
	 * Defaults to a logger tagged Stream, which the builder's logger method can replace.
	 */
	private Logger logger = new Logger("Stream");

	private int width = 1280;
	private int height = 720;
	private int frameRate = 60;
	/**
	 * These defaults hold unless the builder overrides them: 1280x720 at 60 fps, bitrate 10000 and
	 * hardware decoding on. sessionId, maxPacketSize and clientId start at 0, and enableHevc
	 * starts at false.
	 */
	private int bitrate = 10000;
	private int sessionId;
	private boolean hardwareDecode = true;

	private int maxPacketSize;

	private int clientId;

	private boolean enableHevc;
	private int jitterBuffer = 1024;

	private boolean keepAwake = false;
	private boolean muteAudio = false;

	private boolean showStats = false;

	/**
	 * The defaults of 3 streams and 2 channels match what audioConfiguration(0) sets, so leaving
	 * audio unset is the same as choosing configuration 0.
	 */
	private int audioStreams = 3;
	private int audioChannels = 2;
	private int audioConfiguration;


	public int getMaxPacketSize() {
		return this.maxPacketSize;
	}

	public boolean isHardwareDecode() {
		return hardwareDecode;
	}

	public int getWidth() {
		return width;
	}

	public boolean isEnableHevc() {
		return enableHevc;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public boolean isMuteAudio() {
		return muteAudio;
	}

	public Logger getLogger() {
		return logger;
	}

	public int getAudioChannels() {
		return audioChannels;
	}

	public int getAudioStreams() {
		return audioStreams;
	}

	public int getAudioConfiguration() {
		return audioConfiguration;
	}

	public int getBitrate() {
		return bitrate;
	}

	public int getSessionId() {
		return sessionId;
	}

	public int getHeight() {
		return height;
	}

	public int getClientId() {
		return clientId;
	}

	public boolean isShowStats() {
		return showStats;
	}

	public int getJitterBuffer() {
		return jitterBuffer;
	}

	public boolean isKeepAwake() {
		return keepAwake;
	}

	public int getFrameRate() {
		return frameRate;
	}

	/**
	 * Private, so the nested builder is the only way to create an instance.
	 */
	private StreamConfig() {
	}

	public static class StreamConfigBuilder {
		/**
		 * Each builder owns exactly one StreamConfig. Calling build twice returns the same object,
		 * and builder calls made after build still change it.
		 */
		private StreamConfig config = new StreamConfig();

		public StreamConfigBuilder resolution(int width, int height) {
			config.width = width;
			config.height = height;
			return this;
		}

		public StreamConfigBuilder frameRate(int frameRate) {
			config.frameRate = frameRate;
			return this;
		}

		public StreamConfigBuilder bitrate(int bitrate) {
			config.bitrate = bitrate;
			return this;
		}

		public StreamConfigBuilder sessionId(int sessionId) {
			config.sessionId = sessionId;
			return this;
		}

		public StreamConfigBuilder hardwareDecode(boolean shouldUseHw) {
			config.hardwareDecode = shouldUseHw;
			return this;
		}

		public StreamConfigBuilder enableHevc(boolean enableHevc) {
			config.enableHevc = enableHevc;
			return this;
		}

		public StreamConfigBuilder jitterBuffer(int jitterBuffer) {
			config.jitterBuffer = jitterBuffer;
			return this;
		}

		public StreamConfigBuilder maxPacketSize(int maxPacketSize) {
			config.maxPacketSize = maxPacketSize;
			return this;
		}

		public StreamConfigBuilder clientId(int clientId) {
			config.clientId = clientId;
			return this;
		}

		public StreamConfigBuilder showStats(boolean showStats) {
			config.showStats = showStats;
			return this;
		}

		public StreamConfigBuilder keepAwake(boolean keepAwake) {
			config.keepAwake = keepAwake;
			return this;
		}

		public StreamConfigBuilder muteAudio(boolean muteAudio) {
			config.muteAudio = muteAudio;
			return this;
		}

		public StreamConfigBuilder audioConfiguration(int audioConfiguration) {
			// Only 0 and 1 are accepted. 0 gives 3 streams and 2 channels, and 1 gives 0xfc
			// streams and 6 channels. Any other value throws before any field is written, which
			// leaves the config as it was.
			if (audioConfiguration == 0) {
				config.audioStreams = 3;
				config.audioChannels = 2;
			} else if (audioConfiguration == 1) {
				config.audioStreams = 0xfc;
				config.audioChannels = 6;
			} else {
				throw new IllegalArgumentException("Invalid audio configuration");
			}

			config.audioConfiguration = audioConfiguration;
			return this;
		}

		public StreamConfigBuilder logger(Logger logger) {
			config.logger = logger;
			return this;
		}

		public StreamConfig build() {
			return config;
		}
	}
}
