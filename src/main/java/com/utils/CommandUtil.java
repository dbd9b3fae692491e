package com.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CommandUtil {
    private static final CommandUtil sInstance = new CommandUtil();

    public static CommandUtil getSingleInstance() {
        return sInstance;
    }

    /**
     * The first line `getprop name` prints, or null when the command can't be run or read.
     */
    public String getProperty(String name) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", name});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                return reader.readLine();
            } finally {
                reader.close();
                process.destroy();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
