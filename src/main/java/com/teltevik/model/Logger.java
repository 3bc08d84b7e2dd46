package com.teltevik.model;

import org.apache.log4j.Level;

/**
 * 日志工具类。
 * 功能:对需要记录日志的信息进行分级处理
 */
public class Logger {
	//log的等级
	private static final String DEBUG = "DEBUG";
	/**
	 * These are logger names, not levels: debug(Object) writes to the log4j logger called "DEBUG",
	 * info(Object) to "INFO", and so on. Each must be configured under that name.
	 */
	private static final String INFO = "INFO";
	private static final String WARN = "WARN";
	private static final String ERROR = "ERROR";
	private static final String FATAL = "FATAL";
	
	/**
	 * 以DEBUG级别输出日志,同时支持Debug和Info级别的日志输出。
	 * @param message String类型的日志信息
	 */
	public static void debug(Object message){
		// log4j returns the same cached logger for a given name on every call, so looking it up
		// per message creates nothing new.
		org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DEBUG);
		// isDebugEnabled is true when the logger's effective level is DEBUG or lower, for example
		// TRACE or ALL.
		if(debug.isDebugEnabled()){
			debug.debug(message);
		}
	}

	/**
	 * 以DEBUG级别输出日志,同时支持Debug和Info级别的日志输出。
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void debug(Object message,Throwable throwable){
		org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DEBUG);
		if(debug.isDebugEnabled()){
			debug.debug(message,throwable);
		}
	}

	/**
	 * 以INFO级别输出日志,同时支持Debug和Info级别的日志输出。
	 * @param message String类型的日志信息
	 */
	public static void info(Object message){
		org.apache.log4j.Logger info = org.apache.log4j.Logger.getLogger(INFO);
		// isInfoEnabled passes when the effective level is INFO or lower, so setting DEBUG on the
		// "INFO" logger also lets these messages through.
		if(info.isInfoEnabled()){
			info.info(message);
		}
	}

	/**
	 * 以INFO级别输出日志,同时支持Debug和Info级别的日志输出。
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void info(Object message,Throwable throwable){
		org.apache.log4j.Logger info = org.apache.log4j.Logger.getLogger(INFO);
		if(info.isInfoEnabled()){
			info.info(message,throwable);
		}
	}

	/**
	 * 以WARN级别输出日志,同时支持Debug,Info和WARN级别的日志输出。
	 * @param message String类型的日志信息
	 */
	public static void warn(Object message){
		org.apache.log4j.Logger warn = org.apache.log4j.Logger.getLogger(WARN);
		// log4j orders levels by integer, and a higher number means more severe. An effective
		// level at or below WARN (for example INFO) lets warnings through, while ERROR, FATAL or
		// OFF suppresses them.
		if(warn.getEffectiveLevel().toInt() <= Level.WARN_INT){
			warn.warn(message);
		}
	}

	/**
	 * 以WARN级别输出日志,同时支持Debug,Info和WARN级别的日志输出。
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void warn(Object message,Throwable throwable){
		org.apache.log4j.Logger warn = org.apache.log4j.Logger.getLogger(WARN);
		if(warn.getEffectiveLevel().toInt() <= Level.WARN_INT){
			warn.warn(message,throwable);
		}
	}
	
	/**
	 * 以ERROR级别输出日志,同时支持Debug,Info,WARN和Error级别的日志输出。
	 * @param message String类型的日志信息
	 */
	public static void error(Object message){
		org.apache.log4j.Logger error = org.apache.log4j.Logger.getLogger(ERROR);
		// This is the same comparison as in warn: output is suppressed only when the effective
		// level is FATAL or OFF.
		if(error.getEffectiveLevel().toInt() <= Level.ERROR_INT){
			error.error(message);
		}
	}
	
	/**
	 * 以ERROR级别输出日志,同时支持Debug,Info,WARN和Error级别的日志输出。
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void error(Object message,Throwable throwable){
		org.apache.log4j.Logger error = org.apache.log4j.Logger.getLogger(ERROR);
		if(error.getEffectiveLevel().toInt() <= Level.ERROR_INT){
			error.error(message,throwable);
		}
	}
	
	/**
	 * 以FATAL级别输出日志,同时支持Debug,Info,WARN,Error和Fatal级别的日志输出。
	 * @param message String类型的日志信息
	 */
	public static void fatal(Object message){
		org.apache.log4j.Logger fatal = org.apache.log4j.Logger.getLogger(FATAL);
		// Only OFF sits above FATAL, so this skips output only for a logger that is turned off.
		if(fatal.getEffectiveLevel().toInt() <= Level.FATAL_INT){
			fatal.fatal(message);
		}
	}
	
	/**
	 * 以FATAL级别输出日志,同时支持Debug,Info,WARN,Error和Fatal级别的日志输出。
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void fatal(Object message,Throwable throwable){
		org.apache.log4j.Logger fatal = org.apache.log4j.Logger.getLogger(FATAL);
		if(fatal.getEffectiveLevel().toInt() <= Level.FATAL_INT){
			fatal.fatal(message,throwable);
		}
	}

	/**
	 * 支持Debug级别的日志输出。
	 * @param debugClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 */
	public static void debug(Class debugClass,Object message){
		// The Class overloads use the logger named after the class's fully qualified name. They
		// therefore follow the package hierarchy in the configuration rather than the level-named
		// loggers above.
		org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(debugClass);
		if(debug.isDebugEnabled()){
			debug.debug(message);
		}
	}
	
	/**
	 * 支持Debug级别的日志输出。
	 * @param debugClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void debug(Class debugClass,Object message,Throwable throwable){
		org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(debugClass);
		if(debug.isDebugEnabled()){
			debug.debug(message,throwable);
		}
	}
	
	/**
	 * 支持Info级别的日志输出。
	 * @param infoClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 */
	public static void info(Class infoClass,Object message){
		org.apache.log4j.Logger info = org.apache.log4j.Logger.getLogger(infoClass);
		if(info.isInfoEnabled()){
			info.info(message);
		}
	}
	
	/**
	 * 支持Info级别的日志输出。
	 * @param infoClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void info(Class infoClass,Object message,Throwable throwable){
		org.apache.log4j.Logger info = org.apache.log4j.Logger.getLogger(infoClass);
		if(info.isInfoEnabled()){
			info.info(message,throwable);
		}
	}
	
	/**
	 * 支持Warn级别的日志输出。
	 * @param warnClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 */
	public static void warn(Class warnClass,Object message){
		org.apache.log4j.Logger warn = org.apache.log4j.Logger.getLogger(warnClass);
		// This uses the same integer comparison as warn(Object): it is silent when the class
		// logger's effective level is ERROR or above.
		if(warn.getEffectiveLevel().toInt() <= Level.WARN_INT){
			warn.warn(message);
		}
	}
	
	/**
	 * 支持Warn级别的日志输出。
	 * @param warnClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void warn(Class warnClass,Object message,Throwable throwable){
		org.apache.log4j.Logger warn = org.apache.log4j.Logger.getLogger(warnClass);
		if(warn.getEffectiveLevel().toInt() <= Level.WARN_INT){
			warn.warn(message,throwable);
		}
	}
	
	/**
	 * 支持error级别的日志输出。
	 * @param errorClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 */
	public static void error(Class errorClass,Object message){
		org.apache.log4j.Logger error = org.apache.log4j.Logger.getLogger(errorClass);
		if(error.getEffectiveLevel().toInt() <= Level.ERROR_INT){
			error.error(message);
		}
	}
	
	/**
	 * 支持error级别的日志输出。
	 * @param errorClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void error(Class errorClass,Object message,Throwable throwable){
		org.apache.log4j.Logger error = org.apache.log4j.Logger.getLogger(errorClass);
		if(error.getEffectiveLevel().toInt() <= Level.ERROR_INT){
			error.error(message,throwable);
		}
	}
	
	/**
	 * 支持fatal级别的日志输出。
	 * @param fatalClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 */
	public static void fatal(Class fatalClass,Object message){
		org.apache.log4j.Logger fatal = org.apache.log4j.Logger.getLogger(fatalClass);
		// This passes unless the class logger's effective level is OFF.
		if(fatal.getEffectiveLevel().toInt() <= Level.FATAL_INT){
			fatal.fatal(message);
		}
	}
	
	/**
	 * 支持fatal级别的日志输出。
	 * @param fatalClass Class 日志的输出的所属的类
	 * @param message String类型的日志信息
	 * @param throwable Throwable 要记录的异常
	 */
	public static void fatal(Class fatalClass,Object message,Throwable throwable){
		org.apache.log4j.Logger fatal = org.apache.log4j.Logger.getLogger(fatalClass);
		if(fatal.getEffectiveLevel().toInt() <= Level.FATAL_INT){
			fatal.fatal(message,throwable);
		}
	}
	
}
