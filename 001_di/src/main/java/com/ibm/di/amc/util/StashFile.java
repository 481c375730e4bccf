/*
 * Reads a text file as UTF-8 and returns its non-empty lines in file order. I/O errors propagate
 * to the caller, and the reader is closed in either case.
 */
package com.ibm.di.amc.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Reads a stash file: one password a line (UTF-8); empty lines are skipped.
 */
public class StashFile
{
    public static Vector<String> readPasswords(String file) throws Exception
    {
        Vector<String> passwords = new Vector<String>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)))
        {
            for (String line; (line = in.readLine()) != null;)
            {
                // Only zero-length lines are dropped. A line of spaces is kept as a password.
                if (line.length() > 0)
                {
                    passwords.add(line);
                }
            }
        }
        return passwords;
    }
}
