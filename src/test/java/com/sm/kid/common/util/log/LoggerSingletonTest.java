package com.sm.kid.common.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** The file logger: what initSLF4JConfig sets up, and that written lines reach the file. */
@RunWith(RobolectricTestRunner.class)
public class LoggerSingletonTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void resetLog4j() {
        LogManager.resetConfiguration();
    }

    @Test
    public void configuresTheFileAndWritesFromDebugUp() throws Exception {
        File file = new File(dir.getRoot(), "log/kid.log");
        LoggerSingleton logger = LoggerSingleton.getInstance();
        logger.initSLF4JConfig(file.getPath());

        assertEquals(Level.DEBUG, Logger.getRootLogger().getLevel());
        assertEquals(Level.ERROR, Logger.getLogger("org.apache").getLevel());
        RollingFileAppender appender = null;
        for (Object a : Collections.list(Logger.getRootLogger().getAllAppenders())) {
            if (a instanceof RollingFileAppender) {
                appender = (RollingFileAppender) a;
            }
        }
        assertEquals(file.getPath(), appender.getFile());
        assertEquals(2 * 1024 * 1024, appender.getMaximumFileSize());
        assertEquals("%d %-5p [%c{2}]-[%L] %m%n", ((PatternLayout) appender.getLayout()).getConversionPattern());

        logger.write(null, LoggerSingleton.SceneType.Debug, "first line");
        logger.write(new LogUtil(), LoggerSingleton.SceneType.Warn, "second line");
        LogUtil.e("Upload", "failed"); // the app's own caller logs errors
        Logger.getLogger("org.apache.http").warn("below the org.apache level");

        String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n");
        assertEquals(3, lines.length);
        String stamp = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,\\d{3} ";
        assertTrue(lines[0], lines[0].matches(stamp + "DEBUG \\[log\\.LoggerSingleton\\]-\\[\\d+\\] first line"));
        assertTrue(lines[1], lines[1].matches(stamp + "WARN  \\[log\\.LogUtil\\]-\\[\\d+\\] second line"));
        assertTrue(lines[2], lines[2].matches(stamp + "ERROR \\[log\\.LoggerSingleton\\]-\\[\\d+\\] Upload: failed"));
    }
}
