/*
 * Inspects the log4j setup that already exists before the test body runs: the root level, the
 * org.apache override, and the rolling file appender's path, size cap and pattern. It then writes
 * through LoggerSingleton and LogUtil and decodes only the bytes appended to kid.log since the
 * test began. A WARN sent to an org.apache logger checks that the override filters it out.
 */
package com.sm.kid.common.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sm.kid.teacher.common.constant.FileNameConfig;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** The file logger: the app's start sets it up in the log folder; written lines reach the file. */
@RunWith(RobolectricTestRunner.class)
public class LoggerSingletonTest {

    @After
    public void resetLog4j() {
        // Removes the appenders and levels, so later tests in the same JVM no longer write into
        // kid.log.
        LogManager.resetConfiguration();
    }

    @Test
    public void theStartConfiguresTheFileAndWritesFromDebugUp() throws Exception {
        File file = new File(FileNameConfig.FILE_LOG_PATH, "kid.log");
        assertEquals(Level.DEBUG, Logger.getRootLogger().getLevel());
        assertEquals(Level.ERROR, Logger.getLogger("org.apache").getLevel());
        // Stays null if no RollingFileAppender is attached, and then the path assertion fails with
        // a NullPointerException instead of a message.
        RollingFileAppender appender = null;
        for (Object a : Collections.list(Logger.getRootLogger().getAllAppenders())) {
            if (a instanceof RollingFileAppender) {
                appender = (RollingFileAppender) a;
            }
        }
        assertEquals(file.getPath(), appender.getFile());
        // The cap is 2 MiB, which is 2,097,152 bytes.
        assertEquals(2 * 1024 * 1024, appender.getMaximumFileSize());
        assertEquals("%d %-5p [%c{2}]-[%L] %m%n", ((PatternLayout) appender.getLayout()).getConversionPattern());

        // The file may already hold lines from earlier runs, so only the bytes past this length
        // are decoded and checked.
        int before = (int) file.length();
        LoggerSingleton logger = LoggerSingleton.getInstance();
        logger.write(null, LoggerSingleton.SceneType.Debug, "first line");
        logger.write(new LogUtil(), LoggerSingleton.SceneType.Warn, "second line");
        LogUtil.e("Upload", "failed"); // the app's own caller logs errors
        // org.apache.http inherits ERROR from org.apache, so this WARN is dropped and exactly
        // three lines are expected.
        Logger.getLogger("org.apache.http").warn("below the org.apache level");

        byte[] written = Files.readAllBytes(file.toPath());
        String[] lines = new String(written, before, written.length - before, StandardCharsets.UTF_8).split("\n");
        assertEquals(3, lines.length);
        String stamp = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\d{3} ";
        // %c{2} keeps the last two parts of the logger name, giving log.LoggerSingleton. %-5p pads
        // the level to five characters, which is why WARN is followed by two spaces.
        assertTrue(lines[0], lines[0].matches(stamp + "DEBUG \\[log\\.LoggerSingleton\\]-\\[\\d+\\] first line"));
        assertTrue(lines[1], lines[1].matches(stamp + "WARN  \\[log\\.LogUtil\\]-\\[\\d+\\] second line"));
        // LogUtil.e's line carries the LoggerSingleton category, with the tag and the message
        // joined by ": ".
        assertTrue(lines[2], lines[2].matches(stamp + "ERROR \\[log\\.LoggerSingleton\\]-\\[\\d+\\] Upload: failed"));
    }
}
