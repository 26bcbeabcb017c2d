package com.lornelia.cloud.data.io.user;

/**
 * The answer of switching the queue assistant. No member is read by the app.
 */
public class SetQueueAssistRes {
}
