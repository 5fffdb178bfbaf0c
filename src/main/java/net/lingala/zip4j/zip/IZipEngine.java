/*
 * Declares a one-method contract for zipping a complete file, reporting progress and returning its
 * FileHeader.
 */
package net.lingala.zip4j.zip;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

public interface IZipEngine {
    FileHeader zipCompleteFile(ProgressMonitor progressMonitor) throws ZipException;
}
