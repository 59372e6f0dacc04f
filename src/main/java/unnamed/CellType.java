package unnamed;

/**
 * Radio technology of a cell; the name is what the saved cell JSON holds under "r".
 */
public enum CellType {
    GSM, CDMA, LTE, WCDMA, TDSCDMA, NR
}
