package com.lanvivia.voicemodel.model;

/** A voice change of the room. */
public class VoiceModel {

}
