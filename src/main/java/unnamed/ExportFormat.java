/*
 * Export file formats; toString returns the extension, for example ".json".
 */
package unnamed;

public enum ExportFormat {
  JSON(".json"), ZIP(".zip");

  public final String extension;

  ExportFormat(String str) {
    extension = str;
  }

  @Override
  public final String toString() {
    return extension;
  }
}
