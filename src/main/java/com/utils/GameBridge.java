package com.utils;

import java.io.File;
import java.io.FileWriter;

public class GameBridge {
    private static final String LOG_FILE = "zego_log.txt";

    /**
     * Appends one time-stamped line to the log file in the temp dir; failures are only printed.
     */
    public static synchronized void fileLog(String msg) {
        try {
            FileWriter writer = new FileWriter(new File(SystemUtils.getTempDir(), LOG_FILE), true);
            try {
                writer.write(SystemUtils.convertTime(SystemUtils.getRealTime()) + " " + msg + "\n");
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
