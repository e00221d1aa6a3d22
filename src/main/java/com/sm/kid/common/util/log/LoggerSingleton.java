/*
 * Holds one lazily created shared instance. initSLF4JConfig sets up log4j through LogConfigurator
 * to write to a given file. write then sends messages through SLF4J loggers, which use whatever
 * configuration that call set.
 */
package com.sm.kid.common.util.log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggerSingleton {

	private static LoggerSingleton mInstance;

	public static LoggerSingleton getInstance() {

		if (mInstance == null) {
			mInstance = new LoggerSingleton();
		}

		return mInstance;

	}

	/**
	 * 初始化日志机制
	 */
	public void initSLF4JConfig(String logFilePath) {

		try {
			final LogConfigurator logConfigurator = new LogConfigurator();
			logConfigurator.setFileName(logFilePath);
			logConfigurator.setRootLevel(Level.DEBUG);
			logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
			// Caps the log file at 2,097,152 bytes (2 MiB).
			logConfigurator.setMaxFileSize(1024 * 1024 * 2);

			logConfigurator.setImmediateFlush(true);
			logConfigurator.configure();
			// Runs after configure, so "org.apache" loggers are limited to ERROR on top of the
			// DEBUG root level.
			logConfigurator.setLevel("org.apache", Level.ERROR);

		} catch (Exception e) {
			// Setup failures are printed and swallowed, so callers go on without an exception.
			e.printStackTrace();
		}

	}

	
	public void write(Object tag,SceneType sceneType,String logMsg){
		
		try {
			Logger log=null;
			
			// A null tag falls back to this class's logger. Otherwise the logger is named after
			// the tag's runtime class, so callers pass their own object.
			if(tag==null){
				log=LoggerFactory.getLogger(LoggerSingleton.class);
			}else{
				log=LoggerFactory.getLogger(tag.getClass());
			}
			
			if(sceneType==SceneType.Debug){
				log.debug(logMsg);
			}else if(sceneType==SceneType.Error){
				log.error(logMsg);
			}else if(sceneType==SceneType.Info){
				log.info(logMsg);
			}else if(sceneType==SceneType.Warn){
				log.warn(logMsg);
			}else{
				// A null scene type is logged at debug level.
				log.debug(logMsg);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * slf4j日志枚举
	 *
	 */
	public enum SceneType {
		
		Debug,
		Error,
		Info,
		Warn
		
	}
	
}
