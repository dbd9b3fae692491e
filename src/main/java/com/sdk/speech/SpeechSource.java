package com.sdk.speech;

import java.util.ArrayList;

public class SpeechSource {
    /** The 16-bit samples written so far, in order; guarded by the class lock. */
    static final ArrayList<Short> shortList = new ArrayList<>();

    public static synchronized void writeByte(short[] data) {
        for (short s : data) {
            shortList.add(s);
        }
    }

    public static synchronized void shortListClear() {
        shortList.clear();
    }
}
