package com.prirolix.base.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * File helpers.
 */
public class Utils {

    /**
     * Reads a whole text file, each line ended by "\n"; null if it cannot be read.
     */
    public static String readTxt(String path) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return builder.toString();
    }
}
