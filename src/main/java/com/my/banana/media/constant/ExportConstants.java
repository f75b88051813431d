/*
 * Holds result code 0, the value that stands for success.
 */
package com.my.banana.media.constant;

public class ExportConstants {
    public static final int RESULT_SUCCESS = 0;
}
