package com.github.mivaza.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志输出类
 *
 */
public class FileLogger {
    /**
     * 'v' passes every level through the checks in log(); any other value narrows which calls
     * reach logcat.
     */
    private static char level = 'v';//保存等级
    public static Boolean enabled = false;
    public static Boolean fileEnabled = false;
    private static String logDir = "DEMO_PIC";//日志文件存放目录
    private static String logFileName = "demo_img_log.txt";//log日志文件名

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 获取文件路径
     * SDCard/ + 日志文件存放目录
     */
    private static String getLogDir() {
        if (isSdCardExist()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + logDir;
        } else {
            return "";
        }
    }

    /**
     * 判断SDCard是否存在
     */
    private static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Send a debug LOG message and save the log.
     */
    public static void debug(String tag, String msg) {
        log(tag, msg, 'd');
    }


    /**
     * Open the action function or close the action function according to the level of logs.
     *
     * @param msg   log message
     * @param level log level of the message
     */
    private static void log(String tag, String msg, char level) {
        // Nothing is written anywhere unless enabled is true; fileEnabled has no effect on its
        // own.
        if (enabled) {
            if ('e' == level && ('e' == FileLogger.level || 'v' == FileLogger.level)) { // 輸出错误信息
                Log.e(tag, msg);
            } else if ('w' == level && ('w' == FileLogger.level || 'v' == FileLogger.level)) {
                Log.w(tag, msg);
            } else if ('d' == level && ('d' == FileLogger.level || 'v' == FileLogger.level)) {
                Log.d(tag, msg);
            } else if ('i' == level && ('d' == FileLogger.level || 'v' == FileLogger.level)) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }

            if (fileEnabled) {
                // The file records the requested level character, such as "d", even when logcat
                // got Log.v instead.
                writeToFile(String.valueOf(level), tag, msg);
            }
        }
    }


    /**
     * @param logType log level
     * @param tag
     * @param text    log信息
     */
    private static void writeToFile(String logType, String tag, String text) {
        Date nowtime = new Date();
        // One file per day: the "yyyy-MM-dd" string is joined to logFileName with no separator.
        String needWriteFile = dayFormat.format(nowtime);//文件名，以天为单位
        // Line format is time, level, tag and text, each separated by four spaces.
        String needWriteMessage = timeFormat.format(nowtime) + "    " + logType + "    " + tag + "    " + text;//日志文件内容格式
        String msgFolderPath = getLogDir();
        // An empty path means external storage is not mounted, and the message is dropped without
        // any error.
        if (msgFolderPath != null && !"".equals(msgFolderPath)) {
            try {
                File dirFile = new File(msgFolderPath);
                if (!dirFile.exists()) {
                    // mkdir creates only the last directory and its result is ignored; if it
                    // fails, the FileWriter below throws and the catch handles it.
                    dirFile.mkdir();
                }

                File file = new File(msgFolderPath + File.separator + needWriteFile + logFileName);
                // The file is reopened in append mode on every call, so earlier lines of the day
                // are kept.
                FileWriter filerWriter = new FileWriter(file, true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖。提交true
                BufferedWriter bufWriter = new BufferedWriter(filerWriter);
                try {
                    bufWriter.write(needWriteMessage);
                    bufWriter.newLine();
                } finally {
                    // Closing the BufferedWriter flushes the line and also closes the FileWriter
                    // under it, also when the write failed.
                    bufWriter.close();
                    filerWriter.close();
                }
            } catch (IOException e) {
                // Only IOException is caught; the line is lost and the caller is not told.
                e.printStackTrace();
            }
        }
    }
}
