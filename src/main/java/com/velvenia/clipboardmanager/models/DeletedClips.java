package com.velvenia.clipboardmanager.models;

/**
 * Server ids of clips deleted on the server, as sent in GetClips' "deletedClipIDs" array.
 */
public class DeletedClips {
    /**
     * Parsed as FavClips parses its id array.
     */
    public static Long[] fromJsonArray(String json) {
        return FavClips.fromJsonArray(json);
    }
}
