package com.velvenia.clipboardmanager.models;

/**
 * Each constant's toString returns its own name, matching the "Text" string that Clip checks.
 */
public enum ClipType {
    Text {
        public String toString() {
            return "Text";
        }
    },
    File {
        public String toString() {
            return "File";
        }
    }
}
