/* Stand-in for libpag's PAGFile: a loaded animation file. */
package org.libpag;

public class PAGFile {
  public final String path;

  PAGFile(String path) {
    this.path = path;
  }
}
