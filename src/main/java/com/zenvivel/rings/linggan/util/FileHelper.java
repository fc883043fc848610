package com.zenvivel.rings.linggan.util;

/**
 * The text-file helper (writeText appends a line, readLines reads them back) of
 * com.velrario.app.linggan.util.TextFileUtils, under the name this package uses.
 */
public class FileHelper extends com.velrario.app.linggan.util.TextFileUtils {
}
