/*
 * Extracts plain text from Word files with Apache POI: readDocx reads the XML-based .docx format
 * through XWPF, and readDoc reads the older binary .doc format through POIFS and HWPF. On any
 * exception each prints the stack trace and returns a fixed message string in place of the text.
 */
package com.my.banana.app.media;

import java.io.FileInputStream;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

/**
 * 根据传递进来的path地址，读取doc/docx文档
 */
public class DocumentReader {

    /**
     * 读取docx文档
     */
    public static String readDocx(String path) {
        // try-with-resources closes the stream whether extraction succeeds or throws.
        try (FileInputStream fis = new FileInputStream(path)) {
            XWPFDocument xdoc = new XWPFDocument(fis);
            XWPFWordExtractor extractor = new XWPFWordExtractor(xdoc);
            return extractor.getText();
        } catch (Exception e) {
            e.printStackTrace();
            return "请检查是否授予了权限 or Word文档依赖包";
        }
    }

    /**
     * 读取doc文档
     */
    public static String readDoc(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            POIFSFileSystem pfs = new POIFSFileSystem(fis);
            // HWPFDocument.getText() returns a StringBuilder, hence the toString().
            return new HWPFDocument(pfs).getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "请检查是否授予了权限 or Word文档依赖包";
        }
    }
}
