/*
 * Single-method interface whose implementations return a File from resolveFile.
 */
package app.ads;

import java.io.File;

public interface FileProvider {

  File resolveFile();

}
