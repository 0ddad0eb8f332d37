package com.velvenia.clipboardmanager.core.events;

/**
 * EventBus event posted by Constants.notifyNewClipsAvailable when a clip was saved to the local
 * database. It carries nothing; subscribers reload the list.
 */
public class NewClipsAvailableEvent {
}
